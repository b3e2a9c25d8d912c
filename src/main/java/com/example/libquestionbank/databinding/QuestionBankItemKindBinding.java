/*
 * Binds a list-item layout with a LinearLayout root, an image and a name text. bind looks up tv_bg
 * and then tv_name, and constructs the binding only when both exist. Otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.example.libquestionbank.R;

public final class QuestionBankItemKindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView tvBg;

  @NonNull
  public final TextView tvName;

  private QuestionBankItemKindBinding(@NonNull LinearLayout rootView, @NonNull ImageView tvBg, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.tvBg = tvBg;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionBankItemKindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionBankItemKindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the returned view is the item root; an attached inflate
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.question_bank_item_kind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionBankItemKindBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order decides the report: if both ids are absent, only tv_bg is named.
      id = R.id.tv_bg;
      ImageView tvBg = rootView.findViewById(id);
      if (tvBg == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException, not the missing-view error.
      return new QuestionBankItemKindBinding((LinearLayout) rootView, tvBg, tvName);
    }
    // getResourceName turns the int id into its package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
