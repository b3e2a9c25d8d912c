/*
 * Binds the formative_test_item layout, a CardView holding two TextViews with the ids name and
 * status. Both inflate methods lead to bind, which finds both views by id and throws
 * NullPointerException naming the first one that is absent.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.example.libquestionbank.R;

public final class FormativeTestItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView status;

  /**
   * Only bind calls this, and only after both lookups have succeeded.
   */
  private FormativeTestItemBinding(@NonNull CardView rootView, @NonNull TextView name,
      @NonNull TextView status) {
    this.rootView = rootView;
    this.name = name;
    this.status = status;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FormativeTestItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormativeTestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent stays false here, so the returned view is the CardView root itself; parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.formative_test_item, parent, false);
    // A true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormativeTestItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id to report.
    int id;
    missingId: {
      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      // The root must be a CardView, or this cast throws ClassCastException.
      return new FormativeTestItemBinding((CardView) rootView, name, status);
    }
    // For example, if name is found but status is absent, the break leaves id at R.id.status and
    // the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
