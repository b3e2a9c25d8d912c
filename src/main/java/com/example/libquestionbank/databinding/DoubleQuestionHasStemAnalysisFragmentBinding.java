/*
 * Maps the double_question_has_stem_analysis_fragment layout to typed views beneath a ScrollView
 * root. These are an EditText under edit, a TextView under question_stem, a RightAnswerView from
 * this library's question views, and a TextView under saveAnswer. inflate turns the layout into a
 * tree, and bind checks the four ids in a fixed order. bind then returns a binding that holds
 * every view, or throws a NullPointerException with the resource name of the first missing one.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.libquestionbank.R;
import com.example.libquestionbank.views.questionviews.RightAnswerView;

public final class DoubleQuestionHasStemAnalysisFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText edit;

  @NonNull
  public final TextView questionStem;

  /**
   * bind assigns the right_answer lookup to this type, so the layout must place a RightAnswerView,
   * or a subclass, under that id; otherwise the assignment throws ClassCastException.
   */
  @NonNull
  public final RightAnswerView rightAnswer;

  @NonNull
  public final TextView saveAnswer;

  private DoubleQuestionHasStemAnalysisFragmentBinding(@NonNull ScrollView rootView,
      @NonNull EditText edit, @NonNull TextView questionStem,
      @NonNull RightAnswerView rightAnswer, @NonNull TextView saveAnswer) {
    this.rootView = rootView;
    this.edit = edit;
    this.questionStem = questionStem;
    this.rightAnswer = rightAnswer;
    this.saveAnswer = saveAnswer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DoubleQuestionHasStemAnalysisFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoubleQuestionHasStemAnalysisFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching. When attachToParent is true, the root is added to
    // parent afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.double_question_has_stem_analysis_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoubleQuestionHasStemAnalysisFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.edit;
      EditText edit = rootView.findViewById(id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.question_stem;
      TextView questionStem = rootView.findViewById(id);
      if (questionStem == null) {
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

      // ScrollView is the root type here, so bind needs the inflated ScrollView itself.
      return new DoubleQuestionHasStemAnalysisFragmentBinding((ScrollView) rootView, edit,
          questionStem, rightAnswer, saveAnswer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
