/*
 * Binds the fragment_sentence_order layout: a ScrollView root containing a RightAnswerView and a
 * RadioGroup named single. inflate builds the tree and calls bind. bind requires both ids and
 * returns a binding whose final fields stay tied to that tree, or it throws naming the first id it
 * could not find.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.libquestionbank.R;
import com.example.libquestionbank.views.questionviews.RightAnswerView;

public final class FragmentSentenceOrderBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RightAnswerView rightAnswer;

  @NonNull
  public final RadioGroup single;

  private FragmentSentenceOrderBinding(@NonNull ScrollView rootView,
      @NonNull RightAnswerView rightAnswer, @NonNull RadioGroup single) {
    this.rootView = rootView;
    this.rightAnswer = rightAnswer;
    this.single = single;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSentenceOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSentenceOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only sets the root's layout params, since attachToRoot is false. The optional attach
    // is the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_sentence_order, parent, false);
    // With attachToParent true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSentenceOrderBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    // right_answer is looked up before single. If both are missing, the message names
    // right_answer.
    missingId: {
      id = R.id.right_answer;
      RightAnswerView rightAnswer = rootView.findViewById(id);
      if (rightAnswer == null) {
        break missingId;
      }

      id = R.id.single;
      RadioGroup single = rootView.findViewById(id);
      if (single == null) {
        break missingId;
      }

      // The top element must be a ScrollView, or this cast throws ClassCastException after both
      // lookups succeed.
      return new FragmentSentenceOrderBinding((ScrollView) rootView, rightAnswer, single);
    }
    // Reached only after a null lookup. getResourceName turns id into a name of the form
    // package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
