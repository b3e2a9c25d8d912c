/*
 * Holds typed references to the views of the math exercise answer layout, whose root is a
 * ScrollView, so callers use fields instead of searching the view tree. Both inflate overloads
 * build the tree from the layout resource and pass it to bind. bind looks up each of the ten
 * required ids in a fixed order and builds the instance only when every lookup succeeds. If any
 * view is absent, bind throws and names the first missing id. Once built, the fields never change
 * for the life of the object.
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

public final class DoubleQuestionHasStemMathExerciseFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the ScrollView type rather than a
   * plain View so callers need no cast.
   */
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
  public final ImageView editDelete;

  @NonNull
  public final LinearLayout editLayout;

  @NonNull
  public final ImageView ivContent;

  @NonNull
  public final RightAnswerView rightAnswer;

  @NonNull
  public final TextView saveAnswer;

  @NonNull
  public final ImageView saveAnswerCamera;

  /**
   * Private, so instances come only from bind, which has already null-checked every view passed in
   * here.
   */
  private DoubleQuestionHasStemMathExerciseFragmentBinding(@NonNull ScrollView rootView,
      @NonNull EditText edit, @NonNull ImageView editCamera, @NonNull LinearLayout editContent,
      @NonNull RelativeLayout editContentBottom, @NonNull ImageView editDelete,
      @NonNull LinearLayout editLayout, @NonNull ImageView ivContent,
      @NonNull RightAnswerView rightAnswer, @NonNull TextView saveAnswer,
      @NonNull ImageView saveAnswerCamera) {
    this.rootView = rootView;
    this.edit = edit;
    this.editCamera = editCamera;
    this.editContent = editContent;
    this.editContentBottom = editContentBottom;
    this.editDelete = editDelete;
    this.editLayout = editLayout;
    this.ivContent = ivContent;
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
  public static DoubleQuestionHasStemMathExerciseFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoubleQuestionHasStemMathExerciseFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets a non-null parent supply layout params while attaching stays under the
    // flag below; with attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.double_question_has_stem_math_exercise_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoubleQuestionHasStemMathExerciseFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Lookups run in this order, so when several ids are missing the error names the earliest
      // one, e.g. edit is reported before editCamera.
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

      id = R.id.edit_delete;
      ImageView editDelete = rootView.findViewById(id);
      if (editDelete == null) {
        break missingId;
      }

      id = R.id.edit_layout;
      LinearLayout editLayout = rootView.findViewById(id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.iv_content;
      ImageView ivContent = rootView.findViewById(id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.right_answer;
      // The result is assigned to the custom view type, so a view with this id of another class
      // would fail the implicit cast here rather than at use.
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

      // The cast requires the layout root to be a ScrollView; any other root type throws
      // ClassCastException here instead of returning a binding.
      return new DoubleQuestionHasStemMathExerciseFragmentBinding((ScrollView) rootView, edit,
          editCamera, editContent, editContentBottom, editDelete, editLayout, ivContent,
          rightAnswer, saveAnswer, saveAnswerCamera);
    }
    // Reached only through a break, with id still holding the value whose lookup returned null;
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
