/*
 * Binds the ui_guide_head layout, a RelativeLayout root with one required ImageView,
 * guide_view_back. bind resolves the image by id, then exposes the root a second time as hlBar. A
 * missing image ends in a NullPointerException naming the id; otherwise the binding holds the
 * root, the image and the same root again.
 */
package com.galtenix.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtenix.commonui.R;

/**
 * 引导界面头部控件
 */
public final class UiGuideHeadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * 返回按钮
   */
  @NonNull
  public final ImageView guideViewBack;

  /**
   * 头部栏
   */
  @NonNull
  public final RelativeLayout hlBar;

  private UiGuideHeadBinding(@NonNull RelativeLayout rootView, @NonNull ImageView guideViewBack,
      @NonNull RelativeLayout hlBar) {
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
  public static UiGuideHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiGuideHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_guide_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiGuideHeadBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // This is the only child lookup, so it is the only id the error path below can report.
      id = R.id.guide_view_back;
      ImageView guideViewBack = ViewBindings.findChildViewById(rootView, id);
      if (guideViewBack == null) {
        break missingId;
      }

      // hlBar is the root cast to RelativeLayout, not a child. The cast follows the
      // guide_view_back lookup, so a missing back view is reported before a wrong root type would
      // be detected.
      RelativeLayout hlBar = (RelativeLayout) rootView;

      return new UiGuideHeadBinding((RelativeLayout) rootView, guideViewBack, hlBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
