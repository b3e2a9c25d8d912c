/*
 * Binds the not_finish_the_paper_submission layout, rooted in a LinearLayout, to four typed
 * TextViews: cancel, prompt, sure and time. The inflate overloads create the tree and call bind.
 * bind checks the four ids in that order, leaves at the first one missing, and names it in a
 * NullPointerException. The private constructor runs only when all four are found, so no field of
 * a built binding is null.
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

public final class NotFinishThePaperSubmissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView prompt;

  @NonNull
  public final TextView sure;

  @NonNull
  public final TextView time;

  private NotFinishThePaperSubmissionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancel, @NonNull TextView prompt, @NonNull TextView sure,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.prompt = prompt;
    this.sure = sure;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotFinishThePaperSubmissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotFinishThePaperSubmissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed with attachToRoot false, so it only shapes layout params; the real attach
    // happens just below.
    View root = inflater.inflate(R.layout.not_finish_the_paper_submission, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotFinishThePaperSubmissionBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, so a missing view can be reported by name.
    int id;
    // For example, with prompt and time both missing, bind reports prompt, since the lookups stop
    // at the first null.
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.prompt;
      TextView prompt = rootView.findViewById(id);
      if (prompt == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = rootView.findViewById(id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new NotFinishThePaperSubmissionBinding((LinearLayout) rootView, cancel, prompt, sure,
          time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
