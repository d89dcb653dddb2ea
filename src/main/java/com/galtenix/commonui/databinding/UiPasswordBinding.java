/*
 * Binds the ui_password layout: a LinearLayout holding the etPassword EditText, the ivTips
 * ImageView and six TextViews. bind resolves these eight children by id in a fixed order and
 * builds the binding only when all are found; otherwise it throws a NullPointerException naming
 * the first absent id. inflate creates the tree, optionally attaches it, and always ends in bind.
 */
package com.galtenix.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtenix.commonui.R;

public final class UiPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView ivTips;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTips2;

  @NonNull
  public final TextView tvTrialPass;

  /**
   * Parameter order matches the lookup order in bind; several are TextViews, so a misordered call
   * would compile and bind the wrong view.
   */
  private UiPasswordBinding(@NonNull LinearLayout rootView, @NonNull EditText etPassword,
      @NonNull ImageView ivTips, @NonNull TextView titleTv, @NonNull TextView tvCancel,
      @NonNull TextView tvSure, @NonNull TextView tvTips, @NonNull TextView tvTips2,
      @NonNull TextView tvTrialPass) {
    this.rootView = rootView;
    this.etPassword = etPassword;
    this.ivTips = ivTips;
    this.titleTv = titleTv;
    this.tvCancel = tvCancel;
    this.tvSure = tvSure;
    this.tvTips = tvTips;
    this.tvTips2 = tvTips2;
    this.tvTrialPass = tvTrialPass;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root take the parent's layout params; attaching here is always
    // false, so addView below does the attaching.
    View root = inflater.inflate(R.layout.ui_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiPasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Each id is tried only after every earlier one has resolved, so a layout lacking both
      // et_password and tv_sure reports only et_password.
      id = R.id.et_password;
      // The found view is assigned to the declared local type, so a view with the right id but an
      // unrelated type fails with ClassCastException rather than the missing-view message.
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.ivTips;
      ImageView ivTips = ViewBindings.findChildViewById(rootView, id);
      if (ivTips == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tvTips2;
      TextView tvTips2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTips2 == null) {
        break missingId;
      }

      id = R.id.tv_trial_pass;
      TextView tvTrialPass = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialPass == null) {
        break missingId;
      }

      // The root cast to LinearLayout comes only after all eight lookups succeed, so a missing
      // child is reported before a wrong root type.
      return new UiPasswordBinding((LinearLayout) rootView, etPassword, ivTips, titleTv, tvCancel,
          tvSure, tvTips, tvTips2, tvTrialPass);
    }
    // id holds the last id assigned before the break, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
