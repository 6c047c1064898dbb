/*
 * Wraps the activity_alerts layout, whose root is a FragmentContainerView, in a ViewBinding. The
 * one-argument inflate delegates to the three-argument one, which inflates the layout and hands
 * the view to bind. bind confirms that the alertFragment child is present and then builds the
 * binding; if the child is absent it throws a NullPointerException naming the missing ID. getRoot
 * returns the cast root view.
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

public final class ActivityAlertsBinding implements ViewBinding {
  @NotNull
  private final FragmentContainerView rootView;

  private ActivityAlertsBinding(@NotNull FragmentContainerView rootView,
      @NotNull FragmentContainerView alertFragment) {
    this.rootView = rootView;
  }

  @Override
  @NotNull
  public FragmentContainerView getRoot() {
    return this.rootView;
  }

  @NotNull
  public static ActivityAlertsBinding inflate(@NotNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NotNull
  public static ActivityAlertsBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_alerts, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly. The root is added here after inflation and is never attached by the inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static ActivityAlertsBinding bind(@NotNull View rootView) {
    // Stops at the first missing view and reports its ID name.
    String id;
    missingId: {
      FragmentContainerView alertFragment = rootView.findViewById(R.id.alertFragment);
      if (alertFragment == null) {
        id = "alertFragment";
        break missingId;
      }
      return new ActivityAlertsBinding((FragmentContainerView) rootView, alertFragment);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
