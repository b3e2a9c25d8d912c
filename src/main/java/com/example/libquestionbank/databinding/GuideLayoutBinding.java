/*
 * Binds the guide_layout layout, a FrameLayout root, to eight typed fields for its child views.
 * Both inflate overloads funnel into bind, which resolves each id in declaration order and passes
 * the results to the private constructor. If any lookup returns null, bind skips the rest and
 * throws a NullPointerException naming the first missing id, so a returned binding never has a
 * null field. The fields are final and point at the views as found when bind ran.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.libquestionbank.R;

public final class GuideLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout guideLayout;

  @NonNull
  public final ImageView guideLeftAndRight;

  @NonNull
  public final LinearLayout guideLeftAndRightLayout;

  @NonNull
  public final ImageView ivGuidUpAndDown;

  @NonNull
  public final TextView know;

  @NonNull
  public final TextView knowLeftAndRight;

  @NonNull
  public final TextView knowMultipleLayout;

  @NonNull
  public final LinearLayout multipleLayout;

  private GuideLayoutBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout guideLayout,
      @NonNull ImageView guideLeftAndRight, @NonNull LinearLayout guideLeftAndRightLayout,
      @NonNull ImageView ivGuidUpAndDown, @NonNull TextView know,
      @NonNull TextView knowLeftAndRight, @NonNull TextView knowMultipleLayout,
      @NonNull LinearLayout multipleLayout) {
    this.rootView = rootView;
    this.guideLayout = guideLayout;
    this.guideLeftAndRight = guideLeftAndRight;
    this.guideLeftAndRightLayout = guideLeftAndRightLayout;
    this.ivGuidUpAndDown = ivGuidUpAndDown;
    this.know = know;
    this.knowLeftAndRight = knowLeftAndRight;
    this.knowMultipleLayout = knowMultipleLayout;
    this.multipleLayout = multipleLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater does not apply the root element's layout_ attributes as
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the same path serves both cases; attaching happens
    // just below when requested.
    View root = inflater.inflate(R.layout.guide_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideLayoutBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, so a missing view can be reported by name.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path below. The order
    // of lookups decides which id is reported when several are missing: with both know and
    // multiple_layout absent, know is named.
    missingId: {
      id = R.id.guide_layout;
      LinearLayout guideLayout = rootView.findViewById(id);
      if (guideLayout == null) {
        break missingId;
      }

      id = R.id.guide_left_and_right;
      ImageView guideLeftAndRight = rootView.findViewById(id);
      if (guideLeftAndRight == null) {
        break missingId;
      }

      id = R.id.guide_left_and_right_layout;
      LinearLayout guideLeftAndRightLayout = rootView.findViewById(id);
      if (guideLeftAndRightLayout == null) {
        break missingId;
      }

      id = R.id.iv_guid_up_and_down;
      ImageView ivGuidUpAndDown = rootView.findViewById(id);
      if (ivGuidUpAndDown == null) {
        break missingId;
      }

      id = R.id.know;
      TextView know = rootView.findViewById(id);
      if (know == null) {
        break missingId;
      }

      id = R.id.know_left_and_right;
      TextView knowLeftAndRight = rootView.findViewById(id);
      if (knowLeftAndRight == null) {
        break missingId;
      }

      id = R.id.know_multiple_layout;
      TextView knowMultipleLayout = rootView.findViewById(id);
      if (knowMultipleLayout == null) {
        break missingId;
      }

      id = R.id.multiple_layout;
      LinearLayout multipleLayout = rootView.findViewById(id);
      if (multipleLayout == null) {
        break missingId;
      }

      // Casts the root to FrameLayout; a layout with another root type ends in ClassCastException
      // rather than the missing-view error.
      return new GuideLayoutBinding((FrameLayout) rootView, guideLayout, guideLeftAndRight,
          guideLeftAndRightLayout, ivGuidUpAndDown, know, knowLeftAndRight, knowMultipleLayout,
          multipleLayout);
    }
    // getResourceName turns the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
