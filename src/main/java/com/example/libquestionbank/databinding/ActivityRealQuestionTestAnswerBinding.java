/*
 * Inflates or wraps the test answer layout, whose root is itself a NoScrollViewPager, so the
 * binding has no child lookups at all. The root and viewPager fields refer to the same object.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.libquestionbank.R;
import com.example.libquestionbank.views.NoScrollViewPager;

public final class ActivityRealQuestionTestAnswerBinding implements ViewBinding {
  @NonNull
  private final NoScrollViewPager rootView;

  @NonNull
  public final NoScrollViewPager viewPager;

  private ActivityRealQuestionTestAnswerBinding(@NonNull NoScrollViewPager rootView,
      @NonNull NoScrollViewPager viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public NoScrollViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRealQuestionTestAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRealQuestionTestAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_real_question_test_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRealQuestionTestAnswerBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so this check gives a null argument a named exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The pager is the root view itself, so no findViewById is needed; the cast throws
    // ClassCastException for any other root type.
    NoScrollViewPager viewPager = (NoScrollViewPager) rootView;

    return new ActivityRealQuestionTestAnswerBinding((NoScrollViewPager) rootView, viewPager);
  }
}
