/*
 * Binds the fragment_stem layout: a ScrollView root holding a FlexibleRichTextView named llContent
 * and a TextView named tvContent. inflate creates the tree and passes its root to bind. bind
 * requires both ids before it builds a binding with final fields.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.daquexian.flexiblerichtextview.FlexibleRichTextView;
import com.example.libquestionbank.R;

public final class FragmentStemBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FlexibleRichTextView llContent;

  @NonNull
  public final TextView tvContent;

  private FragmentStemBinding(@NonNull ScrollView rootView, @NonNull FlexibleRichTextView llContent,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is the inflated view. parent only provides layout params, and
    // attaching is done by addView below.
    View root = inflater.inflate(R.layout.fragment_stem, parent, false);
    // parent has to be non-null if attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    // ll_content is checked first. If both views are absent, the message names ll_content.
    missingId: {
      id = R.id.ll_content;
      FlexibleRichTextView llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout's top element is a ScrollView.
      return new FragmentStemBinding((ScrollView) rootView, llContent, tvContent);
    }
    // Reached only by a break. id names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
