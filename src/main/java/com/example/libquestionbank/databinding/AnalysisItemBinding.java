/*
 * Inflates or wraps the analysis item layout, a LinearLayout row with a delete image and a text
 * view. Both inflate overloads end in bind, which looks up delete and then text and throws with
 * the name of the first one missing.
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

public final class AnalysisItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final TextView text;

  /**
   * Private, so an instance holds views only after both lookups in bind have succeeded.
   */
  private AnalysisItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView delete,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.delete = delete;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnalysisItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnalysisItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and then adds the row manually when asked, so bind always gets the row's
    // own root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.analysis_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnalysisItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is reassigned before each lookup, so if delete exists but text does not, the message
    // names text.
    missingId: {
      id = R.id.delete;
      ImageView delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the row's top view is a LinearLayout.
      return new AnalysisItemBinding((LinearLayout) rootView, delete, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
