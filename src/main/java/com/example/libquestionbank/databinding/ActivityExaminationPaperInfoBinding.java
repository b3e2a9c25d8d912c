/*
 * Binds the examination-paper info layout, whose LinearLayout root holds a RecyclerView and three
 * TextViews with the IDs continue_answer, restart_answer and start_answer. inflate builds the tree
 * from R.layout.activity_examination_paper_info and passes its root to bind. bind resolves each
 * view by ID and throws a NullPointerException naming the first one it cannot find. The resulting
 * object only holds references and adds no behaviour.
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

public final class ActivityExaminationPaperInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView continueAnswer;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView restartAnswer;

  @NonNull
  public final TextView startAnswer;

  /**
   * Only bind calls this, after every lookup has succeeded, so each field is non-null.
   */
  private ActivityExaminationPaperInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView continueAnswer, @NonNull RecyclerView recyclerview,
      @NonNull TextView restartAnswer, @NonNull TextView startAnswer) {
    this.rootView = rootView;
    this.continueAnswer = continueAnswer;
    this.recyclerview = recyclerview;
    this.restartAnswer = restartAnswer;
    this.startAnswer = startAnswer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExaminationPaperInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExaminationPaperInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root that bind expects; the view is attached
    // afterwards only on request, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_examination_paper_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches the root and all its descendants, so a view is found wherever it sits in
   * the tree. The checks run as continue_answer, recyclerview, restart_answer, start_answer; if
   * recyclerview and start_answer were both absent, the message would name recyclerview.
   */
  @NonNull
  public static ActivityExaminationPaperInfoBinding bind(@NonNull View rootView) {
    // NullPointerException naming the first missing view is thrown if any ID is missing.
    int id;
    missingId: {
      id = R.id.continue_answer;
      TextView continueAnswer = rootView.findViewById(id);
      if (continueAnswer == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.restart_answer;
      TextView restartAnswer = rootView.findViewById(id);
      if (restartAnswer == null) {
        break missingId;
      }

      id = R.id.start_answer;
      TextView startAnswer = rootView.findViewById(id);
      if (startAnswer == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityExaminationPaperInfoBinding((LinearLayout) rootView, continueAnswer,
          recyclerview, restartAnswer, startAnswer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
