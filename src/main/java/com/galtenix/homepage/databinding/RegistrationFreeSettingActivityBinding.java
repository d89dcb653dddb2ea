/*
 * Binds a scrolling form layout: a ScrollView root holding two buttons, two text inputs and two
 * text views. inflate parses the layout and passes its root to bind. bind looks up all six
 * children once, in declaration order, and either returns the holder or throws a
 * NullPointerException naming the first id it could not find. Callers then read and write the form
 * through the public fields.
 */
package com.galtenix.homepage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtenix.homepage.R;

public final class RegistrationFreeSettingActivityBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnCheck;

  @NonNull
  public final Button btnSure;

  @NonNull
  public final EditText etAddress;

  @NonNull
  public final EditText etDeviceState;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvResult;

  /**
   * Reachable only from bind, so every view passed here has already been found.
   */
  private RegistrationFreeSettingActivityBinding(@NonNull ScrollView rootView,
      @NonNull Button btnCheck, @NonNull Button btnSure, @NonNull EditText etAddress,
      @NonNull EditText etDeviceState, @NonNull TextView tvBack, @NonNull TextView tvResult) {
    this.rootView = rootView;
    this.btnCheck = btnCheck;
    this.btnSure = btnSure;
    this.etAddress = etAddress;
    this.etDeviceState = etDeviceState;
    this.tvBack = tvBack;
    this.tvResult = tvResult;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationFreeSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload called with no parent and attaching turned off.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegistrationFreeSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; attaching is done separately so bind receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.registration_free_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationFreeSettingActivityBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // The first failing lookup ends the block. If both btnSure and tvResult are missing, the
    // message names btnSure because it is checked earlier. Dropping or renaming any of these ids
    // in the layout makes bind throw.
    missingId: {
      id = R.id.btnCheck;
      Button btnCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnCheck == null) {
        break missingId;
      }

      id = R.id.btnSure;
      Button btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.etAddress;
      EditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.etDeviceState;
      EditText etDeviceState = ViewBindings.findChildViewById(rootView, id);
      if (etDeviceState == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tvResult;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      // The ScrollView cast throws ClassCastException if bind is given a root of another type.
      return new RegistrationFreeSettingActivityBinding((ScrollView) rootView, btnCheck, btnSure,
          etAddress, etDeviceState, tvBack, tvResult);
    }
    // Converts the failing numeric id into its resource name so the exception identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
