/*
 * Binds the double_question_has_stem_edit_fragment layout, a ScrollView root, to six required
 * children. These are an EditText under edit, LinearLayouts under edit_layout and user_answer, a
 * RightAnswerView, and TextViews under saveAnswer and user_answer_result. Either inflate overload
 * produces the tree and passes it to bind. bind resolves the ids in that order and returns a
 * binding only when all six exist; otherwise it throws a NullPointerException naming the first
 * missing one.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.libquestionbank.R;
import com.example.libquestionbank.views.questionviews.RightAnswerView;

public final class DoubleQuestionHasStemEditFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText edit;

  @NonNull
  public final LinearLayout editLayout;

  @NonNull
  public final RightAnswerView rightAnswer;

  @NonNull
  public final TextView saveAnswer;

  @NonNull
  public final LinearLayout userAnswer;

  @NonNull
  public final TextView userAnswerResult;

  private DoubleQuestionHasStemEditFragmentBinding(@NonNull ScrollView rootView,
      @NonNull EditText edit, @NonNull LinearLayout editLayout,
      @NonNull RightAnswerView rightAnswer, @NonNull TextView saveAnswer,
      @NonNull LinearLayout userAnswer, @NonNull TextView userAnswerResult) {
    this.rootView = rootView;
    this.edit = edit;
    this.editLayout = editLayout;
    this.rightAnswer = rightAnswer;
    this.saveAnswer = saveAnswer;
    this.userAnswer = userAnswer;
    this.userAnswerResult = userAnswerResult;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DoubleQuestionHasStemEditFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes a null parent and does not attach. Without a parent, the inflater has
    // nothing to build the root's layout params from, and the caller must attach the returned root
    // elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoubleQuestionHasStemEditFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.double_question_has_stem_edit_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoubleQuestionHasStemEditFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.edit;
      EditText edit = rootView.findViewById(id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.edit_layout;
      LinearLayout editLayout = rootView.findViewById(id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.right_answer;
      // The lookup is assigned to RightAnswerView, so a different view class under right_answer
      // fails the assignment with ClassCastException instead of taking the missing-view path.
      RightAnswerView rightAnswer = rootView.findViewById(id);
      if (rightAnswer == null) {
        break missingId;
      }

      id = R.id.saveAnswer;
      TextView saveAnswer = rootView.findViewById(id);
      if (saveAnswer == null) {
        break missingId;
      }

      id = R.id.user_answer;
      LinearLayout userAnswer = rootView.findViewById(id);
      if (userAnswer == null) {
        break missingId;
      }

      id = R.id.user_answer_result;
      TextView userAnswerResult = rootView.findViewById(id);
      if (userAnswerResult == null) {
        break missingId;
      }

      return new DoubleQuestionHasStemEditFragmentBinding((ScrollView) rootView, edit, editLayout,
          rightAnswer, saveAnswer, userAnswer, userAnswerResult);
    }
    // getResourceName turns the stored id into a package:type/entry name for the message; if that
    // id were not a known resource, it would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
