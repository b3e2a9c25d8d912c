/*
 * Binds the base layout that acts as a frame. Under its FrameLayout root, bind looks up a header
 * container, a content LinearLayout, a sub-content container and the no-network ViewStub, and
 * keeps them in final fields. Both inflate overloads build the tree from R.layout.activity_base
 * and end in bind, so a binding either carries all four views or is never built.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.libquestionbank.R;

public final class ActivityBaseBinding implements ViewBinding {
  /**
   * Private outer FrameLayout, exposed only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout headContent;

  @NonNull
  public final ViewStub noNetError;

  @NonNull
  public final LinearLayout rootLayoutContent;

  @NonNull
  public final FrameLayout subContent;

  private ActivityBaseBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout headContent,
      @NonNull ViewStub noNetError, @NonNull LinearLayout rootLayoutContent,
      @NonNull FrameLayout subContent) {
    this.rootView = rootView;
    this.headContent = headContent;
    this.noNetError = noNetError;
    this.rootLayoutContent = rootLayoutContent;
    this.subContent = subContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return this layout's root instead of the parent. Attaching is
    // then done explicitly and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the four IDs in order and breaks out of the labeled block at the first null. The ID
   * then left in id is the one named in the exception.
   */
  @NonNull
  public static ActivityBaseBinding bind(@NonNull View rootView) {
    // NullPointerException naming the first missing view is thrown if any ID is missing.
    int id;
    missingId: {
      id = R.id.head_content;
      FrameLayout headContent = rootView.findViewById(id);
      if (headContent == null) {
        break missingId;
      }

      id = R.id.no_net_error;
      ViewStub noNetError = rootView.findViewById(id);
      if (noNetError == null) {
        break missingId;
      }

      id = R.id.root_layout_content;
      LinearLayout rootLayoutContent = rootView.findViewById(id);
      if (rootLayoutContent == null) {
        break missingId;
      }

      id = R.id.sub_content;
      FrameLayout subContent = rootView.findViewById(id);
      if (subContent == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new ActivityBaseBinding((FrameLayout) rootView, headContent, noNetError,
          rootLayoutContent, subContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
