/*
 * Binds the sentence_order_content layout: a LinearLayout root holding a TextView and a
 * RecyclerView that are found by id. bind checks both ids in order and throws naming the first
 * missing one. The inflate overloads only create the tree and delegate to bind.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.libquestionbank.R;

public final class SentenceOrderContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root view itself, not to a child, so it is the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout rootContent;

  @NonNull
  public final TextView stemSubContent;

  @NonNull
  public final RecyclerView stemSubItem;

  private SentenceOrderContentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootContent, @NonNull TextView stemSubContent,
      @NonNull RecyclerView stemSubItem) {
    this.rootView = rootView;
    this.rootContent = rootContent;
    this.stemSubContent = stemSubContent;
    this.stemSubItem = stemSubItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SentenceOrderContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SentenceOrderContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; parent only supplies layout params, and attaching through
    // addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.sentence_order_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SentenceOrderContentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // rootContent comes from casting the root, not from a lookup, so it can never be missing.
      // The cast runs before either child is searched, so a root that is not a LinearLayout throws
      // ClassCastException before any missing-view check.
      LinearLayout rootContent = (LinearLayout) rootView;

      id = R.id.stem_sub_content;
      TextView stemSubContent = rootView.findViewById(id);
      if (stemSubContent == null) {
        break missingId;
      }

      id = R.id.stem_sub_item;
      RecyclerView stemSubItem = rootView.findViewById(id);
      if (stemSubItem == null) {
        break missingId;
      }

      // The root is passed twice, once as the private root and once as rootContent.
      return new SentenceOrderContentBinding((LinearLayout) rootView, rootContent, stemSubContent,
          stemSubItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
