/*
 * Inflates or wraps the answer card layout, a LinearLayout root with two text views and a
 * RecyclerView. The inflate overloads both end in bind, which resolves the three ids in order and
 * throws with the name of the first one missing. Views are found once and held in final fields for
 * the caller to fill and wire.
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

public final class ActivityRealQuestionAnswerCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView givePaper;

  @NonNull
  public final TextView paperName;

  @NonNull
  public final RecyclerView recyclerview;

  /**
   * Private, so the fields are only set by bind after every lookup has succeeded.
   */
  private ActivityRealQuestionAnswerCardBinding(@NonNull LinearLayout rootView,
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
  public static ActivityRealQuestionAnswerCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRealQuestionAnswerCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params; attaching is done separately so bind always
    // receives the root itself.
    View root = inflater.inflate(R.layout.activity_real_question_answer_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRealQuestionAnswerCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // A break leaves id at the failing lookup; if give_paper and paper_name are found but
    // recyclerview is not, the message names recyclerview.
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

      // Casting the root throws ClassCastException if the layout's top view is not a LinearLayout.
      return new ActivityRealQuestionAnswerCardBinding((LinearLayout) rootView, givePaper,
          paperName, recyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
