/*
 * Holds typed references into a layout rooted at a LinearLayout with one required child,
 * guide_view_body. Both inflate overloads end in bind, which either returns the holder or throws a
 * NullPointerException naming the missing view.
 */
package com.galtenix.homepage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtenix.homepage.R;

public final class HomepageTipsLayoutSixBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout guideViewBody;

  private HomepageTipsLayoutSixBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout guideViewBody) {
    this.rootView = rootView;
    this.guideViewBody = guideViewBody;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomepageTipsLayoutSixBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root comes back detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomepageTipsLayoutSixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.homepage_tips_layout_six, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomepageTipsLayoutSixBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at R.id.guide_view_body, which is the id the error message below reports.
    missingId: {
      id = R.id.guide_view_body;
      LinearLayout guideViewBody = ViewBindings.findChildViewById(rootView, id);
      if (guideViewBody == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other type throws
      // ClassCastException.
      return new HomepageTipsLayoutSixBinding((LinearLayout) rootView, guideViewBody);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
