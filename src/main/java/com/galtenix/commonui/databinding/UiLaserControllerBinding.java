/*
 * Binds the ui_laser_controller layout, a LinearLayout holding a centre TextView, four directional
 * ImageViews, a RadioGroup and six RadioButtons. inflate builds the tree and calls bind, which
 * looks up all twelve children by id in declaration order and passes them to the private
 * constructor; callers then read the public final fields. If an id is missing, bind throws a
 * NullPointerException naming the first absent one, and no binding is created.
 */
package com.galtenix.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtenix.commonui.R;

/**
 * Instances are created only through bind, so every field is non-null once construction returns.
 */
public final class UiLaserControllerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCenter;

  @NonNull
  public final ImageView btnDown;

  @NonNull
  public final ImageView btnLeft;

  @NonNull
  public final ImageView btnRight;

  @NonNull
  public final ImageView btnUp;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton rb1;

  @NonNull
  public final RadioButton rb2;

  @NonNull
  public final RadioButton rb3;

  @NonNull
  public final RadioButton rb4;

  @NonNull
  public final RadioButton rb5;

  @NonNull
  public final RadioButton rb6;

  /**
   * Parameters follow the order in which bind looks the views up; the call in bind must stay
   * aligned with this list when a view is added or removed.
   */
  private UiLaserControllerBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCenter,
      @NonNull ImageView btnDown, @NonNull ImageView btnLeft, @NonNull ImageView btnRight,
      @NonNull ImageView btnUp, @NonNull RadioGroup radioGroup, @NonNull RadioButton rb1,
      @NonNull RadioButton rb2, @NonNull RadioButton rb3, @NonNull RadioButton rb4,
      @NonNull RadioButton rb5, @NonNull RadioButton rb6) {
    this.rootView = rootView;
    this.btnCenter = btnCenter;
    this.btnDown = btnDown;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.btnUp = btnUp;
    this.radioGroup = radioGroup;
    this.rb1 = rb1;
    this.rb2 = rb2;
    this.rb3 = rb3;
    this.rb4 = rb4;
    this.rb5 = rb5;
    this.rb6 = rb6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiLaserControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiLaserControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_laser_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiLaserControllerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Each found view is kept in a local, and the next id is tried only if the current one
      // resolved.
      id = R.id.btn_center;
      TextView btnCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnCenter == null) {
        break missingId;
      }

      id = R.id.btn_down;
      ImageView btnDown = ViewBindings.findChildViewById(rootView, id);
      if (btnDown == null) {
        break missingId;
      }

      id = R.id.btn_left;
      ImageView btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      ImageView btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.btn_up;
      ImageView btnUp = ViewBindings.findChildViewById(rootView, id);
      if (btnUp == null) {
        break missingId;
      }

      // The RadioGroup and the six buttons are each found by their own id anywhere below rootView,
      // not by searching within the group.
      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.rb1;
      RadioButton rb1 = ViewBindings.findChildViewById(rootView, id);
      if (rb1 == null) {
        break missingId;
      }

      id = R.id.rb2;
      RadioButton rb2 = ViewBindings.findChildViewById(rootView, id);
      if (rb2 == null) {
        break missingId;
      }

      id = R.id.rb3;
      RadioButton rb3 = ViewBindings.findChildViewById(rootView, id);
      if (rb3 == null) {
        break missingId;
      }

      id = R.id.rb4;
      RadioButton rb4 = ViewBindings.findChildViewById(rootView, id);
      if (rb4 == null) {
        break missingId;
      }

      id = R.id.rb5;
      RadioButton rb5 = ViewBindings.findChildViewById(rootView, id);
      if (rb5 == null) {
        break missingId;
      }

      id = R.id.rb6;
      RadioButton rb6 = ViewBindings.findChildViewById(rootView, id);
      if (rb6 == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; swapping two of the same type, such as
      // rb2 and rb3, would still compile but bind the wrong views.
      return new UiLaserControllerBinding((LinearLayout) rootView, btnCenter, btnDown, btnLeft,
          btnRight, btnUp, radioGroup, rb1, rb2, rb3, rb4, rb5, rb6);
    }
    // Example: if rb4 is absent, id was last set to R.id.rb4, so its resource name ends the
    // message and rb5 and rb6 are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
