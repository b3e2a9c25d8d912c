/*
 * Binds the score_more_layout view tree, whose LinearLayout root must contain one TextView with id
 * question_score. The inflate overloads build the tree and pass it to bind, which either wraps
 * that single view or throws.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.libquestionbank.R;

public final class ScoreMoreLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView questionScore;

  private ScoreMoreLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView questionScore) {
    this.rootView = rootView;
    this.questionScore = questionScore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScoreMoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScoreMoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.score_more_layout, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScoreMoreLayoutBinding bind(@NonNull View rootView) {
    // With only one view to check, a plain if replaces a labelled block; the id is turned into its
    // resource name only on failure.
    int id = R.id.question_score;
        TextView questionScore = rootView.findViewById(id);
        if (questionScore == null) {
          String missingId = rootView.getResources().getResourceName(id);
          throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

    // The root is cast to LinearLayout, so any other root type throws ClassCastException even when
    // question_score exists.
    return new ScoreMoreLayoutBinding((LinearLayout) rootView, questionScore);
  }
}
