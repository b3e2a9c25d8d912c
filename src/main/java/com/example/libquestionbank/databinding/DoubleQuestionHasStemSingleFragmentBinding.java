/*
 * Resolves the three views of the single-choice question layout, whose root is a ScrollView: the
 * stem text, the answer view and the RadioGroup of options. The inflate overloads create the tree
 * and pass it to bind. bind looks up the ids in order and throws, naming the first one not found,
 * instead of returning an incomplete binding.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.libquestionbank.R;
import com.example.libquestionbank.views.questionviews.RightAnswerView;

public final class DoubleQuestionHasStemSingleFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView questionStem;

  @NonNull
  public final RightAnswerView rightAnswer;

  @NonNull
  public final RadioGroup single;

  /**
   * Only bind calls this, after confirming each view exists.
   */
  private DoubleQuestionHasStemSingleFragmentBinding(@NonNull ScrollView rootView,
      @NonNull TextView questionStem, @NonNull RightAnswerView rightAnswer,
      @NonNull RadioGroup single) {
    this.rootView = rootView;
    this.questionStem = questionStem;
    this.rightAnswer = rightAnswer;
    this.single = single;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DoubleQuestionHasStemSingleFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoubleQuestionHasStemSingleFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params; adding to it depends on attachToParent
    // and needs the parent to be non-null.
    View root = inflater.inflate(R.layout.double_question_has_stem_single_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoubleQuestionHasStemSingleFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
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

      id = R.id.single;
      // The options group is looked up last, so it is reported only when the stem and answer views
      // are both present.
      RadioGroup single = rootView.findViewById(id);
      if (single == null) {
        break missingId;
      }

      // Requires the root to be a ScrollView; any other root type fails at this cast.
      return new DoubleQuestionHasStemSingleFragmentBinding((ScrollView) rootView, questionStem,
          rightAnswer, single);
    }
    // Converts the id of the failed lookup into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
