/*
 * Binds the homepage_main_act_adapter layout, a LinearLayout item with an icon image and a name
 * text. bind looks up icon and tv_name in that order and publishes the root itself as llLayout
 * between them. If a lookup fails, the exception names the first ID not found.
 */
package com.galtenix.homepage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtenix.homepage.R;

public final class HomepageMainActAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final TextView tvName;

  private HomepageMainActAdapterBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull LinearLayout llLayout, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.icon = icon;
    this.llLayout = llLayout;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomepageMainActAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomepageMainActAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is this layout's root; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.homepage_main_act_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomepageMainActAdapterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // llLayout is the root, not a searched child, so it sits between the lookups with no null
      // check.
      LinearLayout llLayout = (LinearLayout) rootView;

      // id is reassigned before the second search. A missing tv_name therefore reports tv_name,
      // while a missing icon reports icon, because its failure breaks out before this point.
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new HomepageMainActAdapterBinding((LinearLayout) rootView, icon, llLayout, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
