/*
 * Binds the formative_test_answer_recond_item layout, a LinearLayout root with eight child views,
 * to typed final fields. One of those views is a FormativeTestCircularProgressView from
 * com.example.basecomponment.views. Both inflate methods end in bind, which checks each id in turn
 * and throws if one is absent, so a returned instance never holds a null field.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.basecomponment.views.FormativeTestCircularProgressView;
import com.example.libquestionbank.R;

public final class FormativeTestAnswerRecondItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView centerContent;

  @NonNull
  public final FormativeTestCircularProgressView circularProgressView;

  @NonNull
  public final TextView date;

  @NonNull
  public final LinearLayout difficulty;

  /**
   * Typed as a plain View, so the layout element with id dot may be of any view class.
   */
  @NonNull
  public final View dot;

  @NonNull
  public final TextView prompt;

  @NonNull
  public final TextView singleChoose;

  @NonNull
  public final TextView useTime;

  /**
   * Private; bind is the only caller and has already checked every argument.
   */
  private FormativeTestAnswerRecondItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView centerContent,
      @NonNull FormativeTestCircularProgressView circularProgressView, @NonNull TextView date,
      @NonNull LinearLayout difficulty, @NonNull View dot, @NonNull TextView prompt,
      @NonNull TextView singleChoose, @NonNull TextView useTime) {
    this.rootView = rootView;
    this.centerContent = centerContent;
    this.circularProgressView = circularProgressView;
    this.date = date;
    this.difficulty = difficulty;
    this.dot = dot;
    this.prompt = prompt;
    this.singleChoose = singleChoose;
    this.useTime = useTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormativeTestAnswerRecondItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormativeTestAnswerRecondItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so that inflate returns the item's own root; when
    // attaching is asked for, it is done by hand just below.
    View root = inflater.inflate(R.layout.formative_test_answer_recond_item, parent, false);
    // A true flag needs a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormativeTestAnswerRecondItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id to report.
    int id;
    missingId: {
      id = R.id.center_content;
      TextView centerContent = rootView.findViewById(id);
      if (centerContent == null) {
        break missingId;
      }

      id = R.id.circular_progress_view;
      // The lookup result is assigned to the custom type, so the element with this id must be a
      // FormativeTestCircularProgressView or a subclass; otherwise ClassCastException is thrown.
      FormativeTestCircularProgressView circularProgressView = rootView.findViewById(id);
      if (circularProgressView == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.difficulty;
      LinearLayout difficulty = rootView.findViewById(id);
      if (difficulty == null) {
        break missingId;
      }

      id = R.id.dot;
      View dot = rootView.findViewById(id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.prompt;
      TextView prompt = rootView.findViewById(id);
      if (prompt == null) {
        break missingId;
      }

      id = R.id.singleChoose;
      TextView singleChoose = rootView.findViewById(id);
      if (singleChoose == null) {
        break missingId;
      }

      id = R.id.use_time;
      TextView useTime = rootView.findViewById(id);
      if (useTime == null) {
        break missingId;
      }

      // Reached once all eight children are found; the root itself must be a LinearLayout for this
      // cast to succeed.
      return new FormativeTestAnswerRecondItemBinding((LinearLayout) rootView, centerContent,
          circularProgressView, date, difficulty, dot, prompt, singleChoose, useTime);
    }
    // For example, if center_content, circular_progress_view and date resolve but difficulty does
    // not, id still equals R.id.difficulty and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
