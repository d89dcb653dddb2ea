/*
 * Binds the homepage_hl_footer2 layout, a LinearLayout root with one TextView child. inflate
 * builds the tree and passes it to bind, which looks up the child by ID and throws with the
 * resource name if it is absent.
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

public final class HomepageHlFooter2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView guideViewQuit2;

  private HomepageHlFooter2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView guideViewQuit2) {
    this.rootView = rootView;
    this.guideViewQuit2 = guideViewQuit2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomepageHlFooter2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomepageHlFooter2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the new root. The root is added to
    // parent afterwards only when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.homepage_hl_footer2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomepageHlFooter2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.guide_view_quit2;
      TextView guideViewQuit2 = ViewBindings.findChildViewById(rootView, id);
      if (guideViewQuit2 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the child has been found.
      return new HomepageHlFooter2Binding((LinearLayout) rootView, guideViewQuit2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
