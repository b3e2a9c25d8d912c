/*
 * Binds the fragment_question_bank layout: a FrameLayout root with a NewCustomSwipe, a ViewStub
 * and a RecyclerView. inflate builds the tree and defers to bind. bind requires all three ids and
 * throws on the first one that is missing. The binding's final fields refer to that one tree for
 * its whole life.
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

public final class FragmentQuestionBankBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NewCustomSwipe course1SwipeRefresh;

  @NonNull
  public final ViewStub noNetError;

  @NonNull
  public final RecyclerView recyclerview;

  private FragmentQuestionBankBinding(@NonNull FrameLayout rootView,
      @NonNull NewCustomSwipe course1SwipeRefresh, @NonNull ViewStub noNetError,
      @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.course1SwipeRefresh = course1SwipeRefresh;
    this.noNetError = noNetError;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionBankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, because attachToRoot is false. The explicit addView
    // below handles attaching.
    View root = inflater.inflate(R.layout.fragment_question_bank, parent, false);
    // Calling with attachToParent true and a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionBankBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    // Lookups run in the order course1_swipe_refresh, no_net_error, recyclerview, and stop at the
    // first null. A lookup finds the stub only while it has not yet been inflated, so bind must
    // run on a fresh tree.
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

      // The top element must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentQuestionBankBinding((FrameLayout) rootView, course1SwipeRefresh,
          noNetError, recyclerview);
    }
    // id names the view whose lookup returned null. getResourceName gives its name in
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
