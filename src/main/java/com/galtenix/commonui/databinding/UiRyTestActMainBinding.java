/*
 * Binds ui_ry_test_act_main, whose LinearLayoutCompat root contains one RecyclerView with ID
 * mRecyclerView. The inflate overloads feed into bind, which looks that view up once and stores it
 * with the root. If the layout lacks the view, bind throws NullPointerException naming the
 * resource.
 */
package com.galtenix.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtenix.commonui.R;

public final class UiRyTestActMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final RecyclerView mRecyclerView;

  private UiRyTestActMainBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RecyclerView mRecyclerView) {
    this.rootView = rootView;
    this.mRecyclerView = mRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static UiRyTestActMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent, so no parent layout params are applied and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiRyTestActMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on; the manual addView below needs a non-null parent when it is
    // true.
    View root = inflater.inflate(R.layout.ui_ry_test_act_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiRyTestActMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the lookup so the message after the block can name this view if it is
      // missing.
      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat; the cast throws ClassCastException otherwise.
      return new UiRyTestActMainBinding((LinearLayoutCompat) rootView, mRecyclerView);
    }
    // Only reached through the break, when id holds R.id.mRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
