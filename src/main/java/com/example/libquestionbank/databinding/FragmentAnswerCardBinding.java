/*
 * Binds the fragment_answer_card layout, a LinearLayout root with two TextViews and a
 * RecyclerView, to final fields. Inflating and binding an existing view both go through bind. bind
 * checks the three ids in order and throws NullPointerException naming the first one absent.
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

public final class FragmentAnswerCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView givePaper;

  @NonNull
  public final TextView paperName;

  /**
   * Only the reference is bound; no adapter is attached here.
   */
  @NonNull
  public final RecyclerView recyclerview;

  private FragmentAnswerCardBinding(@NonNull LinearLayout rootView, @NonNull TextView givePaper,
      @NonNull TextView paperName, @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.givePaper = givePaper;
    this.paperName = paperName;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnswerCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnswerCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return this layout's root rather than the parent, which is the view that
    // bind needs.
    View root = inflater.inflate(R.layout.fragment_answer_card, parent, false);
    // parent must be non-null when this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnswerCardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id to report.
    int id;
    missingId: {
      id = R.id.give_paper;
      TextView givePaper = rootView.findViewById(id);
      if (givePaper == null) {
        break missingId;
      }

      id = R.id.paper_name;
      TextView paperName = rootView.findViewById(id);
      if (paperName == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws after all three views have
      // been found.
      return new FragmentAnswerCardBinding((LinearLayout) rootView, givePaper, paperName,
          recyclerview);
    }
    // For example, if give_paper and paper_name are found but recyclerview is absent, id stays
    // R.id.recyclerview for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
