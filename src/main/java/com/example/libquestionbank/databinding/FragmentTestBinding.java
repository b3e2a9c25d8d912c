/*
 * Gives typed access to the three required views of the fragment_test layout, whose root is a
 * FrameLayout. Each inflate overload creates the layout and passes its root to bind. bind looks
 * the children up by id in a fixed order and builds the binding only when all three are found. The
 * fields are final and keep the views found at bind time.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.libquestionbank.R;
import com.example.libquestionbank.views.NewCustomSwipe;

public final class FragmentTestBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NewCustomSwipe course1SwipeRefresh;

  @NonNull
  public final ViewStub noNetError;

  @NonNull
  public final RecyclerView recyclerview;

  private FragmentTestBinding(@NonNull FrameLayout rootView,
      @NonNull NewCustomSwipe course1SwipeRefresh, @NonNull ViewStub noNetError,
      @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.course1SwipeRefresh = course1SwipeRefresh;
    // This holds the ViewStub itself. Inflating the stub removes it from the tree, so the inflated
    // view must then come from ViewStub.inflate(), and binding the same root again would fail on
    // no_net_error.
    this.noNetError = noNetError;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToRoot false lets the inflater derive layout params from it without
    // attaching; attaching is done below.
    View root = inflater.inflate(R.layout.fragment_test, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTestBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.course1_swipe_refresh;
      NewCustomSwipe course1SwipeRefresh = rootView.findViewById(id);
      if (course1SwipeRefresh == null) {
        break missingId;
      }

      id = R.id.no_net_error;
      ViewStub noNetError = rootView.findViewById(id);
      if (noNetError == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      return new FragmentTestBinding((FrameLayout) rootView, course1SwipeRefresh, noNetError,
          recyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
