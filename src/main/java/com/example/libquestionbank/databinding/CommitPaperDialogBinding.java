/*
 * Ties the commit_paper_dialog layout to three TextViews, under cancel, prompt_text and sure,
 * beneath a ConstraintLayout root. Callers either inflate the layout, optionally adding it to a
 * parent, or pass an existing root to bind. Both paths end in the same ordered lookup. It builds
 * the binding only when all three views exist and otherwise throws a NullPointerException naming
 * the first missing id.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.libquestionbank.R;

public final class CommitPaperDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView promptText;

  @NonNull
  public final TextView sure;

  private CommitPaperDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel,
      @NonNull TextView promptText, @NonNull TextView sure) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.promptText = promptText;
    this.sure = sure;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommitPaperDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommitPaperDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create layout params for the root, while attaching is left
    // to the attachToParent flag. With the one-argument overload, parent is null and nothing is
    // attached.
    View root = inflater.inflate(R.layout.commit_paper_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommitPaperDialogBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.prompt_text;
      TextView promptText = rootView.findViewById(id);
      if (promptText == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = rootView.findViewById(id);
      if (sure == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so bind must receive the ConstraintLayout root
      // itself, not one of its children.
      return new CommitPaperDialogBinding((ConstraintLayout) rootView, cancel, promptText, sure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
