/*
 * Binds the item_foot_add_photo layout, rooted in a LinearLayout, to typed fields. bind takes
 * llFoot directly from the root without a lookup, then resolves upload_image by id, so only
 * upload_image can be reported missing. The private constructor receives the same LinearLayout
 * twice, as rootView and as llFoot, so getRoot() and llFoot return one object.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.libquestionbank.R;

public final class ItemFootAddPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llFoot;

  @NonNull
  public final ImageView uploadImage;

  private ItemFootAddPhotoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llFoot,
      @NonNull ImageView uploadImage) {
    this.rootView = rootView;
    this.llFoot = llFoot;
    this.uploadImage = uploadImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFootAddPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFootAddPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params. When attachToParent is true it must be non-null,
    // because the root is added to it by hand.
    View root = inflater.inflate(R.layout.item_foot_add_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFootAddPhotoBinding bind(@NonNull View rootView) {
    // The root view itself is the llFoot layout.
    LinearLayout llFoot = (LinearLayout) rootView;

    // A root that is not a LinearLayout fails with ClassCastException at the llFoot cast, before
    // upload_image is looked up.
    int id;
    missingId: {
      id = R.id.upload_image;
      ImageView uploadImage = rootView.findViewById(id);
      if (uploadImage == null) {
        break missingId;
      }

      return new ItemFootAddPhotoBinding((LinearLayout) rootView, llFoot, uploadImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
