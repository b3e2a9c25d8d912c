/*
 * Inflates or wraps the question bank list layout and keeps typed references to its five required
 * child views, with a FrameLayout as root. Both inflate overloads end in bind, and bind can also
 * be called directly on a view that already exists. bind looks each id up in a fixed order, stops
 * at the first one it cannot find, and throws with that id's resource name. Once built, the object
 * only holds final references, so every view is resolved a single time and then reused.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.example.libquestionbank.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityQuestionBankListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewStub noNetError;

  @NonNull
  public final ViewPager questionBankViewPager;

  @NonNull
  public final LinearLayout rootLayoutContent;

  @NonNull
  public final TextView tvCenter;

  /**
   * Private, so an instance exists only after bind has found every required view.
   */
  private ActivityQuestionBankListBinding(@NonNull FrameLayout rootView,
      @NonNull MagicIndicator magicIndicator, @NonNull ViewStub noNetError,
      @NonNull ViewPager questionBankViewPager, @NonNull LinearLayout rootLayoutContent,
      @NonNull TextView tvCenter) {
    this.rootView = rootView;
    this.magicIndicator = magicIndicator;
    this.noNetError = noNetError;
    this.questionBankViewPager = questionBankViewPager;
    this.rootLayoutContent = rootLayoutContent;
    this.tvCenter = tvCenter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuestionBankListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false leaves the root detached and without layout params
    // from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionBankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root by hand afterwards, so bind sees the same root
    // either way; a non-null parent still supplies layout params, and attachToParent true with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_question_bank_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionBankListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id always holds the lookup in progress, so a break carries the failing id to the error path;
    // for example, if magic_indicator is found but no_net_error is not, the exception names
    // no_net_error.
    missingId: {
      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.no_net_error;
      // A ViewStub is removed from the hierarchy once it is inflated, so this reference then
      // points to a detached stub.
      ViewStub noNetError = rootView.findViewById(id);
      if (noNetError == null) {
        break missingId;
      }

      id = R.id.question_bank_view_pager;
      ViewPager questionBankViewPager = rootView.findViewById(id);
      if (questionBankViewPager == null) {
        break missingId;
      }

      id = R.id.root_layout_content;
      LinearLayout rootLayoutContent = rootView.findViewById(id);
      if (rootLayoutContent == null) {
        break missingId;
      }

      id = R.id.tv_center;
      TextView tvCenter = rootView.findViewById(id);
      if (tvCenter == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new ActivityQuestionBankListBinding((FrameLayout) rootView, magicIndicator, noNetError,
          questionBankViewPager, rootLayoutContent, tvCenter);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
