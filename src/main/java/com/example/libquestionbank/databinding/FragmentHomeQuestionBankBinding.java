/*
 * Binds the fragment_home_question_bank layout. Its root is a LinearLayout that holds a ViewPager2
 * named content and a MagicIndicator named head. inflate creates the tree and passes its root to
 * bind. bind finds both views by id or throws, then builds an instance whose final fields stay
 * tied to that one tree.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.example.libquestionbank.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentHomeQuestionBankBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 content;

  @NonNull
  public final MagicIndicator head;

  private FragmentHomeQuestionBankBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager2 content, @NonNull MagicIndicator head) {
    this.rootView = rootView;
    this.content = content;
    this.head = head;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeQuestionBankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeQuestionBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching is wanted. addView below does the attach, so
    // root is the inflated view, not parent.
    View root = inflater.inflate(R.layout.fragment_home_question_bank, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeQuestionBankBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    // content is checked before head. If both are missing, the thrown message names content.
    missingId: {
      id = R.id.content;
      ViewPager2 content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.head;
      MagicIndicator head = rootView.findViewById(id);
      if (head == null) {
        break missingId;
      }

      // The cast requires a LinearLayout at the top of the layout. Otherwise ClassCastException is
      // thrown after both lookups succeed.
      return new FragmentHomeQuestionBankBinding((LinearLayout) rootView, content, head);
    }
    // Reached only when a lookup returned null. id then holds that view's resource id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
