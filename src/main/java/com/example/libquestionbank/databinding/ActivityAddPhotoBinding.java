/*
 * Holds typed references to the views of the add-photo layout, found once when the binding is
 * built. inflate creates the layout and passes its root to bind, which calls the private
 * constructor. There each field comes from find in declaration order, so the first id absent from
 * the layout stops construction with an exception naming it. The root must be a LinearLayout.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.libquestionbank.R;

/** Binding for activity_add_photo: a LinearLayout root with the photo list, the recognised text and its buttons. */
public final class ActivityAddPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llDistinguish;

  @NonNull
  public final ImageView ivTitleLeft;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView imgTop;

  @NonNull
  public final TextView tvDistinguish;

  @NonNull
  public final RelativeLayout rlAdd;

  @NonNull
  public final RecyclerView rcyPhoto;

  @NonNull
  public final RelativeLayout rlDistinguish;

  @NonNull
  public final EditText etResult;

  @NonNull
  public final TextView tvNumWords;

  @NonNull
  public final TextView tvUpdate;

  @NonNull
  public final TextView tvStart;

  private ActivityAddPhotoBinding(@NonNull View root) {
    // A root that is not a LinearLayout throws ClassCastException before any lookup.
    this.rootView = (LinearLayout) root;
    this.llDistinguish = find(root, R.id.ll_distinguish);
    this.ivTitleLeft = find(root, R.id.iv_title_left);
    this.tvTitle = find(root, R.id.tv_title);
    this.imgTop = find(root, R.id.img_top);
    this.tvDistinguish = find(root, R.id.tv_distinguish);
    this.rlAdd = find(root, R.id.rl_add);
    this.rcyPhoto = find(root, R.id.rcy_photo);
    this.rlDistinguish = find(root, R.id.rl_distinguish);
    this.etResult = find(root, R.id.et_result);
    this.tvNumWords = find(root, R.id.tv_num_words);
    this.tvUpdate = find(root, R.id.tv_update);
    this.tvStart = find(root, R.id.tv_start);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // In this form there is no parent, so the root gets no layout params from one and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout's own root, since
    // inflating with true would return the parent; the parent still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_add_photo, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddPhotoBinding bind(@NonNull View rootView) {
    return new ActivityAddPhotoBinding(rootView);
  }

  /** The view with this id; a missing one is named in the exception. */
  @SuppressWarnings("unchecked")
  private static <T extends View> T find(View root, int id) {
    // findViewById searches the whole tree under root, including root itself.
    View view = root.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return (T) view;
  }
}
