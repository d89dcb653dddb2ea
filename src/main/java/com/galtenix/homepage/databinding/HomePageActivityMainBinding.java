/*
 * Wraps the home_page_activity_main layout, whose root is a ConstraintLayout with no child views
 * exposed by ID. The one-argument inflate delegates with no parent. The three-argument form
 * inflates, optionally attaches the root and passes it to bind, which rejects null and casts it.
 */
package com.galtenix.homepage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galtenix.homepage.R;

public final class HomePageActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private HomePageActivityMainBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomePageActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomePageActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the new root rather than the parent, and the
    // addView below does the attaching only when asked.
    View root = inflater.inflate(R.layout.home_page_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomePageActivityMainBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a ConstraintLayout.
    return new HomePageActivityMainBinding((ConstraintLayout) rootView);
  }
}
