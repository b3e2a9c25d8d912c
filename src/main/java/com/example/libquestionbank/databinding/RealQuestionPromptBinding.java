/*
 * Binds the real_question_prompt layout, whose root is a MySlideLinearLayout, to typed fields for
 * its three text views. Either inflate overload inflates the layout unattached, adds it to the
 * parent if asked, then hands the root to bind. bind looks up each required id in turn and throws
 * on the first one it cannot find.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.example.libquestionbank.R;
import com.example.libquestionbank.views.MySlideLinearLayout;

public final class RealQuestionPromptBinding implements ViewBinding {
  @NonNull
  private final MySlideLinearLayout rootView;

  @NonNull
  public final TextView back;

  @NonNull
  public final TextView promptContent;

  @NonNull
  public final TextView promptTitle;

  private RealQuestionPromptBinding(@NonNull MySlideLinearLayout rootView, @NonNull TextView back, @NonNull TextView promptContent, @NonNull TextView promptTitle) {
    this.rootView = rootView;
    this.back = back;
    this.promptContent = promptContent;
    this.promptTitle = promptTitle;
  }

  @Override
  @NonNull
  public MySlideLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RealQuestionPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RealQuestionPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding the view afterwards makes inflate return the layout's own
    // root, which bind casts. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.real_question_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealQuestionPromptBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id looked up, so after a break it names the missing view, and the
    // exception message ends with that view's resource name.
    missingId: {
      id = R.id.back;
      TextView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.prompt_content;
      TextView promptContent = rootView.findViewById(id);
      if (promptContent == null) {
        break missingId;
      }

      id = R.id.prompt_title;
      TextView promptTitle = rootView.findViewById(id);
      if (promptTitle == null) {
        break missingId;
      }

      // The view passed to bind must be a MySlideLinearLayout, as this layout's root is.
      return new RealQuestionPromptBinding((MySlideLinearLayout) rootView, back, promptContent, promptTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
