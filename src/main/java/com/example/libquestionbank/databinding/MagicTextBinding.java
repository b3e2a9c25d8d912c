/*
 * Binds the magic_text layout, a LinearLayout root, to one typed field, tvMegicTitle. Each inflate
 * overload creates the layout and calls bind. bind looks up tv_megic_title and throws a
 * NullPointerException naming it if it is absent, so a returned binding always holds a non-null
 * view.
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

public final class MagicTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMegicTitle;

  private MagicTextBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMegicTitle) {
    this.rootView = rootView;
    this.tvMegicTitle = tvMegicTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MagicTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MagicTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. A true attachToParent adds the
    // root by hand and then needs a non-null parent.
    View root = inflater.inflate(R.layout.magic_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MagicTextBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_megic_title;
      TextView tvMegicTitle = rootView.findViewById(id);
      if (tvMegicTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new MagicTextBinding((LinearLayout) rootView, tvMegicTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
