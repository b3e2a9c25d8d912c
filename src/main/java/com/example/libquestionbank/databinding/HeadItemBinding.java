/*
 * Binds the head_item layout, whose root is a LinearLayout, to typed fields for its two required
 * TextViews, correct and questionType. The inflate overloads create the tree and call bind. bind
 * looks up each id in turn and throws a NullPointerException naming the first one that is missing.
 * A binding is built only after both lookups succeed.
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

public final class HeadItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView correct;

  @NonNull
  public final TextView questionType;

  private HeadItemBinding(@NonNull LinearLayout rootView, @NonNull TextView correct,
      @NonNull TextView questionType) {
    this.rootView = rootView;
    this.correct = correct;
    this.questionType = questionType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so parent supplies only layout params. A true attachToParent then
    // adds the root by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.head_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadItemBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.correct;
      TextView correct = rootView.findViewById(id);
      if (correct == null) {
        break missingId;
      }

      id = R.id.questionType;
      TextView questionType = rootView.findViewById(id);
      if (questionType == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a LinearLayout.
      return new HeadItemBinding((LinearLayout) rootView, correct, questionType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
