/*
 * Binds the sentence_order_item layout, exposing its ImageView index and TextView userChoose under
 * a LinearLayout root. Inflation delegates to bind, which finds index first and userChoose second.
 * bind stops at the first absent view and throws with that id's resource name.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.libquestionbank.R;

public final class SentenceOrderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView index;

  @NonNull
  public final TextView userChoose;

  /**
   * Private, so instances come only from bind, which passes views already checked for null.
   */
  private SentenceOrderItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView index,
      @NonNull TextView userChoose) {
    this.rootView = rootView;
    this.index = index;
    this.userChoose = userChoose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SentenceOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SentenceOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attaching follows through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sentence_order_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SentenceOrderItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // If both views are missing the message names index, since it is checked first and the search
    // stops there.
    missingId: {
      id = R.id.index;
      ImageView index = rootView.findViewById(id);
      if (index == null) {
        break missingId;
      }

      id = R.id.user_choose;
      TextView userChoose = rootView.findViewById(id);
      if (userChoose == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException for any other root type, even after both
      // lookups succeeded.
      return new SentenceOrderItemBinding((LinearLayout) rootView, index, userChoose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
