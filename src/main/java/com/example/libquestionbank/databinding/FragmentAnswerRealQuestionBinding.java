/*
 * Binds the fragment_answer_real_question layout, a LinearLayout root with the views give_paper,
 * paper_name and recyclerview, to final fields. Its field names and types match the
 * fragment_answer_card binding, but its inflate methods load fragment_answer_real_question. Both
 * inflate methods end in bind, which throws on the first id it cannot find.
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

public final class FragmentAnswerRealQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView givePaper;

  @NonNull
  public final TextView paperName;

  @NonNull
  public final RecyclerView recyclerview;

  /**
   * Private, so instances only come from bind, with all three views already checked.
   */
  private FragmentAnswerRealQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView givePaper, @NonNull TextView paperName,
      @NonNull RecyclerView recyclerview) {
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
  public static FragmentAnswerRealQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnswerRealQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as this layout's root; attaching is done below when
    // asked for.
    View root = inflater.inflate(R.layout.fragment_answer_real_question, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnswerRealQuestionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id to report.
    int id;
    // For example, if give_paper is absent, the block breaks at once with id set to
    // R.id.give_paper, and neither later lookup runs.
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

      // Needs the root to be a LinearLayout; a different root type throws ClassCastException here.
      return new FragmentAnswerRealQuestionBinding((LinearLayout) rootView, givePaper, paperName,
          recyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
