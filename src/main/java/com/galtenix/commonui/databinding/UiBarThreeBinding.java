/*
 * Binds the ui_bar_three layout, a RelativeLayout bar with two image views and a title text. bind
 * casts the root, then looks up the three children in a fixed order; the first missing one stops
 * the search and causes a NullPointerException naming its id. The rlBar field and getRoot refer to
 * the same RelativeLayout object.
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

public final class UiBarThreeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlBar;

  @NonNull
  public final ImageView uiBarBack3;

  @NonNull
  public final ImageView uiBarMenu;

  @NonNull
  public final TextView uiBarTitle3;

  private UiBarThreeBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlBar,
      @NonNull ImageView uiBarBack3, @NonNull ImageView uiBarMenu,
      @NonNull TextView uiBarTitle3) {
    this.rootView = rootView;
    this.rlBar = rlBar;
    this.uiBarBack3 = uiBarBack3;
    this.uiBarMenu = uiBarMenu;
    this.uiBarTitle3 = uiBarTitle3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiBarThreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiBarThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_bar_three, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiBarThreeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // rlBar is the root itself, cast before any lookup, so a root of another type fails with
      // ClassCastException before any id is checked.
      RelativeLayout rlBar = (RelativeLayout) rootView;

      id = R.id.ui_bar_back3;
      ImageView uiBarBack3 = ViewBindings.findChildViewById(rootView, id);
      if (uiBarBack3 == null) {
        break missingId;
      }

      // Lookups run in field order: if ui_bar_back3 is present but ui_bar_menu is absent, id still
      // holds ui_bar_menu when the block is left, that name is reported, and ui_bar_title3 is
      // never searched.
      id = R.id.ui_bar_menu;
      ImageView uiBarMenu = ViewBindings.findChildViewById(rootView, id);
      if (uiBarMenu == null) {
        break missingId;
      }

      id = R.id.ui_bar_title3;
      TextView uiBarTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (uiBarTitle3 == null) {
        break missingId;
      }

      // The root appears twice in this call, once as the private root and once as rlBar, so both
      // fields hold one view.
      return new UiBarThreeBinding((RelativeLayout) rootView, rlBar, uiBarBack3, uiBarMenu,
          uiBarTitle3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
