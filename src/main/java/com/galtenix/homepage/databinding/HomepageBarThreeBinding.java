/*
 * Binds the homepage_bar_three layout, a RelativeLayout bar containing back and menu images, a
 * title text and a version tip view. bind casts the root, which is also exposed as rlBar, then
 * looks up the four children in a fixed order. The first one missing stops the search, and the
 * exception names that ID.
 */
package com.galtenix.homepage.databinding;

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

import com.galtenix.homepage.R;

public final class HomepageBarThreeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlBar;

  @NonNull
  public final ImageView v2Back;

  @NonNull
  public final ImageView v2Menu;

  @NonNull
  public final TextView v2Title;

  @NonNull
  public final View versionTipView;

  private HomepageBarThreeBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlBar,
      @NonNull ImageView v2Back, @NonNull ImageView v2Menu, @NonNull TextView v2Title,
      @NonNull View versionTipView) {
    this.rootView = rootView;
    this.rlBar = rlBar;
    this.v2Back = v2Back;
    this.v2Menu = v2Menu;
    this.v2Title = v2Title;
    this.versionTipView = versionTipView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomepageBarThreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomepageBarThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.homepage_bar_three, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomepageBarThreeBinding bind(@NonNull View rootView) {
    // rlBar is the root itself, not a child, so it needs no lookup and cannot be the missing view.
    RelativeLayout rlBar = (RelativeLayout) rootView;

    int id;
    // Each lookup overwrites id before searching, so after a break id names the view that failed;
    // for example, if v2_menu is absent, id is R.id.v2_menu and v2_title is never searched.
    missingId: {
      id = R.id.v2_back;
      ImageView v2Back = ViewBindings.findChildViewById(rootView, id);
      if (v2Back == null) {
        break missingId;
      }

      id = R.id.v2_menu;
      ImageView v2Menu = ViewBindings.findChildViewById(rootView, id);
      if (v2Menu == null) {
        break missingId;
      }

      id = R.id.v2_title;
      TextView v2Title = ViewBindings.findChildViewById(rootView, id);
      if (v2Title == null) {
        break missingId;
      }

      id = R.id.version_tip_view;
      // versionTipView is typed as plain View, so any widget type carrying this ID is accepted.
      View versionTipView = ViewBindings.findChildViewById(rootView, id);
      if (versionTipView == null) {
        break missingId;
      }

      return new HomepageBarThreeBinding((RelativeLayout) rootView, rlBar, v2Back, v2Menu, v2Title,
          versionTipView);
    }
    // Reached only through a break; a successful bind returns from inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
