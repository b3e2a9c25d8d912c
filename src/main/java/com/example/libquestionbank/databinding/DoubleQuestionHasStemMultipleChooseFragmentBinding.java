/*
 * Gives typed access to the views of the multiple-choice question layout, whose root is a
 * LinearLayout, by resolving each id once and keeping the results as final fields. Both inflate
 * overloads build the view tree and hand it to bind. bind finds six views by id and reuses the
 * root itself as stemContent. If any lookup returns null, bind throws with that id's name and
 * never returns a partial binding.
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

import com.daquexian.flexiblerichtextview.FlexibleRichTextView;
import com.example.libquestionbank.R;
import com.example.libquestionbank.views.questionviews.RightAnswerView;

public final class DoubleQuestionHasStemMultipleChooseFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout doubleContent;

  @NonNull
  public final FlexibleRichTextView llContent;

  @NonNull
  public final TextView questionPrompt;

  @NonNull
  public final TextView questionTitle;

  @NonNull
  public final RightAnswerView rightAnswer;

  /**
   * Refers to the same object as rootView, because bind assigns the root here rather than
   * searching for a child.
   */
  @NonNull
  public final LinearLayout stemContent;

  @NonNull
  public final TextView tvContent;

  private DoubleQuestionHasStemMultipleChooseFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout doubleContent, @NonNull FlexibleRichTextView llContent,
      @NonNull TextView questionPrompt, @NonNull TextView questionTitle,
      @NonNull RightAnswerView rightAnswer, @NonNull LinearLayout stemContent,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.doubleContent = doubleContent;
    this.llContent = llContent;
    this.questionPrompt = questionPrompt;
    this.questionTitle = questionTitle;
    this.rightAnswer = rightAnswer;
    this.stemContent = stemContent;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoubleQuestionHasStemMultipleChooseFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoubleQuestionHasStemMultipleChooseFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater. Attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.double_question_has_stem_multiple_choose_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoubleQuestionHasStemMultipleChooseFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // First lookup; the order decides which id the error names when more than one is absent.
      id = R.id.double_content;
      LinearLayout doubleContent = rootView.findViewById(id);
      if (doubleContent == null) {
        break missingId;
      }

      id = R.id.ll_content;
      // Assigned to the rich-text view type from the imported library, so a plain view carrying
      // this id would fail the implicit cast here.
      FlexibleRichTextView llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.question_prompt;
      TextView questionPrompt = rootView.findViewById(id);
      if (questionPrompt == null) {
        break missingId;
      }

      id = R.id.question_title;
      TextView questionTitle = rootView.findViewById(id);
      if (questionTitle == null) {
        break missingId;
      }

      id = R.id.right_answer;
      RightAnswerView rightAnswer = rootView.findViewById(id);
      if (rightAnswer == null) {
        break missingId;
      }

      // No lookup or null check is needed because this is the root itself, which the constructor
      // call below also casts to LinearLayout.
      LinearLayout stemContent = (LinearLayout) rootView;

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; a root that is not a LinearLayout would already
      // have failed at the cast above.
      return new DoubleQuestionHasStemMultipleChooseFragmentBinding((LinearLayout) rootView,
          doubleContent, llContent, questionPrompt, questionTitle, rightAnswer, stemContent,
          tvContent);
    }
    // The id left from the failed lookup is converted to its resource name so the exception shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
