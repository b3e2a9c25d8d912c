/*
 * Inflates or wraps the question feedback layout and keeps typed references to its views,
 * including a rich text view and an editable text field. The inflate overloads both end in bind,
 * which looks up ids in a fixed order and throws with the name of the first one missing. The root
 * FrameLayout is exposed twice, once through getRoot and once as the root field, and both are the
 * same object.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.daquexian.flexiblerichtextview.FlexibleRichTextView;
import com.example.libquestionbank.R;

public final class ActivityQuestionFeedbackBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView inputCount;

  @NonNull
  public final FlexibleRichTextView llCorrectAnswer;

  @NonNull
  public final TextView question;

  @NonNull
  public final EditText recommend;

  /**
   * Same object as rootView, so writes through either reference affect the same view.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView title;

  private ActivityQuestionFeedbackBinding(@NonNull FrameLayout rootView,
      @NonNull TextView inputCount, @NonNull FlexibleRichTextView llCorrectAnswer,
      @NonNull TextView question, @NonNull EditText recommend, @NonNull FrameLayout root,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.inputCount = inputCount;
    this.llCorrectAnswer = llCorrectAnswer;
    this.question = question;
    this.recommend = recommend;
    this.root = root;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuestionFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and then adds the view manually, so bind always gets the inflated root;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_question_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionFeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id tracks the current lookup, so a break reports exactly the view that was not found; if
    // input_count and ll_correct_answer exist but question does not, the message names question.
    missingId: {
      id = R.id.input_count;
      TextView inputCount = rootView.findViewById(id);
      if (inputCount == null) {
        break missingId;
      }

      id = R.id.ll_correct_answer;
      FlexibleRichTextView llCorrectAnswer = rootView.findViewById(id);
      if (llCorrectAnswer == null) {
        break missingId;
      }

      id = R.id.question;
      TextView question = rootView.findViewById(id);
      if (question == null) {
        break missingId;
      }

      id = R.id.recommend;
      EditText recommend = rootView.findViewById(id);
      if (recommend == null) {
        break missingId;
      }

      // The root is the layout's own top view, so no lookup is needed; because this cast runs
      // before the title lookup, a root that is not a FrameLayout fails with ClassCastException
      // even when title is also missing.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // rootView and root are passed as the same instance, filling both getRoot and the public
      // root field.
      return new ActivityQuestionFeedbackBinding((FrameLayout) rootView, inputCount,
          llCorrectAnswer, question, recommend, root, title);
    }
    // Turns the numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
