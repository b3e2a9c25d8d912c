/*
 * Binds a layout whose root is a RadioGroup of choices. The root is stored as both rootView and
 * chooseContent, so they are one view and bind needs no id lookup.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.libquestionbank.R;

/**
 * Binds question_single_layout: the root is the single-choice RadioGroup itself.
 */
public final class QuestionSingleLayoutBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  @NonNull
  public final RadioGroup chooseContent;

  private QuestionSingleLayoutBinding(@NonNull RadioGroup rootView,
      @NonNull RadioGroup chooseContent) {
    this.rootView = rootView;
    this.chooseContent = chooseContent;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionSingleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionSingleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the RadioGroup itself rather than the parent; with attachToParent true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.question_single_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionSingleLayoutBinding bind(@NonNull View rootView) {
    // A null root would cast without error, so it is rejected here rather than stored in both
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root carries the choose_content id; a root of another type throws ClassCastException.
    RadioGroup chooseContent = (RadioGroup) rootView;
    return new QuestionSingleLayoutBinding((RadioGroup) rootView, chooseContent);
  }
}
