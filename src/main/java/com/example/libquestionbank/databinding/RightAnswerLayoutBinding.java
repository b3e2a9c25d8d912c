/*
 * Wraps the view tree of the right_answer_layout resource so callers reach each of its nineteen
 * named views as a typed, non-null field instead of searching by id. Both inflate overloads build
 * the tree and hand it to bind. bind looks up every required id under the root in a fixed order,
 * then either builds the holder or throws naming the first id it could not find. The root must be
 * a LinearLayout, because bind casts it and getRoot returns it with that type.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.daquexian.flexiblerichtextview.FlexibleRichTextView;
import com.example.libquestionbank.R;

/**
 * Every view reference is final and set once, so an instance always reflects the tree it was bound
 * from; binding a different tree means calling bind again on that root.
 */
public final class RightAnswerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView answerAnalysis;

  @NonNull
  public final FlexibleRichTextView answerFrtvContent;

  @NonNull
  public final TextView answerTvContent;

  @NonNull
  public final TextView fullintheblankRightAnswer;

  @NonNull
  public final TextView fullintheblankUserAnswer;

  @NonNull
  public final FlexibleRichTextView llContent;

  @NonNull
  public final LinearLayout other;

  @NonNull
  public final FrameLayout realQuestionAnswer;

  @NonNull
  public final FrameLayout realQuestionUseranswer;

  @NonNull
  public final TextView rightHead;

  @NonNull
  public final TextView score;

  @NonNull
  public final LinearLayout scoreContent;

  @NonNull
  public final TextView scoreQuestion;

  @NonNull
  public final TextView scoreSelf;

  @NonNull
  public final LinearLayout single;

  @NonNull
  public final TextView singleRightAnswer;

  @NonNull
  public final TextView singleUserAnswer;

  @NonNull
  public final FlexibleRichTextView useranswerFrtvContent;

  @NonNull
  public final TextView useranswerTvContent;

  /**
   * Private, so bind is the only source of instances and no field can be null. Arguments are
   * positional and many share a type, so adding or reordering a view means keeping this list, the
   * assignments below and the call in bind in the same order; swapping two TextView arguments
   * would still compile but bind the wrong view.
   */
  private RightAnswerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView answerAnalysis, @NonNull FlexibleRichTextView answerFrtvContent,
      @NonNull TextView answerTvContent, @NonNull TextView fullintheblankRightAnswer,
      @NonNull TextView fullintheblankUserAnswer, @NonNull FlexibleRichTextView llContent,
      @NonNull LinearLayout other, @NonNull FrameLayout realQuestionAnswer,
      @NonNull FrameLayout realQuestionUseranswer, @NonNull TextView rightHead,
      @NonNull TextView score, @NonNull LinearLayout scoreContent,
      @NonNull TextView scoreQuestion, @NonNull TextView scoreSelf, @NonNull LinearLayout single,
      @NonNull TextView singleRightAnswer, @NonNull TextView singleUserAnswer,
      @NonNull FlexibleRichTextView useranswerFrtvContent, @NonNull TextView useranswerTvContent) {
    this.rootView = rootView;
    this.answerAnalysis = answerAnalysis;
    this.answerFrtvContent = answerFrtvContent;
    this.answerTvContent = answerTvContent;
    this.fullintheblankRightAnswer = fullintheblankRightAnswer;
    this.fullintheblankUserAnswer = fullintheblankUserAnswer;
    this.llContent = llContent;
    this.other = other;
    this.realQuestionAnswer = realQuestionAnswer;
    this.realQuestionUseranswer = realQuestionUseranswer;
    this.rightHead = rightHead;
    this.score = score;
    this.scoreContent = scoreContent;
    this.scoreQuestion = scoreQuestion;
    this.scoreSelf = scoreSelf;
    this.single = single;
    this.singleRightAnswer = singleRightAnswer;
    this.singleUserAnswer = singleUserAnswer;
    this.useranswerFrtvContent = useranswerFrtvContent;
    this.useranswerTvContent = useranswerTvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RightAnswerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without layout params from any parent; the caller
    // must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RightAnswerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, since the third argument is false; parent, when given, only
    // supplies layout params for the root. Attaching happens afterwards through addView, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.right_answer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if an id is missing the exception is thrown after the root
    // may already sit inside parent.
    return bind(root);
  }

  @NonNull
  public static RightAnswerLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Each step sets id before calling findViewById, so at a break id still holds the view that
    // failed. For example, if answer_analysis is found but answer_frtv_content is not, the second
    // check breaks, the remaining seventeen ids are never searched, and the message names
    // answer_frtv_content.
    missingId: {
      id = R.id.answer_analysis;
      // findViewById checks rootView itself and its descendants; assigning the result to TextView
      // needs the layout to give this id a compatible type, otherwise ClassCastException is thrown
      // instead of the missing-view error.
      TextView answerAnalysis = rootView.findViewById(id);
      if (answerAnalysis == null) {
        break missingId;
      }

      id = R.id.answer_frtv_content;
      FlexibleRichTextView answerFrtvContent = rootView.findViewById(id);
      if (answerFrtvContent == null) {
        break missingId;
      }

      id = R.id.answer_tv_content;
      TextView answerTvContent = rootView.findViewById(id);
      if (answerTvContent == null) {
        break missingId;
      }

      id = R.id.fullintheblank_right_answer;
      TextView fullintheblankRightAnswer = rootView.findViewById(id);
      if (fullintheblankRightAnswer == null) {
        break missingId;
      }

      id = R.id.fullintheblank_user_answer;
      TextView fullintheblankUserAnswer = rootView.findViewById(id);
      if (fullintheblankUserAnswer == null) {
        break missingId;
      }

      id = R.id.ll_content;
      FlexibleRichTextView llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.other;
      LinearLayout other = rootView.findViewById(id);
      if (other == null) {
        break missingId;
      }

      id = R.id.real_question_answer;
      FrameLayout realQuestionAnswer = rootView.findViewById(id);
      if (realQuestionAnswer == null) {
        break missingId;
      }

      id = R.id.real_question_useranswer;
      FrameLayout realQuestionUseranswer = rootView.findViewById(id);
      if (realQuestionUseranswer == null) {
        break missingId;
      }

      id = R.id.right_head;
      TextView rightHead = rootView.findViewById(id);
      if (rightHead == null) {
        break missingId;
      }

      id = R.id.score;
      TextView score = rootView.findViewById(id);
      if (score == null) {
        break missingId;
      }

      id = R.id.score_content;
      LinearLayout scoreContent = rootView.findViewById(id);
      if (scoreContent == null) {
        break missingId;
      }

      id = R.id.score_question;
      TextView scoreQuestion = rootView.findViewById(id);
      if (scoreQuestion == null) {
        break missingId;
      }

      id = R.id.score_self;
      TextView scoreSelf = rootView.findViewById(id);
      if (scoreSelf == null) {
        break missingId;
      }

      id = R.id.single;
      LinearLayout single = rootView.findViewById(id);
      if (single == null) {
        break missingId;
      }

      id = R.id.single_right_answer;
      TextView singleRightAnswer = rootView.findViewById(id);
      if (singleRightAnswer == null) {
        break missingId;
      }

      id = R.id.single_user_answer;
      TextView singleUserAnswer = rootView.findViewById(id);
      if (singleUserAnswer == null) {
        break missingId;
      }

      id = R.id.useranswer_frtv_content;
      FlexibleRichTextView useranswerFrtvContent = rootView.findViewById(id);
      if (useranswerFrtvContent == null) {
        break missingId;
      }

      id = R.id.useranswer_tv_content;
      TextView useranswerTvContent = rootView.findViewById(id);
      if (useranswerTvContent == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; the cast still throws ClassCastException
      // if the layout's root is not a LinearLayout.
      return new RightAnswerLayoutBinding((LinearLayout) rootView, answerAnalysis,
          answerFrtvContent, answerTvContent, fullintheblankRightAnswer, fullintheblankUserAnswer,
          llContent, other, realQuestionAnswer, realQuestionUseranswer, rightHead, score,
          scoreContent, scoreQuestion, scoreSelf, single, singleRightAnswer, singleUserAnswer,
          useranswerFrtvContent, useranswerTvContent);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    // The failure is reported as NullPointerException, so callers must catch that type to handle a
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
