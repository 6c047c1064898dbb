/*
 * Wraps the activity_form layout, rooted in a FragmentContainerView, as a ViewBinding. Inflation
 * always goes through bind, which looks up formFragment under the root. It either constructs the
 * binding or throws a NullPointerException whose message ends in the missing ID name.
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

public final class ActivityFormBinding implements ViewBinding {
  @NotNull
  private final FragmentContainerView rootView;

  private ActivityFormBinding(@NotNull FragmentContainerView rootView,
      @NotNull FragmentContainerView formFragment) {
    this.rootView = rootView;
  }

  @Override
  @NotNull
  public FragmentContainerView getRoot() {
    return this.rootView;
  }

  @NotNull
  public static ActivityFormBinding inflate(@NotNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NotNull
  public static ActivityFormBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout parameters for the
    // root from that parent without adding it; the add, if requested, follows.
    View root = inflater.inflate(R.layout.activity_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static ActivityFormBinding bind(@NotNull View rootView) {
    // Stops at the first missing view and reports its ID name.
    String id;
    missingId: {
      FragmentContainerView formFragment = rootView.findViewById(R.id.formFragment);
      if (formFragment == null) {
        id = "formFragment";
        break missingId;
      }
      // The cast assumes the layout's root is a FragmentContainerView; any other root type fails
      // here with ClassCastException.
      return new ActivityFormBinding((FragmentContainerView) rootView, formFragment);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
