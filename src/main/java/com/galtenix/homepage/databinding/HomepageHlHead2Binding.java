/*
 * Binds the homepage_hl_head2 layout, a RelativeLayout root with one required ImageView child.
 * bind finds the image by ID, then exposes the root twice, as rootView through getRoot and as the
 * public hlBar field. A missing image makes bind throw with the image's resource name.
 */
package com.galtenix.homepage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtenix.homepage.R;

public final class HomepageHlHead2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView guideViewBack;

  @NonNull
  public final RelativeLayout hlBar;

  private HomepageHlHead2Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView guideViewBack, @NonNull RelativeLayout hlBar) {
    this.rootView = rootView;
    this.guideViewBack = guideViewBack;
    this.hlBar = hlBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomepageHlHead2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomepageHlHead2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new root, which bind needs; attaching by hand
    // afterwards keeps that.
    View root = inflater.inflate(R.layout.homepage_hl_head2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomepageHlHead2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.guide_view_back;
      ImageView guideViewBack = ViewBindings.findChildViewById(rootView, id);
      if (guideViewBack == null) {
        break missingId;
      }

      // hlBar is the root itself, so it is taken by cast after the only lookup and can never be
      // the missing view.
      RelativeLayout hlBar = (RelativeLayout) rootView;

      return new HomepageHlHead2Binding((RelativeLayout) rootView, guideViewBack, hlBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
