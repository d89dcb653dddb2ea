/*
 * Binds the ui_bar_two layout, a RelativeLayout bar exposing a back ImageView and a title
 * TextView. inflate builds the tree and optionally attaches it, then bind casts the root and
 * resolves both children by id in order. A failed lookup ends in a NullPointerException naming the
 * missing id, and no binding is returned.
 */
package com.galtenix.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtenix.commonui.R;

public final class UiBarTwoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlBar;

  @NonNull
  public final ImageView uiBarBack2;

  @NonNull
  public final TextView uiBarTitle2;

  private UiBarTwoBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlBar,
      @NonNull ImageView uiBarBack2, @NonNull TextView uiBarTitle2) {
    this.rootView = rootView;
    this.rlBar = rlBar;
    this.uiBarBack2 = uiBarBack2;
    this.uiBarTitle2 = uiBarTitle2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiBarTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiBarTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_bar_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiBarTwoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // rlBar is not a child view but the root cast to RelativeLayout, so it and getRoot return
      // the same object.
      RelativeLayout rlBar = (RelativeLayout) rootView;

      id = R.id.ui_bar_back2;
      ImageView uiBarBack2 = ViewBindings.findChildViewById(rootView, id);
      if (uiBarBack2 == null) {
        break missingId;
      }

      // If both ids were absent, only ui_bar_back2 would be reported, because the first failed
      // lookup leaves the block before id is reassigned.
      id = R.id.ui_bar_title2;
      TextView uiBarTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (uiBarTitle2 == null) {
        break missingId;
      }

      // Both views were found by this point, so every field set by the constructor is non-null.
      return new UiBarTwoBinding((RelativeLayout) rootView, rlBar, uiBarBack2, uiBarTitle2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
