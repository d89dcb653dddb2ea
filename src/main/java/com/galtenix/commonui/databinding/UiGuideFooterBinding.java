/*
 * Binds the ui_guide_footer layout: a LinearLayout root containing one required TextView,
 * guide_view_quit. bind returns a binding holding both views or throws a NullPointerException
 * naming the missing id; inflate only builds the tree and delegates to bind.
 */
package com.galtenix.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtenix.commonui.R;

/**
 * 引导界面页脚
 */
public final class UiGuideFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * 退出按钮
   */
  @NonNull
  public final TextView guideViewQuit;

  private UiGuideFooterBinding(@NonNull LinearLayout rootView, @NonNull TextView guideViewQuit) {
    this.rootView = rootView;
    this.guideViewQuit = guideViewQuit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiGuideFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiGuideFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false in this call; when the caller asks for attachment, the view
    // is added afterwards with addView, so a null parent then fails.
    View root = inflater.inflate(R.layout.ui_guide_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiGuideFooterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.guide_view_quit;
      TextView guideViewQuit = ViewBindings.findChildViewById(rootView, id);
      if (guideViewQuit == null) {
        break missingId;
      }

      return new UiGuideFooterBinding((LinearLayout) rootView, guideViewQuit);
    }
    // This line is reached only by the break, so id is the id that was just looked up and not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
