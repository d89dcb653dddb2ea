/*
 * Binds ui_permissions_item, a layout whose root is itself a single TextView, so the binding needs
 * no child lookup and both rootView and bodyItem refer to that one view.
 */
package com.galtenix.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galtenix.commonui.R;

public final class UiPermissionsItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView, not a child of it.
   */
  @NonNull
  public final TextView bodyItem;

  private UiPermissionsItemBinding(@NonNull TextView rootView, @NonNull TextView bodyItem) {
    this.rootView = rootView;
    this.bodyItem = bodyItem;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static UiPermissionsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiPermissionsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so only the check below decides whether the view
    // is added; parent still supplies layout params.
    View root = inflater.inflate(R.layout.ui_permissions_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiPermissionsItemBinding bind(@NonNull View rootView) {
    // Explicit check despite the annotation; casting null would not throw, so without it a null
    // view would yield a binding holding null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView bodyItem = (TextView) rootView;

    return new UiPermissionsItemBinding((TextView) rootView, bodyItem);
  }
}
