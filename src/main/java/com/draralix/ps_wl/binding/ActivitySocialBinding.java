/*
 * Holds the inflated activity_social layout, a FragmentContainerView root that must contain a view
 * with id fragmentContainerView. Inflation goes through inflate, which delegates the presence
 * check to bind. Bind can also be called on a tree inflated elsewhere. Only the root is retained,
 * exposed through getRoot.
 */
package com.draralix.ps_wl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;

import com.draralix.ps_wl.event_single_252.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ActivitySocialBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  private ActivitySocialBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView fragmentContainerView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySocialBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without container layout parameters and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySocialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_social, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySocialBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first missing view.
    String idName;
    missingId: {
      // Recording the id name before the lookup lets the exception below report
      // fragmentContainerView when that view is absent.
      idName = "fragmentContainerView";
      FragmentContainerView fragmentContainerView = rootView.findViewById(R.id.fragmentContainerView);
      if (fragmentContainerView == null) {
        break missingId;
      }

      return new ActivitySocialBinding((FragmentContainerView) rootView, fragmentContainerView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
