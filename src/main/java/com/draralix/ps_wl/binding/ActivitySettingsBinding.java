/*
 * Wraps the activity_settings layout, whose root is a FragmentContainerView, and on creation
 * confirms that a view with id fcvSettingsScreen is present. Both inflate overloads build the tree
 * and hand it to bind, which either constructs the object or throws. Only the root is kept, and
 * getRoot returns it.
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

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  private ActivitySettingsBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView fcvSettingsScreen) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, and attaching happens below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first missing view.
    String idName;
    missingId: {
      idName = "fcvSettingsScreen";
      FragmentContainerView fcvSettingsScreen = rootView.findViewById(R.id.fcvSettingsScreen);
      if (fcvSettingsScreen == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a FragmentContainerView; any other root type
      // throws ClassCastException instead of the missing-view message.
      return new ActivitySettingsBinding((FragmentContainerView) rootView, fcvSettingsScreen);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
