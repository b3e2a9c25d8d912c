/*
 * Binds the dialog_write_add_photo layout, a LinearLayout root, to four children: TextViews under
 * tv_camera, tv_close and tv_gallery, and a LinearLayout under tv_sure. inflate produces the tree
 * and delegates to bind. bind resolves the children in that order and constructs the binding only
 * after every lookup succeeds. The first failed lookup ends the labeled block, and its id becomes
 * the exception message.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.libquestionbank.R;

public final class DialogWriteAddPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCamera;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvGallery;

  /**
   * This field is a LinearLayout because bind assigns the tv_sure lookup to a LinearLayout. A
   * layout that puts a view of an unrelated type under that id fails the assignment with
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout tvSure;

  private DialogWriteAddPhotoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCamera,
      @NonNull TextView tvClose, @NonNull TextView tvGallery, @NonNull LinearLayout tvSure) {
    this.rootView = rootView;
    this.tvCamera = tvCamera;
    this.tvClose = tvClose;
    this.tvGallery = tvGallery;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWriteAddPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWriteAddPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_write_add_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWriteAddPhotoBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      // Each id is stored before its lookup so that, if the result is null, the code after the
      // block can turn exactly that id into a resource name.
      id = R.id.tv_camera;
      TextView tvCamera = rootView.findViewById(id);
      if (tvCamera == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = rootView.findViewById(id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_gallery;
      TextView tvGallery = rootView.findViewById(id);
      if (tvGallery == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      LinearLayout tvSure = rootView.findViewById(id);
      if (tvSure == null) {
        break missingId;
      }

      return new DialogWriteAddPhotoBinding((LinearLayout) rootView, tvCamera, tvClose, tvGallery,
          tvSure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
