/*
 * Binds a layout made of a bare LinearLayout with no child ids to look up. The binding holds only
 * the root, so bind can fail only on a null root or a root that is not a LinearLayout.
 */
package com.example.libquestionbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.example.libquestionbank.R;

public final class QuestionBankKindBottomDecorateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private QuestionBankKindBottomDecorateBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionBankKindBottomDecorateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionBankKindBottomDecorateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the result as the decoration root; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.question_bank_kind_bottom_decorate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionBankKindBottomDecorateBinding bind(@NonNull View rootView) {
    // Without this check, a null root would be cast without error and stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new QuestionBankKindBottomDecorateBinding((LinearLayout) rootView);
  }
}
