/*
 * Binds the homepage_main_act_layout layout, whose root is a DrawerLayout published both through
 * getRoot and as dlNav. No child is looked up, so bind only rejects a null root and casts it.
 */
package com.galtenix.homepage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.galtenix.homepage.R;

public final class HomepageMainActLayoutBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout dlNav;

  private HomepageMainActLayoutBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout dlNav) {
    this.rootView = rootView;
    this.dlNav = dlNav;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomepageMainActLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomepageMainActLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the new DrawerLayout rather than the parent; addView then
    // attaches it only when asked.
    View root = inflater.inflate(R.layout.homepage_main_act_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomepageMainActLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // dlNav and rootView are the same DrawerLayout instance; the cast throws ClassCastException if
    // the root is another type.
    DrawerLayout dlNav = (DrawerLayout) rootView;

    return new HomepageMainActLayoutBinding((DrawerLayout) rootView, dlNav);
  }
}
