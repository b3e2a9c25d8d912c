/*
 * Binds the fragment_question layout, whose root is a LinearLayout. inflate builds the tree and
 * passes its root to bind. bind looks up eleven required descendants by id; the twelfth field,
 * root, is the root view itself. The two ViewStub fields, singleChoose and doubleChoose, are
 * placeholders that callers can inflate later. bind returns a binding only when every lookup
 * succeeds, and all fields are final.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.daquexian.flexiblerichtextview.FlexibleRichTextView;
import com.example.libquestionbank.R;

public final class FragmentQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout choose;

  @NonNull
  public final LinearLayout chooseContentRoot;

  @NonNull
  public final TextView correctAnswer;

  @NonNull
  public final ViewStub doubleChoose;

  @NonNull
  public final FlexibleRichTextView llContent;

  @NonNull
  public final FlexibleRichTextView llCorrectAnswer;

  @NonNull
  public final TextView myAnswer;

  @NonNull
  public final TextView referenceAnswer;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ViewStub singleChoose;

  @NonNull
  public final TextView titleContent;

  @NonNull
  public final TextView tvContent;

  private FragmentQuestionBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout choose,
      @NonNull LinearLayout chooseContentRoot, @NonNull TextView correctAnswer,
      @NonNull ViewStub doubleChoose, @NonNull FlexibleRichTextView llContent,
      @NonNull FlexibleRichTextView llCorrectAnswer, @NonNull TextView myAnswer,
      @NonNull TextView referenceAnswer, @NonNull LinearLayout root,
      @NonNull ViewStub singleChoose, @NonNull TextView titleContent, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.choose = choose;
    this.chooseContentRoot = chooseContentRoot;
    this.correctAnswer = correctAnswer;
    this.doubleChoose = doubleChoose;
    this.llContent = llContent;
    this.llCorrectAnswer = llCorrectAnswer;
    this.myAnswer = myAnswer;
    this.referenceAnswer = referenceAnswer;
    this.root = root;
    this.singleChoose = singleChoose;
    this.titleContent = titleContent;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here. Any attach is done by addView below, so root is always the
    // inflated view.
    View root = inflater.inflate(R.layout.fragment_question, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    // Each step stores the id before findViewById, so a break leaves id naming the missing view.
    // Checks stop at the first null, in the order written. For example, if my_answer and
    // tv_content are both absent, the message names my_answer.
    missingId: {
      id = R.id.choose;
      LinearLayout choose = rootView.findViewById(id);
      if (choose == null) {
        break missingId;
      }

      id = R.id.choose_content_root;
      LinearLayout chooseContentRoot = rootView.findViewById(id);
      if (chooseContentRoot == null) {
        break missingId;
      }

      id = R.id.correct_answer;
      TextView correctAnswer = rootView.findViewById(id);
      if (correctAnswer == null) {
        break missingId;
      }

      id = R.id.double_choose;
      ViewStub doubleChoose = rootView.findViewById(id);
      if (doubleChoose == null) {
        break missingId;
      }

      id = R.id.ll_content;
      FlexibleRichTextView llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_correct_answer;
      FlexibleRichTextView llCorrectAnswer = rootView.findViewById(id);
      if (llCorrectAnswer == null) {
        break missingId;
      }

      id = R.id.my_answer;
      TextView myAnswer = rootView.findViewById(id);
      if (myAnswer == null) {
        break missingId;
      }

      id = R.id.reference_answer;
      TextView referenceAnswer = rootView.findViewById(id);
      if (referenceAnswer == null) {
        break missingId;
      }

      // This cast takes no id, so a failure here is a ClassCastException, not the missing-view
      // exception. It runs after the first eight lookups, so a root that is not a LinearLayout is
      // reported only when those eight views are all found.
      LinearLayout root = (LinearLayout) rootView;

      // The ViewStub is found only while it has not been inflated, so bind must run on a fresh
      // tree.
      id = R.id.single_choose;
      ViewStub singleChoose = rootView.findViewById(id);
      if (singleChoose == null) {
        break missingId;
      }

      id = R.id.title_content;
      TextView titleContent = rootView.findViewById(id);
      if (titleContent == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // rootView is cast again here. The same object fills both the rootView field and the root
      // field.
      return new FragmentQuestionBinding((LinearLayout) rootView, choose, chooseContentRoot,
          correctAnswer, doubleChoose, llContent, llCorrectAnswer, myAnswer, referenceAnswer, root,
          singleChoose, titleContent, tvContent);
    }
    // Reached only when one of the eleven lookups returned null. id holds that view's resource id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
