/*
 * Binds the fragment_test_item layout, whose root is a CardView, to typed fields for its three
 * required child views. The inflate overloads build the view tree and hand the root to bind. bind
 * resolves content, paper_logo and paper_text in that order and stops at the first one missing.
 * The private constructor runs only when all three are found, so every field of a built binding is
 * non-null.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.example.libquestionbank.R;

public final class FragmentTestItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView paperLogo;

  @NonNull
  public final TextView paperText;

  private FragmentTestItemBinding(@NonNull CardView rootView, @NonNull LinearLayout content,
      @NonNull ImageView paperLogo, @NonNull TextView paperText) {
    this.rootView = rootView;
    this.content = content;
    this.paperLogo = paperLogo;
    this.paperText = paperText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTestItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to compute layout params here. With attachToParent true the root is
    // added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_test_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTestItemBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.content;
      LinearLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.paper_logo;
      ImageView paperLogo = rootView.findViewById(id);
      if (paperLogo == null) {
        break missingId;
      }

      id = R.id.paper_text;
      TextView paperText = rootView.findViewById(id);
      if (paperText == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a CardView.
      return new FragmentTestItemBinding((CardView) rootView, content, paperLogo, paperText);
    }
    // On a break, id still holds the lookup that failed: for example paper_logo, if content was
    // found but paper_logo was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
