/*
 * Binds the ui_permission_custom_dialog_layout layout, exposing its message text, its two buttons
 * and a LinearLayout container as typed fields on a LinearLayout root. Callers either use one of
 * the two inflate overloads, which both end in bind, or call bind on a view that is already
 * inflated. The result holds direct references, so later field reads do no further lookups.
 */
package com.galtenix.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtenix.commonui.R;

public final class UiPermissionCustomDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final Button negativeBtn;

  @NonNull
  public final LinearLayout permissionsLayout;

  @NonNull
  public final Button positiveBtn;

  private UiPermissionCustomDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView messageText, @NonNull Button negativeBtn,
      @NonNull LinearLayout permissionsLayout, @NonNull Button positiveBtn) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.negativeBtn = negativeBtn;
    this.permissionsLayout = permissionsLayout;
    this.positiveBtn = positiveBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiPermissionCustomDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent, so the root gets no parent layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiPermissionCustomDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the root is added by hand below, and that
    // step throws if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.ui_permission_custom_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiPermissionCustomDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order messageText, negativeBtn, permissionsLayout, positiveBtn. The first
    // one that returns null breaks out with id still set to its ID, and the later views are not
    // searched.
    missingId: {
      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.negativeBtn;
      Button negativeBtn = ViewBindings.findChildViewById(rootView, id);
      if (negativeBtn == null) {
        break missingId;
      }

      id = R.id.permissionsLayout;
      LinearLayout permissionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (permissionsLayout == null) {
        break missingId;
      }

      id = R.id.positiveBtn;
      Button positiveBtn = ViewBindings.findChildViewById(rootView, id);
      if (positiveBtn == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with any other root type throws
      // ClassCastException rather than the missing-view exception.
      return new UiPermissionCustomDialogLayoutBinding((LinearLayout) rootView, messageText,
          negativeBtn, permissionsLayout, positiveBtn);
    }
    // This is reached only through a break, so id is always assigned here; for example, a missing
    // negativeBtn makes the message carry the resource name of R.id.negativeBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
