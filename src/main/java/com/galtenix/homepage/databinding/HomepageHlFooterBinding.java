/*
 * Binds the homepage_hl_footer layout: a LinearLayout root and one required TextView child. bind
 * searches the root's descendants for that ID. On success it returns the binding; otherwise it
 * falls through the labeled block and throws a NullPointerException naming the missing resource.
 */
package com.galtenix.homepage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtenix.homepage.R;

public final class HomepageHlFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView guideViewQuit;

  private HomepageHlFooterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView guideViewQuit) {
    this.rootView = rootView;
    this.guideViewQuit = guideViewQuit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomepageHlFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build LayoutParams from, so the root's
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomepageHlFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.homepage_hl_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomepageHlFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.guide_view_quit;
      TextView guideViewQuit = ViewBindings.findChildViewById(rootView, id);
      if (guideViewQuit == null) {
        break missingId;
      }

      return new HomepageHlFooterBinding((LinearLayout) rootView, guideViewQuit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, in package:id/name form, so the absent view can
    // be identified from the log.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
