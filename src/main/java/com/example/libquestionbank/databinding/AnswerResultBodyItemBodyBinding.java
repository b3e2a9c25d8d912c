/*
 * Wraps the answer_result_body_item_body layout: a ConstraintLayout root holding a TextView found
 * by R.id.question_body. Both inflate overloads end in bind, so every instance comes from one
 * lookup that either succeeds or throws. The private constructor keeps any other path from
 * building a binding with missing views.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.libquestionbank.R;

public final class AnswerResultBodyItemBodyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView questionBody;

  private AnswerResultBodyItemBodyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView questionBody) {
    this.rootView = rootView;
    this.questionBody = questionBody;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnswerResultBodyItemBodyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnswerResultBodyItemBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.answer_result_body_item_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnswerResultBodyItemBodyBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.question_body;
      TextView questionBody = rootView.findViewById(id);
      // A null lookup leaves id set to R.id.question_body, so the message built after the block
      // names that resource, ending in id/question_body.
      if (questionBody == null) {
        break missingId;
      }

      // The cast assumes rootView is the layout's ConstraintLayout root; any other view type fails
      // here with ClassCastException.
      return new AnswerResultBodyItemBodyBinding((ConstraintLayout) rootView, questionBody);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
