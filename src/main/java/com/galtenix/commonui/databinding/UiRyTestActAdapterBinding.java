/*
 * Binds ui_ry_test_act_adapter, a LinearLayout root holding a TextView with ID tv_name. The root
 * doubles as llLayout, so bind only searches for the TextView. Both inflate overloads pass through
 * bind, which throws with the resource name when tv_name is absent.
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

public final class UiRyTestActAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, obtained by casting rather than by a lookup.
   */
  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final TextView tvName;

  private UiRyTestActAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llLayout, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.llLayout = llLayout;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiRyTestActAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiRyTestActAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater; adding it below requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ui_ry_test_act_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiRyTestActAdapterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No ID is assigned before this cast because it cannot reach the missing-view branch; a root
      // that is not a LinearLayout throws ClassCastException instead.
      LinearLayout llLayout = (LinearLayout) rootView;

      // Setting id first is what lets the code after the block report which view was missing.
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new UiRyTestActAdapterBinding((LinearLayout) rootView, llLayout, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
