/*
 * Wraps the activity_form_list layout in a ViewBinding whose root is a FragmentContainerView. Both
 * inflate overloads end in bind, which requires a formListFragment view under the root. If that
 * view is absent, bind throws a NullPointerException with the message "Missing required view with
 * ID: formListFragment".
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

public final class ActivityFormListBinding implements ViewBinding {
  @NotNull
  private final FragmentContainerView rootView;

  private ActivityFormListBinding(@NotNull FragmentContainerView rootView,
      @NotNull FragmentContainerView formListFragment) {
    this.rootView = rootView;
  }

  @Override
  @NotNull
  public FragmentContainerView getRoot() {
    return this.rootView;
  }

  @NotNull
  public static ActivityFormListBinding inflate(@NotNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no parent-derived layout parameters and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NotNull
  public static ActivityFormListBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_form_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static ActivityFormListBinding bind(@NotNull View rootView) {
    // Stops at the first missing view and reports its ID name.
    String id;
    missingId: {
      // findViewById searches the root and all its descendants, so the fragment container may sit
      // at any depth in the layout.
      FragmentContainerView formListFragment = rootView.findViewById(R.id.formListFragment);
      if (formListFragment == null) {
        id = "formListFragment";
        break missingId;
      }
      return new ActivityFormListBinding((FragmentContainerView) rootView, formListFragment);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
