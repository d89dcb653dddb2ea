/*
 * Wraps a layout whose root is a LinearLayout holding one required child, guide_view_body. The
 * inflate overloads parse the layout and pass its root to bind. bind looks up that child and
 * either builds the holder or throws naming the missing id.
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

public final class HomepageTipsLayoutLastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout guideViewBody;

  private HomepageTipsLayoutLastBinding(@NonNull LinearLayout rootView,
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
  public static HomepageTipsLayoutLastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomepageTipsLayoutLastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root, which bind needs; the
    // parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.homepage_tips_layout_last, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomepageTipsLayoutLastBinding bind(@NonNull View rootView) {
    int id;
    // If the lookup fails, control breaks out with id set, and the code below turns that id into a
    // resource name for the exception message.
    missingId: {
      id = R.id.guide_view_body;
      LinearLayout guideViewBody = ViewBindings.findChildViewById(rootView, id);
      if (guideViewBody == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new HomepageTipsLayoutLastBinding((LinearLayout) rootView, guideViewBody);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
