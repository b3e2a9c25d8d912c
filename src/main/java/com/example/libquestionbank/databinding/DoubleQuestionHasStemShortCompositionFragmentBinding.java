/*
 * Binds the eight required views of the short composition answer layout, rooted in a ScrollView,
 * to public final fields. The inflate overloads create the view tree, optionally add it to a
 * parent, and pass it to bind. bind resolves each id in a fixed sequence, from the edit field
 * through the save controls. Only when every one is present does bind call the private
 * constructor. A layout missing any of them makes bind throw, naming the first absent id.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.libquestionbank.R;
import com.example.libquestionbank.views.questionviews.RightAnswerView;

public final class DoubleQuestionHasStemShortCompositionFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText edit;

  @NonNull
  public final ImageView editCamera;

  @NonNull
  public final LinearLayout editContent;

  @NonNull
  public final RelativeLayout editContentBottom;

  @NonNull
  public final LinearLayout editLayout;

  @NonNull
  public final RightAnswerView rightAnswer;

  @NonNull
  public final TextView saveAnswer;

  @NonNull
  public final ImageView saveAnswerCamera;

  /**
   * Private; bind is the only caller, and it has already ensured that no argument is null.
   */
  private DoubleQuestionHasStemShortCompositionFragmentBinding(@NonNull ScrollView rootView,
      @NonNull EditText edit, @NonNull ImageView editCamera, @NonNull LinearLayout editContent,
      @NonNull RelativeLayout editContentBottom, @NonNull LinearLayout editLayout,
      @NonNull RightAnswerView rightAnswer, @NonNull TextView saveAnswer,
      @NonNull ImageView saveAnswerCamera) {
    this.rootView = rootView;
    this.edit = edit;
    this.editCamera = editCamera;
    this.editContent = editContent;
    this.editContentBottom = editContentBottom;
    this.editLayout = editLayout;
    this.rightAnswer = rightAnswer;
    this.saveAnswer = saveAnswer;
    this.saveAnswerCamera = saveAnswerCamera;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DoubleQuestionHasStemShortCompositionFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoubleQuestionHasStemShortCompositionFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the flag below decides that, and a true flag with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.double_question_has_stem_short_composition_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoubleQuestionHasStemShortCompositionFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Checked first, so a layout missing both this and a later id reports this one.
      id = R.id.edit;
      EditText edit = rootView.findViewById(id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.editCamera;
      ImageView editCamera = rootView.findViewById(id);
      if (editCamera == null) {
        break missingId;
      }

      id = R.id.edit_content;
      LinearLayout editContent = rootView.findViewById(id);
      if (editContent == null) {
        break missingId;
      }

      id = R.id.edit_content_bottom;
      RelativeLayout editContentBottom = rootView.findViewById(id);
      if (editContentBottom == null) {
        break missingId;
      }

      id = R.id.edit_layout;
      LinearLayout editLayout = rootView.findViewById(id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.right_answer;
      // Assigned to the custom answer view type, so a view of another class under this id throws
      // at the implicit cast.
      RightAnswerView rightAnswer = rootView.findViewById(id);
      if (rightAnswer == null) {
        break missingId;
      }

      id = R.id.saveAnswer;
      TextView saveAnswer = rootView.findViewById(id);
      if (saveAnswer == null) {
        break missingId;
      }

      id = R.id.saveAnswerCamera;
      ImageView saveAnswerCamera = rootView.findViewById(id);
      if (saveAnswerCamera == null) {
        break missingId;
      }

      // The ScrollView cast enforces the expected root type; a different root throws
      // ClassCastException here.
      return new DoubleQuestionHasStemShortCompositionFragmentBinding((ScrollView) rootView, edit,
          editCamera, editContent, editContentBottom, editLayout, rightAnswer, saveAnswer,
          saveAnswerCamera);
    }
    // id still holds the failed lookup's value, which is turned into a resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
