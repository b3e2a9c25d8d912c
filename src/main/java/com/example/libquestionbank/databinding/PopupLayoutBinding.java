/*
 * Binds the popup_layout layout, a FrameLayout root, to typed fields including a
 * FlexibleRichTextView. bind looks up iv_close and ll_stem_content, takes rootPopupWindow straight
 * from the root without a lookup, then looks up stem_content. Any missing id ends in a
 * NullPointerException that names it. rootView and rootPopupWindow are the same FrameLayout
 * object.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.daquexian.flexiblerichtextview.FlexibleRichTextView;
import com.example.libquestionbank.R;

public final class PopupLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final FlexibleRichTextView llStemContent;

  @NonNull
  public final FrameLayout rootPopupWindow;

  @NonNull
  public final TextView stemContent;

  private PopupLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivClose,
      @NonNull FlexibleRichTextView llStemContent, @NonNull FrameLayout rootPopupWindow,
      @NonNull TextView stemContent) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.llStemContent = llStemContent;
    this.rootPopupWindow = rootPopupWindow;
    this.stemContent = stemContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. The root is added below when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.popup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupLayoutBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_stem_content;
      FlexibleRichTextView llStemContent = rootView.findViewById(id);
      if (llStemContent == null) {
        break missingId;
      }

      // There is no lookup and no change to id here; the root is reused. A root that is not a
      // FrameLayout throws ClassCastException at this cast rather than the missing-view error.
      FrameLayout rootPopupWindow = (FrameLayout) rootView;

      id = R.id.stem_content;
      // If this lookup fails, id holds stem_content, so the message names it even though the
      // rootPopupWindow step came in between.
      TextView stemContent = rootView.findViewById(id);
      if (stemContent == null) {
        break missingId;
      }

      return new PopupLayoutBinding((FrameLayout) rootView, ivClose, llStemContent, rootPopupWindow,
          stemContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
