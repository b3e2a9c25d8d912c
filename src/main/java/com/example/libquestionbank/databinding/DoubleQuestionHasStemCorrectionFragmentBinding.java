/*
 * Binds the double_question_has_stem_correction_fragment layout, a ScrollView root with eleven
 * required children, to public final fields. The children include an EditText under
 * corrention_content, LinearLayouts under edit_answer and user_answer, plain Views under line1 and
 * line2, a RightAnswerView and several TextViews. inflate creates the tree and hands it to bind.
 * bind looks up the ids in declaration order and builds the binding only once all eleven are
 * found. The first null lookup exits the labeled block and becomes the message of a
 * NullPointerException.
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

public final class DoubleQuestionHasStemCorrectionFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText correntionContent;

  @NonNull
  public final LinearLayout editAnswer;

  /**
   * These are held as plain View, so bind accepts any view type under line1 and line2; for these
   * two only a missing id can fail.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final RightAnswerView rightAnswer;

  @NonNull
  public final TextView saveAnswer;

  @NonNull
  public final TextView selectContent;

  @NonNull
  public final TextView textview1;

  @NonNull
  public final TextView textview2;

  @NonNull
  public final LinearLayout userAnswer;

  @NonNull
  public final TextView userAnswerResult;

  private DoubleQuestionHasStemCorrectionFragmentBinding(@NonNull ScrollView rootView,
      @NonNull EditText correntionContent, @NonNull LinearLayout editAnswer, @NonNull View line1,
      @NonNull View line2, @NonNull RightAnswerView rightAnswer, @NonNull TextView saveAnswer,
      @NonNull TextView selectContent, @NonNull TextView textview1, @NonNull TextView textview2,
      @NonNull LinearLayout userAnswer, @NonNull TextView userAnswerResult) {
    this.rootView = rootView;
    this.correntionContent = correntionContent;
    this.editAnswer = editAnswer;
    this.line1 = line1;
    this.line2 = line2;
    this.rightAnswer = rightAnswer;
    this.saveAnswer = saveAnswer;
    this.selectContent = selectContent;
    this.textview1 = textview1;
    this.textview2 = textview2;
    this.userAnswer = userAnswer;
    this.userAnswerResult = userAnswerResult;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DoubleQuestionHasStemCorrectionFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoubleQuestionHasStemCorrectionFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater derive the root's layout params
    // from parent without adding the view. The explicit addView then does the attaching, so a true
    // flag with a null parent fails there.
    View root = inflater.inflate(R.layout.double_question_has_stem_correction_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoubleQuestionHasStemCorrectionFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      // The lookups run from corrention_content through user_answer_result. If, for example,
      // edit_answer and textview2 were both absent, only edit_answer would be reported, because
      // the block exits at the first null.
      id = R.id.corrention_content;
      EditText correntionContent = rootView.findViewById(id);
      if (correntionContent == null) {
        break missingId;
      }

      id = R.id.edit_answer;
      LinearLayout editAnswer = rootView.findViewById(id);
      if (editAnswer == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.right_answer;
      RightAnswerView rightAnswer = rootView.findViewById(id);
      if (rightAnswer == null) {
        break missingId;
      }

      id = R.id.saveAnswer;
      TextView saveAnswer = rootView.findViewById(id);
      if (saveAnswer == null) {
        break missingId;
      }

      id = R.id.select_content;
      TextView selectContent = rootView.findViewById(id);
      if (selectContent == null) {
        break missingId;
      }

      id = R.id.textview1;
      TextView textview1 = rootView.findViewById(id);
      if (textview1 == null) {
        break missingId;
      }

      id = R.id.textview2;
      TextView textview2 = rootView.findViewById(id);
      if (textview2 == null) {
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

      // All eleven lookups have returned views at this point. The argument order must match the
      // constructor's parameter order: several neighbouring parameters share the TextView or
      // LinearLayout type, so a swap would still compile.
      return new DoubleQuestionHasStemCorrectionFragmentBinding((ScrollView) rootView,
          correntionContent, editAnswer, line1, line2, rightAnswer, saveAnswer, selectContent,
          textview1, textview2, userAnswer, userAnswerResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
