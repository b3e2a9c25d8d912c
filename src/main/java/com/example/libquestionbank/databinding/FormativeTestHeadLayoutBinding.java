/*
 * Binds the formative_test_head_layout layout, whose root is a RelativeLayout, so that its seven
 * child views can be reached as final fields: two LinearLayout containers, four TextViews and one
 * ImageView. Callers inflate through either inflate method or pass an existing view to bind. Both
 * routes check each id and throw on the first one absent.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.libquestionbank.R;

public final class FormativeTestHeadLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout centerTime;

  @NonNull
  public final TextView centerTitle;

  @NonNull
  public final TextView centerTv;

  @NonNull
  public final ImageView leftView;

  @NonNull
  public final LinearLayout rightTime;

  @NonNull
  public final TextView rightTitle;

  @NonNull
  public final TextView rightTv;

  private FormativeTestHeadLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout centerTime, @NonNull TextView centerTitle, @NonNull TextView centerTv,
      @NonNull ImageView leftView, @NonNull LinearLayout rightTime, @NonNull TextView rightTitle,
      @NonNull TextView rightTv) {
    this.rootView = rootView;
    this.centerTime = centerTime;
    this.centerTitle = centerTitle;
    this.centerTv = centerTv;
    this.leftView = leftView;
    this.rightTime = rightTime;
    this.rightTitle = rightTitle;
    this.rightTv = rightTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout type rather than a plain View, so callers can use its layout API
    // without a cast.
    return rootView;
  }

  @NonNull
  public static FormativeTestHeadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater builds no layout params for the root until the caller
    // adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormativeTestHeadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only to build layout params; passing true would make inflate return
    // the parent and break bind.
    View root = inflater.inflate(R.layout.formative_test_head_layout, parent, false);
    // parent must be non-null when this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormativeTestHeadLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id to report.
    int id;
    missingId: {
      id = R.id.center_time;
      LinearLayout centerTime = rootView.findViewById(id);
      if (centerTime == null) {
        break missingId;
      }

      id = R.id.center_title;
      TextView centerTitle = rootView.findViewById(id);
      if (centerTitle == null) {
        break missingId;
      }

      id = R.id.center_tv;
      TextView centerTv = rootView.findViewById(id);
      if (centerTv == null) {
        break missingId;
      }

      id = R.id.leftView;
      ImageView leftView = rootView.findViewById(id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.right_time;
      LinearLayout rightTime = rootView.findViewById(id);
      if (rightTime == null) {
        break missingId;
      }

      id = R.id.right_title;
      TextView rightTitle = rootView.findViewById(id);
      if (rightTitle == null) {
        break missingId;
      }

      id = R.id.right_tv;
      TextView rightTv = rootView.findViewById(id);
      if (rightTv == null) {
        break missingId;
      }

      // The cast requires the inflated or supplied root to be a RelativeLayout; any other type
      // throws ClassCastException here, after all seven lookups have passed.
      return new FormativeTestHeadLayoutBinding((RelativeLayout) rootView, centerTime, centerTitle,
          centerTv, leftView, rightTime, rightTitle, rightTv);
    }
    // Converts the numeric id left by the break into its resource name so the exception says which
    // element is absent, for example right_time when center_time through leftView were all found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
