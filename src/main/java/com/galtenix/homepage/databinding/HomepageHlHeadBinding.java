/*
 * Binds the homepage_hl_head layout, which has the same shape as the head2 binding: a
 * RelativeLayout root, also published as hlBar, and a required ImageView child. Callers reach the
 * views through the fields after inflate or bind. bind throws a NullPointerException naming the
 * resource when the image is not found among the root's descendants.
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

public final class HomepageHlHeadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView guideViewBack;

  @NonNull
  public final RelativeLayout hlBar;

  private HomepageHlHeadBinding(@NonNull RelativeLayout rootView,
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
  public static HomepageHlHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomepageHlHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.homepage_hl_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomepageHlHeadBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the single exit for failed lookups: break skips the return and reaches
    // the throw with id still set.
    missingId: {
      id = R.id.guide_view_back;
      ImageView guideViewBack = ViewBindings.findChildViewById(rootView, id);
      if (guideViewBack == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout hlBar = (RelativeLayout) rootView;

      return new HomepageHlHeadBinding((RelativeLayout) rootView, guideViewBack, hlBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
