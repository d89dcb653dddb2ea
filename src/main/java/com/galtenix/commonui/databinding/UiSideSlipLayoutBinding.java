/*
 * Binds ui_side_slip_layout, whose root is a NavigationView holding ten LinearLayout rows such as
 * ll_blue, ll_exit and ll_version. bind looks up each row by ID in a fixed order and returns a
 * binding only when all ten are found. The root is exposed both through getRoot and as
 * navigationView. Both inflate methods end in bind, so every path through this class either yields
 * a fully populated binding or throws.
 */
package com.galtenix.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.galtenix.commonui.R;

public final class UiSideSlipLayoutBinding implements ViewBinding {
  @NonNull
  private final NavigationView rootView;

  @NonNull
  public final LinearLayout llBlue;

  @NonNull
  public final LinearLayout llExit;

  @NonNull
  public final LinearLayout llHelp;

  @NonNull
  public final LinearLayout llHistory;

  @NonNull
  public final LinearLayout llLaser;

  @NonNull
  public final LinearLayout llModel;

  @NonNull
  public final LinearLayout llNoviciate;

  @NonNull
  public final LinearLayout llNum;

  @NonNull
  public final LinearLayout llVersion;

  @NonNull
  public final LinearLayout llWarning;

  /**
   * Same object as rootView, cast from it rather than looked up.
   */
  @NonNull
  public final NavigationView navigationView;

  private UiSideSlipLayoutBinding(@NonNull NavigationView rootView, @NonNull LinearLayout llBlue,
      @NonNull LinearLayout llExit, @NonNull LinearLayout llHelp, @NonNull LinearLayout llHistory,
      @NonNull LinearLayout llLaser, @NonNull LinearLayout llModel,
      @NonNull LinearLayout llNoviciate, @NonNull LinearLayout llNum,
      @NonNull LinearLayout llVersion, @NonNull LinearLayout llWarning,
      @NonNull NavigationView navigationView) {
    this.rootView = rootView;
    this.llBlue = llBlue;
    this.llExit = llExit;
    this.llHelp = llHelp;
    this.llHistory = llHistory;
    this.llLaser = llLaser;
    this.llModel = llModel;
    this.llNoviciate = llNoviciate;
    this.llNum = llNum;
    this.llVersion = llVersion;
    this.llWarning = llWarning;
    this.navigationView = navigationView;
  }

  @Override
  @NonNull
  public NavigationView getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSideSlipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with a null parent and no attachment, so the root carries no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSideSlipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not handed to the inflater; parent only contributes layout params here,
    // and a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.ui_side_slip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSideSlipLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each of the ten lookups sets id before searching, and the first null result breaks out with
    // id still holding that view's ID, so later rows are never searched. For example, if ll_help
    // is absent, llBlue and llExit are found, the block exits at the third check, and the
    // exception names the ll_help ID resource.
    missingId: {
      id = R.id.ll_blue;
      LinearLayout llBlue = ViewBindings.findChildViewById(rootView, id);
      if (llBlue == null) {
        break missingId;
      }

      id = R.id.ll_exit;
      LinearLayout llExit = ViewBindings.findChildViewById(rootView, id);
      if (llExit == null) {
        break missingId;
      }

      id = R.id.ll_help;
      LinearLayout llHelp = ViewBindings.findChildViewById(rootView, id);
      if (llHelp == null) {
        break missingId;
      }

      id = R.id.ll_history;
      LinearLayout llHistory = ViewBindings.findChildViewById(rootView, id);
      if (llHistory == null) {
        break missingId;
      }

      id = R.id.ll_laser;
      LinearLayout llLaser = ViewBindings.findChildViewById(rootView, id);
      if (llLaser == null) {
        break missingId;
      }

      id = R.id.ll_model;
      LinearLayout llModel = ViewBindings.findChildViewById(rootView, id);
      if (llModel == null) {
        break missingId;
      }

      id = R.id.ll_noviciate;
      LinearLayout llNoviciate = ViewBindings.findChildViewById(rootView, id);
      if (llNoviciate == null) {
        break missingId;
      }

      id = R.id.ll_num;
      LinearLayout llNum = ViewBindings.findChildViewById(rootView, id);
      if (llNum == null) {
        break missingId;
      }

      id = R.id.ll_version;
      LinearLayout llVersion = ViewBindings.findChildViewById(rootView, id);
      if (llVersion == null) {
        break missingId;
      }

      id = R.id.ll_warning;
      LinearLayout llWarning = ViewBindings.findChildViewById(rootView, id);
      if (llWarning == null) {
        break missingId;
      }

      // No ID is set for this step because it is a cast, not a lookup; a root that is not a
      // NavigationView throws ClassCastException rather than the missing-view exception.
      NavigationView navigationView = (NavigationView) rootView;

      return new UiSideSlipLayoutBinding((NavigationView) rootView, llBlue, llExit, llHelp,
          llHistory, llLaser, llModel, llNoviciate, llNum, llVersion, llWarning, navigationView);
    }
    // Resolves the numeric ID to its resource name, so the message identifies which row was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
