/*
 * Binds the examination paper item layout, rooted in a LinearLayout, to its question count and
 * question title views. inflate creates the tree and hands it to bind. bind looks up the count
 * before the title and builds the binding only when both exist. Otherwise it throws with the name
 * of the first missing id.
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

import com.example.libquestionbank.R;

public final class ExaminationPaperInfoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView questionCount;

  @NonNull
  public final TextView questionTitle;

  /**
   * Private; construction is reached only through bind after both lookups succeed.
   */
  private ExaminationPaperInfoItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView questionCount, @NonNull TextView questionTitle) {
    this.rootView = rootView;
    this.questionCount = questionCount;
    this.questionTitle = questionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExaminationPaperInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExaminationPaperInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params; attaching depends on the flag below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.examination_paper_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExaminationPaperInfoItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Looked up before the title, so a layout missing both reports question_count.
      id = R.id.question_count;
      TextView questionCount = rootView.findViewById(id);
      if (questionCount == null) {
        break missingId;
      }

      id = R.id.question_title;
      TextView questionTitle = rootView.findViewById(id);
      if (questionTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails at this cast with ClassCastException.
      return new ExaminationPaperInfoItemBinding((LinearLayout) rootView, questionCount,
          questionTitle);
    }
    // Turns the id of the failed lookup into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
