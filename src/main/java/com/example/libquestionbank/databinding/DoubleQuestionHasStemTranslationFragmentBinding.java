/*
 * Wraps the translation question layout, rooted in a ScrollView, exposing the input field, its
 * container, the answer view and the save control as fields. inflate creates the view tree,
 * attaching it to the parent only when asked, then delegates to bind. bind checks the four ids in
 * sequence and builds the binding only if all are present. Otherwise it throws with the name of
 * the first missing one.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.libquestionbank.R;
import com.example.libquestionbank.views.questionviews.RightAnswerView;

public final class DoubleQuestionHasStemTranslationFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText edit;

  @NonNull
  public final LinearLayout editLayout;

  @NonNull
  public final RightAnswerView rightAnswer;

  @NonNull
  public final TextView saveAnswer;

  /**
   * Private; construction goes through bind, which rejects any null view beforehand.
   */
  private DoubleQuestionHasStemTranslationFragmentBinding(@NonNull ScrollView rootView,
      @NonNull EditText edit, @NonNull LinearLayout editLayout,
      @NonNull RightAnswerView rightAnswer, @NonNull TextView saveAnswer) {
    this.rootView = rootView;
    this.edit = edit;
    this.editLayout = editLayout;
    this.rightAnswer = rightAnswer;
    this.saveAnswer = saveAnswer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DoubleQuestionHasStemTranslationFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoubleQuestionHasStemTranslationFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the flag below does, and a true flag with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.double_question_has_stem_translation_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoubleQuestionHasStemTranslationFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Order of lookups: edit, edit_layout, right_answer, saveAnswer; the error names whichever
      // comes first among the missing.
      id = R.id.edit;
      EditText edit = rootView.findViewById(id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.edit_layout;
      LinearLayout editLayout = rootView.findViewById(id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.right_answer;
      RightAnswerView rightAnswer = rootView.findViewById(id);
      if (rightAnswer == null) {
        break missingId;
      }

      id = R.id.saveAnswer;
      TextView saveAnswer = rootView.findViewById(id);
      if (saveAnswer == null) {
        break missingId;
      }

      // The cast requires a ScrollView root; a layout with another root type throws
      // ClassCastException.
      return new DoubleQuestionHasStemTranslationFragmentBinding((ScrollView) rootView, edit,
          editLayout, rightAnswer, saveAnswer);
    }
    // Uses the id from the lookup that failed to build a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
