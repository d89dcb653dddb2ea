/*
 * Binds a layout with a LinearLayout root and one ImageView, ivPost. inflate parses the layout and
 * calls bind. bind also works on a view that is already inflated, and it fails fast with a named
 * NullPointerException if ivPost is absent.
 */
package com.galtenix.homepage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtenix.homepage.R;

public final class ItemLocalimageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPost;

  private ItemLocalimageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPost) {
    this.rootView = rootView;
    this.ivPost = ivPost;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocalimageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocalimageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root stays the returned view and bind can cast it;
    // passing the parent still gives the root the parent's layout params.
    View root = inflater.inflate(R.layout.item_localimage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocalimageBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so a break here always reports ivPost.
    missingId: {
      id = R.id.ivPost;
      ImageView ivPost = ViewBindings.findChildViewById(rootView, id);
      if (ivPost == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type makes this cast throw ClassCastException.
      return new ItemLocalimageBinding((LinearLayout) rootView, ivPost);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
