/*
 * Binds the item_write_add_photo layout, whose root is a CardView, to eight typed fields for its
 * child views, including a NewCircularProgressView. Both inflate overloads inflate the layout and
 * pass the root to bind. bind looks up every id in declaration order and constructs the binding
 * only when all eight are found. The first missing id stops the lookups and is reported by
 * resource name in a NullPointerException. The fields are final and fixed to the views found at
 * bind time.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.example.libquestionbank.R;
import com.example.libquestionbank.views.NewCircularProgressView;

public final class ItemWriteAddPhotoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgPhoto;

  @NonNull
  public final ImageView imgStatus;

  @NonNull
  public final LinearLayout llAlpha;

  @NonNull
  public final NewCircularProgressView progressBar;

  @NonNull
  public final RelativeLayout rlBackground;

  @NonNull
  public final TextView tvStatus;

  /**
   * This field is typed as plain View, so any view class under view_line satisfies the lookup.
   */
  @NonNull
  public final View viewLine;

  private ItemWriteAddPhotoBinding(@NonNull CardView rootView, @NonNull ImageView imgClose,
      @NonNull ImageView imgPhoto, @NonNull ImageView imgStatus, @NonNull LinearLayout llAlpha,
      @NonNull NewCircularProgressView progressBar, @NonNull RelativeLayout rlBackground,
      @NonNull TextView tvStatus, @NonNull View viewLine) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.imgPhoto = imgPhoto;
    this.imgStatus = imgStatus;
    this.llAlpha = llAlpha;
    this.progressBar = progressBar;
    this.rlBackground = rlBackground;
    this.tvStatus = tvStatus;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWriteAddPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWriteAddPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent, when given, only supplies layout params. The root is added
    // below if asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_write_add_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWriteAddPhotoBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, so a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order. For example, if img_photo and tv_status are both absent,
    // img_photo is the one named, because the block is left at the first null.
    missingId: {
      id = R.id.img_close;
      ImageView imgClose = rootView.findViewById(id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_photo;
      ImageView imgPhoto = rootView.findViewById(id);
      if (imgPhoto == null) {
        break missingId;
      }

      id = R.id.img_status;
      ImageView imgStatus = rootView.findViewById(id);
      if (imgStatus == null) {
        break missingId;
      }

      id = R.id.ll_alpha;
      LinearLayout llAlpha = rootView.findViewById(id);
      if (llAlpha == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      NewCircularProgressView progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rl_background;
      RelativeLayout rlBackground = rootView.findViewById(id);
      if (rlBackground == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a CardView.
      return new ItemWriteAddPhotoBinding((CardView) rootView, imgClose, imgPhoto, imgStatus,
          llAlpha, progressBar, rlBackground, tvStatus, viewLine);
    }
    // id still holds the lookup that failed when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
