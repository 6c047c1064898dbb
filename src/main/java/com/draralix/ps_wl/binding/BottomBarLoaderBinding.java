/*
 * Wraps an already-inflated bottom-bar loader view. bind checks that the bar, app icon, nested
 * progress loader and title all exist under the given root, binds the loader through
 * ProgressLoaderBinding, and returns an object that exposes only the root. The root must be a
 * ConstraintLayout, or the final cast fails.
 */
package com.draralix.ps_wl.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.draralix.ps_wl.event_single_252.R;

public final class BottomBarLoaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Private, so every instance comes from bind, and only after all four lookups have succeeded;
   * the root is the one view it retains.
   */
  private BottomBarLoaderBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomBar,
      @NonNull AppCompatImageView ivAppIcon, @NonNull ProgressLoaderBinding lavLoader,
      @NonNull MaterialTextView tvLoaderTitle) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomBarLoaderBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID name.
    String missingId;
    missingId: {
      missingId = "bottomBar";
      View bottomBar = rootView.findViewById(R.id.bottomBar);
      if (bottomBar == null) {
        break missingId;
      }

      missingId = "ivAppIcon";
      AppCompatImageView ivAppIcon = rootView.findViewById(R.id.ivAppIcon);
      if (ivAppIcon == null) {
        break missingId;
      }

      missingId = "lavLoader";
      View lavLoader = rootView.findViewById(R.id.lavLoader);
      if (lavLoader == null) {
        break missingId;
      }
      // The nested bind runs before tvLoaderTitle is checked, so a problem inside the loader view
      // is reported before a missing title would be.
      ProgressLoaderBinding binding_lavLoader = ProgressLoaderBinding.bind(lavLoader);

      missingId = "tvLoaderTitle";
      MaterialTextView tvLoaderTitle = rootView.findViewById(R.id.tvLoaderTitle);
      if (tvLoaderTitle == null) {
        break missingId;
      }

      return new BottomBarLoaderBinding((ConstraintLayout) rootView, bottomBar, ivAppIcon,
          binding_lavLoader, tvLoaderTitle);
    }
    // Reached only through a break, when missingId holds the last ID assigned; a missing icon
    // gives "Missing required view with ID: ivAppIcon".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
