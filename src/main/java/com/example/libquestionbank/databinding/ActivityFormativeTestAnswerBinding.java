/*
 * Binds a layout whose root is itself a NoScrollViewPager. bind checks for null and casts the
 * root, storing the same object as both rootView and viewPager. There is no ID lookup, so no
 * missing-view error can arise; only a null root or a root of another type fails.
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

public final class ActivityFormativeTestAnswerBinding implements ViewBinding {
  @NonNull
  private final NoScrollViewPager rootView;

  @NonNull
  public final NoScrollViewPager viewPager;

  private ActivityFormativeTestAnswerBinding(@NonNull NoScrollViewPager rootView,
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
  public static ActivityFormativeTestAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFormativeTestAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_formative_test_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException with the message rootView for a null argument. A root of another
   * type makes the cast below throw ClassCastException.
   */
  @NonNull
  public static ActivityFormativeTestAnswerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    NoScrollViewPager viewPager = (NoScrollViewPager) rootView;

    // Both fields refer to one view, so getRoot and viewPager return the same object.
    return new ActivityFormativeTestAnswerBinding((NoScrollViewPager) rootView, viewPager);
  }
}
