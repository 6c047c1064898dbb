/*
 * Wraps the activity_map_detail layout, rooted in a FragmentContainerView, as a ViewBinding.
 * inflate always builds the view detached and then passes it to bind. bind requires a
 * mapDetailFragment view under the root and throws a NullPointerException naming that ID when it
 * is absent. getRoot returns the root exactly as bound.
 */
package com.draralix.ps_wl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.draralix.ps_wl.event_single_252.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActivityMapDetailBinding implements ViewBinding {
  @NotNull
  private final FragmentContainerView rootView;

  private ActivityMapDetailBinding(@NotNull FragmentContainerView rootView,
      @NotNull FragmentContainerView mapDetailFragment) {
    this.rootView = rootView;
  }

  @Override
  @NotNull
  public FragmentContainerView getRoot() {
    return this.rootView;
  }

  @NotNull
  public static ActivityMapDetailBinding inflate(@NotNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NotNull
  public static ActivityMapDetailBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_map_detail, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is invoked on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static ActivityMapDetailBinding bind(@NotNull View rootView) {
    // Stops at the first missing view and reports its ID name.
    String id;
    missingId: {
      FragmentContainerView mapDetailFragment = rootView.findViewById(R.id.mapDetailFragment);
      if (mapDetailFragment == null) {
        id = "mapDetailFragment";
        break missingId;
      }
      // A root of any type other than FragmentContainerView makes this cast throw
      // ClassCastException.
      return new ActivityMapDetailBinding((FragmentContainerView) rootView, mapDetailFragment);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
