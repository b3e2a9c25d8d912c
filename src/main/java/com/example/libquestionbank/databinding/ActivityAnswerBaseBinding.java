/*
 * Gives typed access to the answer screen's base layout: the content frame, the bottom bar, the
 * two check boxes and the action text. inflate builds the view tree and hands its root to bind.
 * bind looks up the five ids in a fixed order and only then constructs the binding, so a binding
 * never holds a missing view.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.libquestionbank.R;

/**
 * Binds activity_answer_base: a LinearLayout root with the content frame above the bottom bar
 * (original text, answer, next/submit).
 */
public final class ActivityAnswerBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final CheckBox answer;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final CheckBox origin;

  private ActivityAnswerBaseBinding(@NonNull LinearLayout rootView, @NonNull TextView action,
      @NonNull CheckBox answer, @NonNull LinearLayout bottomLayout,
      @NonNull FrameLayout layoutContent, @NonNull CheckBox origin) {
    this.rootView = rootView;
    this.action = action;
    this.answer = answer;
    this.bottomLayout = bottomLayout;
    this.layoutContent = layoutContent;
    this.origin = origin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnswerBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnswerBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false, so the parent's layout params apply while the
    // returned view stays the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_answer_base, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnswerBaseBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    missingId: {
      // Only the first absent id in this order is reported; if action and origin are both missing,
      // the message names action alone.
      id = R.id.action;
      TextView action = rootView.findViewById(id);
      if (action == null) {
        break missingId;
      }

      id = R.id.answer;
      CheckBox answer = rootView.findViewById(id);
      if (answer == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.layout_content;
      FrameLayout layoutContent = rootView.findViewById(id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.origin;
      CheckBox origin = rootView.findViewById(id);
      if (origin == null) {
        break missingId;
      }

      // The root cast happens after all lookups; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ActivityAnswerBaseBinding((LinearLayout) rootView, action, answer, bottomLayout,
          layoutContent, origin);
    }
    // getResourceName gives the id in its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
