/*
 * Binds the views of the examination_situation_item layout into one object whose public fields
 * point at eleven child views under a LinearLayout root. Callers either inflate the layout through
 * one of the two inflate methods, which both end in bind, or pass an already inflated view
 * straight to bind. bind looks up each child by id in a fixed order and either builds the instance
 * or throws, so every field of a returned object is non-null. The fields are final, so an instance
 * keeps pointing at the same views for its whole life.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.libquestionbank.R;

/**
 * The constructor is private, so instances can only come from bind, the single place that checks
 * that the views exist.
 */
public final class ExaminationSituationItemBinding implements ViewBinding {
  /**
   * Same object that getRoot returns; bind casts the passed view to LinearLayout, so the layout's
   * top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView examinationSituationCountQuestion;

  @NonNull
  public final LinearLayout examinationSituationCountQuestionRoot;

  @NonNull
  public final TextView examinationSituationHead;

  @NonNull
  public final TextView examinationSituationRight;

  @NonNull
  public final TextView examinationSituationRightPrecent;

  @NonNull
  public final LinearLayout examinationSituationRightPrecentRoot;

  @NonNull
  public final LinearLayout examinationSituationRightRoot;

  @NonNull
  public final TextView examinationSituationScore;

  @NonNull
  public final LinearLayout examinationSituationScoreRoot;

  /**
   * The element with id iv_go_score must be an ImageView or a subclass, because the lookup result
   * is assigned to this type.
   */
  @NonNull
  public final ImageView ivGoScore;

  @NonNull
  public final TextView tvGoScore;

  /**
   * Stores references without checking them; bind has already confirmed that each argument is
   * non-null.
   */
  private ExaminationSituationItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView examinationSituationCountQuestion,
      @NonNull LinearLayout examinationSituationCountQuestionRoot,
      @NonNull TextView examinationSituationHead, @NonNull TextView examinationSituationRight,
      @NonNull TextView examinationSituationRightPrecent,
      @NonNull LinearLayout examinationSituationRightPrecentRoot,
      @NonNull LinearLayout examinationSituationRightRoot,
      @NonNull TextView examinationSituationScore,
      @NonNull LinearLayout examinationSituationScoreRoot, @NonNull ImageView ivGoScore,
      @NonNull TextView tvGoScore) {
    this.rootView = rootView;
    this.examinationSituationCountQuestion = examinationSituationCountQuestion;
    this.examinationSituationCountQuestionRoot = examinationSituationCountQuestionRoot;
    this.examinationSituationHead = examinationSituationHead;
    this.examinationSituationRight = examinationSituationRight;
    this.examinationSituationRightPrecent = examinationSituationRightPrecent;
    this.examinationSituationRightPrecentRoot = examinationSituationRightPrecentRoot;
    this.examinationSituationRightRoot = examinationSituationRightRoot;
    this.examinationSituationScore = examinationSituationScore;
    this.examinationSituationScoreRoot = examinationSituationScoreRoot;
    this.ivGoScore = ivGoScore;
    this.tvGoScore = tvGoScore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater builds no layout params for the root, so the caller must supply
   * them when adding the view.
   */
  @NonNull
  public static ExaminationSituationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent lets the inflater build layout params for the root even when it is not
   * attached.
   */
  @NonNull
  public static ExaminationSituationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that inflate returns the item's own root; with true it would return the
    // parent, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.examination_situation_item, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExaminationSituationItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id to report.
    int id;
    missingId: {
      // id is assigned before each lookup, so a break leaves it on the view just looked for. For
      // example, if count_question and count_question_root are found but
      // examination_situation_head is not, the block breaks with id set to
      // R.id.examination_situation_head, and the exception names that resource.
      id = R.id.examination_situation_count_question;
      TextView examinationSituationCountQuestion = rootView.findViewById(id);
      if (examinationSituationCountQuestion == null) {
        break missingId;
      }

      id = R.id.examination_situation_count_question_root;
      LinearLayout examinationSituationCountQuestionRoot = rootView.findViewById(id);
      if (examinationSituationCountQuestionRoot == null) {
        break missingId;
      }

      id = R.id.examination_situation_head;
      TextView examinationSituationHead = rootView.findViewById(id);
      if (examinationSituationHead == null) {
        break missingId;
      }

      id = R.id.examination_situation_right;
      TextView examinationSituationRight = rootView.findViewById(id);
      if (examinationSituationRight == null) {
        break missingId;
      }

      id = R.id.examination_situation_right_precent;
      TextView examinationSituationRightPrecent = rootView.findViewById(id);
      if (examinationSituationRightPrecent == null) {
        break missingId;
      }

      id = R.id.examination_situation_right_precent_root;
      LinearLayout examinationSituationRightPrecentRoot = rootView.findViewById(id);
      if (examinationSituationRightPrecentRoot == null) {
        break missingId;
      }

      id = R.id.examination_situation_right_root;
      LinearLayout examinationSituationRightRoot = rootView.findViewById(id);
      if (examinationSituationRightRoot == null) {
        break missingId;
      }

      id = R.id.examination_situation_score;
      TextView examinationSituationScore = rootView.findViewById(id);
      if (examinationSituationScore == null) {
        break missingId;
      }

      id = R.id.examination_situation_score_root;
      LinearLayout examinationSituationScoreRoot = rootView.findViewById(id);
      if (examinationSituationScoreRoot == null) {
        break missingId;
      }

      id = R.id.iv_go_score;
      ImageView ivGoScore = rootView.findViewById(id);
      if (ivGoScore == null) {
        break missingId;
      }

      id = R.id.tv_go_score;
      TextView tvGoScore = rootView.findViewById(id);
      if (tvGoScore == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ExaminationSituationItemBinding((LinearLayout) rootView,
          examinationSituationCountQuestion, examinationSituationCountQuestionRoot,
          examinationSituationHead, examinationSituationRight, examinationSituationRightPrecent,
          examinationSituationRightPrecentRoot, examinationSituationRightRoot,
          examinationSituationScore, examinationSituationScoreRoot, ivGoScore, tvGoScore);
    }
    // getResourceName turns the numeric id left by the break into its resource name, so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here means that a view this class declares as @NonNull is absent from
    // the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
