/*
 * Wraps a layout whose root is a ViewPager. bind uses that root as both the root and the pager
 * field, so both return the same object and no id lookup can fail.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.example.libquestionbank.R;

/**
 * Binds activity_answer: the root is the question pager itself.
 */
public final class ActivityAnswerBinding implements ViewBinding {
  @NonNull
  private final ViewPager rootView;

  @NonNull
  public final ViewPager viewPager;

  private ActivityAnswerBinding(@NonNull ViewPager rootView, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the result the pager itself, not the parent;
    // attachToParent true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnswerBinding bind(@NonNull View rootView) {
    // Casting null would not throw, so without this check a binding with a null root and a null
    // pager would be built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root carries the view_pager id, so no lookup is needed; a root of another type throws
    // ClassCastException.
    ViewPager viewPager = (ViewPager) rootView;
    return new ActivityAnswerBinding((ViewPager) rootView, viewPager);
  }
}
