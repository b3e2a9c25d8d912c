/*
 * Binds the no_net_work layout, a FrameLayout root, to its one required Button, netErrorTryAgain.
 * Both inflate overloads inflate the layout and pass the root to bind. bind finds
 * net_error_try_again by id or throws a NullPointerException naming it. The root and the button
 * are fixed once the binding is built.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.libquestionbank.R;

public final class NoNetWorkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button netErrorTryAgain;

  private NoNetWorkBinding(@NonNull FrameLayout rootView, @NonNull Button netErrorTryAgain) {
    this.rootView = rootView;
    this.netErrorTryAgain = netErrorTryAgain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoNetWorkBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root element's layout_ attributes are not applied as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoNetWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.no_net_work, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true; parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoNetWorkBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.net_error_try_again;
      Button netErrorTryAgain = rootView.findViewById(id);
      if (netErrorTryAgain == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new NoNetWorkBinding((FrameLayout) rootView, netErrorTryAgain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
