/*
 * Inflates or wraps the answer record item layout, exposing only its ConstraintLayout root. No
 * child views are held, so callers must find anything inside the root themselves.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.libquestionbank.R;

public final class AnswerRecondItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private AnswerRecondItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnswerRecondItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnswerRecondItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params; attaching is done separately so bind
    // receives the item root.
    View root = inflater.inflate(R.layout.answer_recond_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnswerRecondItemBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at runtime, so this gives a null argument a named exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException unless the view passed in is a ConstraintLayout.
    return new AnswerRecondItemBinding((ConstraintLayout) rootView);
  }
}
