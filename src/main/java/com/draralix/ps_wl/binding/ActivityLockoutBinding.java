/*
 * Binds the activity_lockout layout, rooted in a ConstraintLayout, and exposes a retry button and
 * a nested loader binding. bind makes seven lookups in order: btnRetry, the three guidelines,
 * ivIcon, loaderView and finally tvMessage. The first lookup that returns null ends bind with a
 * NullPointerException naming that ID. The nested loader is built from loaderView partway through,
 * before tvMessage is checked. Both inflate overloads reach bind, so every instance passes the
 * same checks.
 */
package com.draralix.ps_wl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.draralix.ps_wl.event_single_252.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActivityLockoutBinding implements ViewBinding {
  @NotNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by R.id.btnRetry; a missing view is reported under that resource name, not under
   * retryButton.
   */
  @NotNull
  public final MaterialButton retryButton;

  @NotNull
  public final BottomBarLoaderBinding loader;

  private ActivityLockoutBinding(@NotNull ConstraintLayout rootView,
      @NotNull MaterialButton retryButton, @NotNull Guideline glHorizontalTwenty,
      @NotNull Guideline glVerticalSixtyEight, @NotNull Guideline glVerticalThirtyTwo,
      @NotNull ImageView ivIcon, @NotNull BottomBarLoaderBinding loader,
      @NotNull MaterialTextView tvMessage) {
    this.rootView = rootView;
    this.retryButton = retryButton;
    this.loader = loader;
  }

  @Override
  @NotNull
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  @NotNull
  public static ActivityLockoutBinding inflate(@NotNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NotNull
  public static ActivityLockoutBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_lockout, parent, false);
    // When attachToParent is true the parent must be non-null. The inflater itself never attaches,
    // because the inflate call passes false for attachToRoot.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static ActivityLockoutBinding bind(@NotNull View rootView) {
    // Stops at the first missing view and reports its ID name.
    String id;
    missingId: {
      MaterialButton retryButton = rootView.findViewById(R.id.btnRetry);
      if (retryButton == null) {
        id = "btnRetry";
        break missingId;
      }
      Guideline glHorizontalTwenty = rootView.findViewById(R.id.glHorizontalTwenty);
      if (glHorizontalTwenty == null) {
        id = "glHorizontalTwenty";
        break missingId;
      }
      Guideline glVerticalSixtyEight = rootView.findViewById(R.id.glVerticalSixtyEight);
      if (glVerticalSixtyEight == null) {
        id = "glVerticalSixtyEight";
        break missingId;
      }
      Guideline glVerticalThirtyTwo = rootView.findViewById(R.id.glVerticalThirtyTwo);
      if (glVerticalThirtyTwo == null) {
        id = "glVerticalThirtyTwo";
        break missingId;
      }
      ImageView ivIcon = rootView.findViewById(R.id.ivIcon);
      if (ivIcon == null) {
        id = "ivIcon";
        break missingId;
      }
      View loaderView = rootView.findViewById(R.id.loaderView);
      if (loaderView == null) {
        id = "loaderView";
        break missingId;
      }
      // Built only after loaderView has passed its null check. A missing tvMessage still aborts
      // bind afterwards, so a loader binding can be created and then discarded.
      BottomBarLoaderBinding loader = BottomBarLoaderBinding.bind(loaderView);
      MaterialTextView tvMessage = rootView.findViewById(R.id.tvMessage);
      if (tvMessage == null) {
        id = "tvMessage";
        break missingId;
      }
      // The root cast requires a ConstraintLayout at the top of activity_lockout; any other type
      // raises ClassCastException before the binding exists.
      return new ActivityLockoutBinding((ConstraintLayout) rootView, retryButton,
          glHorizontalTwenty, glVerticalSixtyEight, glVerticalThirtyTwo, ivIcon, loader, tvMessage);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
