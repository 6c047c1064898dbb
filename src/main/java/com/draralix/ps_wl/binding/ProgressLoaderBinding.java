/*
 * Wraps a loader whose root is itself the ProgressBar with ID lavLoader; BottomBarLoaderBinding
 * calls bind with that view.
 */
package com.draralix.ps_wl.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.draralix.ps_wl.event_single_252.R;

public final class ProgressLoaderBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  private ProgressLoaderBinding(@NonNull ProgressBar rootView, @NonNull ProgressBar lavLoader) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressLoaderBinding bind(@NonNull View rootView) {
    // findViewById also checks the view it is called on, so when the root's own ID is lavLoader
    // the lookup returns the root.
    ProgressBar lavLoader = rootView.findViewById(R.id.lavLoader);
    if (lavLoader == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("lavLoader"));
    }

    // Throws ClassCastException if the bound view is not a ProgressBar.
    return new ProgressLoaderBinding((ProgressBar) rootView, lavLoader);
  }
}
