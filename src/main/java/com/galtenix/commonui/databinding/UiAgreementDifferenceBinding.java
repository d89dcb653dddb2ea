/*
 * Gives typed access to the LinearLayout root of the ui_agreement_difference layout, which exposes
 * no child views. The inflate overloads create the tree and delegate to bind, which rejects null
 * and casts the root before wrapping it.
 */
package com.galtenix.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galtenix.commonui.R;

public final class UiAgreementDifferenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private UiAgreementDifferenceBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiAgreementDifferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiAgreementDifferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_agreement_difference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiAgreementDifferenceBinding bind(@NonNull View rootView) {
    // Only a null root is rejected here; with no child ids to check, any LinearLayout passed in
    // yields a binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the view is not a LinearLayout, for example a root
    // inflated from a different layout.
    return new UiAgreementDifferenceBinding((LinearLayout) rootView);
  }
}
