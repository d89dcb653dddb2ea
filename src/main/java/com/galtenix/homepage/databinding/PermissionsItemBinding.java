/*
 * Binds a layout that consists of a single TextView, so the root and its only named view are the
 * same object. inflate parses the layout and hands the root to bind, which needs no child lookups.
 */
package com.galtenix.homepage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galtenix.homepage.R;

public final class PermissionsItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Refers to the same TextView as rootView; there is no separate child.
   */
  @NonNull
  public final TextView bodyItem;

  private PermissionsItemBinding(@NonNull TextView rootView, @NonNull TextView bodyItem) {
    this.rootView = rootView;
    this.bodyItem = bodyItem;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.permissions_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionsItemBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly despite the @NonNull annotation, because the annotation is not
    // enforced at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a TextView.
    TextView bodyItem = (TextView) rootView;

    return new PermissionsItemBinding((TextView) rootView, bodyItem);
  }
}
