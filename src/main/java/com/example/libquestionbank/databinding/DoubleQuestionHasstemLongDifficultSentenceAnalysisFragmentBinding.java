/*
 * Binds the long sentence analysis layout, whose root is a NestedScrollView, to its prompt text,
 * list and answer view. The inflate overloads create the tree and pass it to bind. bind resolves
 * the three ids in order and returns a binding only if all are found; otherwise it throws with the
 * missing id's name.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.libquestionbank.R;
import com.example.libquestionbank.views.questionviews.RightAnswerView;

public final class DoubleQuestionHasstemLongDifficultSentenceAnalysisFragmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView prompt;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final RightAnswerView rightAnswer;

  /**
   * Private, so each instance has passed bind's null checks.
   */
  private DoubleQuestionHasstemLongDifficultSentenceAnalysisFragmentBinding(
      @NonNull NestedScrollView rootView, @NonNull TextView prompt,
      @NonNull RecyclerView recyclerview, @NonNull RightAnswerView rightAnswer) {
    this.rootView = rootView;
    this.prompt = prompt;
    this.recyclerview = recyclerview;
    this.rightAnswer = rightAnswer;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DoubleQuestionHasstemLongDifficultSentenceAnalysisFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoubleQuestionHasstemLongDifficultSentenceAnalysisFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; attaching is done below and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.double_question_hasstem_long_difficult_sentence_analysis_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoubleQuestionHasstemLongDifficultSentenceAnalysisFragmentBinding bind(
      @NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.prompt;
      TextView prompt = rootView.findViewById(id);
      if (prompt == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      // Assigned to RecyclerView, so a view of another class under this id fails the implicit
      // cast.
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.right_answer;
      RightAnswerView rightAnswer = rootView.findViewById(id);
      if (rightAnswer == null) {
        break missingId;
      }

      // The cast requires a NestedScrollView root; a plain ScrollView or other root would throw
      // ClassCastException.
      return new DoubleQuestionHasstemLongDifficultSentenceAnalysisFragmentBinding(
          (NestedScrollView) rootView, prompt, recyclerview, rightAnswer);
    }
    // id still holds the value that was not found, giving the resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
