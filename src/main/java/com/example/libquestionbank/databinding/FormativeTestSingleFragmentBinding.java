/*
 * Binds the formative_test_single_fragment layout, a LinearLayout root holding a
 * FlexibleRichTextView, a RightAnswerView, a RadioGroup and three TextViews, into final fields.
 * Both inflate methods end in bind. bind looks up six ids and builds the instance, or throws on
 * the first one absent.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.daquexian.flexiblerichtextview.FlexibleRichTextView;
import com.example.libquestionbank.R;
import com.example.libquestionbank.views.questionviews.RightAnswerView;

public final class FormativeTestSingleFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlexibleRichTextView llContent;

  @NonNull
  public final TextView questionPrompt;

  @NonNull
  public final TextView questionTitle;

  @NonNull
  public final RightAnswerView rightAnswer;

  @NonNull
  public final RadioGroup single;

  /**
   * Holds the same object as rootView and getRoot; it is not looked up by id.
   */
  @NonNull
  public final LinearLayout stemContent;

  @NonNull
  public final TextView tvContent;

  private FormativeTestSingleFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull FlexibleRichTextView llContent, @NonNull TextView questionPrompt,
      @NonNull TextView questionTitle, @NonNull RightAnswerView rightAnswer,
      @NonNull RadioGroup single, @NonNull LinearLayout stemContent,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.questionPrompt = questionPrompt;
    this.questionTitle = questionTitle;
    this.rightAnswer = rightAnswer;
    this.single = single;
    this.stemContent = stemContent;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormativeTestSingleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormativeTestSingleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the fragment's root; attaching happens below only when asked
    // for.
    View root = inflater.inflate(R.layout.formative_test_single_fragment, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormativeTestSingleFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id to report.
    int id;
    missingId: {
      id = R.id.ll_content;
      // The element with id ll_content must be a FlexibleRichTextView, because the lookup result
      // is assigned to that type.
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

      id = R.id.single;
      RadioGroup single = rootView.findViewById(id);
      if (single == null) {
        break missingId;
      }

      // stemContent is the root view itself, so it needs no lookup, no id and no null check; this
      // cast fails the same way as the one in the return if the root is not a LinearLayout.
      LinearLayout stemContent = (LinearLayout) rootView;

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      return new FormativeTestSingleFragmentBinding((LinearLayout) rootView, llContent,
          questionPrompt, questionTitle, rightAnswer, single, stemContent, tvContent);
    }
    // For example, if the five lookups before tv_content pass and tv_content fails, id is
    // R.id.tv_content, since the stemContent step did not change it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
