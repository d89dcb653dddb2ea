/*
 * Binds the homepage_main_act_main_layout layout: a LinearLayout root holding a FrameLayout
 * container and a RecyclerView. bind finds mFrag and then recy by ID and throws with the resource
 * name of the first one missing. It publishes the root itself as relativeLayout.
 */
package com.galtenix.homepage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtenix.homepage.R;

public final class HomepageMainActMainLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout mFrag;

  @NonNull
  public final RecyclerView recy;

  @NonNull
  public final LinearLayout relativeLayout;

  private HomepageMainActMainLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout mFrag, @NonNull RecyclerView recy,
      @NonNull LinearLayout relativeLayout) {
    this.rootView = rootView;
    this.mFrag = mFrag;
    this.recy = recy;
    this.relativeLayout = relativeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomepageMainActMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the caller owns the root and must add it to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomepageMainActMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.homepage_main_act_main_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomepageMainActMainLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // mFrag is searched first, so when both views are missing the error names mFrag.
      id = R.id.mFrag;
      FrameLayout mFrag = ViewBindings.findChildViewById(rootView, id);
      if (mFrag == null) {
        break missingId;
      }

      id = R.id.recy;
      // findChildViewById looks through the root's descendants, so recy need not be a direct
      // child.
      RecyclerView recy = ViewBindings.findChildViewById(rootView, id);
      if (recy == null) {
        break missingId;
      }

      // relativeLayout is the LinearLayout root, not a child, and is cast only after both lookups
      // succeed.
      LinearLayout relativeLayout = (LinearLayout) rootView;

      return new HomepageMainActMainLayoutBinding((LinearLayout) rootView, mFrag, recy,
          relativeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
