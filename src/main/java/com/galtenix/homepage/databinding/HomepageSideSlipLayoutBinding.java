/*
 * Wraps the side navigation layout so callers can reach its menu rows and version tip view through
 * typed fields instead of repeated lookups. A caller gets an instance from an inflate overload,
 * which parses the layout and hands the root to bind, or calls bind directly on a root that is
 * already inflated. bind resolves every child once, in a fixed order. It then either builds the
 * immutable holder or throws a NullPointerException naming the first id it could not find.
 */
package com.galtenix.homepage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.galtenix.homepage.R;

public final class HomepageSideSlipLayoutBinding implements ViewBinding {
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
   * bind fills this by casting the root rather than by a child lookup, so it always refers to the
   * same view as rootView.
   */
  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final View sideVersionTipView;

  /**
   * Private, so instances come only from bind, which has already found every argument.
   */
  private HomepageSideSlipLayoutBinding(@NonNull NavigationView rootView,
      @NonNull LinearLayout llBlue, @NonNull LinearLayout llExit, @NonNull LinearLayout llHelp,
      @NonNull LinearLayout llHistory, @NonNull LinearLayout llLaser, @NonNull LinearLayout llModel,
      @NonNull LinearLayout llNoviciate, @NonNull LinearLayout llNum,
      @NonNull LinearLayout llVersion, @NonNull LinearLayout llWarning,
      @NonNull NavigationView navigationView, @NonNull View sideVersionTipView) {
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
    this.sideVersionTipView = sideVersionTipView;
  }

  @Override
  @NonNull
  public NavigationView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomepageSideSlipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is returned detached for
    // the caller to add later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomepageSideSlipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so LayoutInflater can take layout params from the parent without
    // adding the view, and bind receives the layout's own root instead of the parent.
    View root = inflater.inflate(R.layout.homepage_side_slip_layout, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomepageSideSlipLayoutBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // A break from any check below leaves the block with id still holding the failed lookup.
    // Lookups run in field order, so if both ll_exit and ll_help are missing, only ll_exit is
    // named.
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

      // The cast throws ClassCastException if bind is handed a root that is not a NavigationView.
      NavigationView navigationView = (NavigationView) rootView;

      id = R.id.side_version_tip_view;
      View sideVersionTipView = ViewBindings.findChildViewById(rootView, id);
      if (sideVersionTipView == null) {
        break missingId;
      }

      return new HomepageSideSlipLayoutBinding((NavigationView) rootView, llBlue, llExit, llHelp,
          llHistory, llLaser, llModel, llNoviciate, llNum, llVersion, llWarning, navigationView,
          sideVersionTipView);
    }
    // getResourceName turns the integer id into its full package:type/entry name, so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
