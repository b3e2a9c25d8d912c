/*
 * Binds the base_head_layout view tree to public final fields: a RelativeLayout root with a
 * TextView under centerTitle, an ImageView under leftView and a TextView under rightView. inflate
 * creates the tree, and bind resolves the three children in a fixed order, stopping at the first
 * one that findViewById cannot find. The labeled block leaves that id in the local variable, so
 * the thrown NullPointerException names it.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.libquestionbank.R;

public final class BaseHeadLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView centerTitle;

  @NonNull
  public final ImageView leftView;

  @NonNull
  public final TextView rightView;

  private BaseHeadLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView centerTitle,
      @NonNull ImageView leftView, @NonNull TextView rightView) {
    this.rootView = rootView;
    this.centerTitle = centerTitle;
    this.leftView = leftView;
    this.rightView = rightView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseHeadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseHeadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_head_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseHeadLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // The lookups run centerTitle, then leftView, then rightView. If both centerTitle and
    // rightView were missing, only R.id.centerTitle would be reported, because the block exits at
    // the first null.
    missingId: {
      id = R.id.centerTitle;
      TextView centerTitle = rootView.findViewById(id);
      if (centerTitle == null) {
        break missingId;
      }

      id = R.id.leftView;
      ImageView leftView = rootView.findViewById(id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.rightView;
      TextView rightView = rootView.findViewById(id);
      if (rightView == null) {
        break missingId;
      }

      // Reaching this line means all three lookups returned views, which is why the fields can be
      // declared @NonNull.
      return new BaseHeadLayoutBinding((RelativeLayout) rootView, centerTitle, leftView,
          rightView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
