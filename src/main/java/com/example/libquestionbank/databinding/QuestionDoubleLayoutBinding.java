/*
 * Binds a layout whose root is a LinearLayout column. The root is stored as both rootView and
 * doubleContent, so the two fields refer to one view and bind never searches by id.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.libquestionbank.R;

/**
 * Binds question_double_layout: the root is the multiple-choice option column itself.
 */
public final class QuestionDoubleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout doubleContent;

  private QuestionDoubleLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout doubleContent) {
    this.rootView = rootView;
    this.doubleContent = doubleContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionDoubleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionDoubleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes the returned view the column itself instead of the parent; attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.question_double_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionDoubleLayoutBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so this check keeps a null root from becoming a binding with
    // null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root carries the double_content id; a root of another type throws ClassCastException.
    LinearLayout doubleContent = (LinearLayout) rootView;
    return new QuestionDoubleLayoutBinding((LinearLayout) rootView, doubleContent);
  }
}
