/*
 * Inflates or binds the home screen layout and checks that its ten required views exist, from the
 * image/video area and app bar through the bottom navigation, the two player views and the
 * fragment container. inflate creates the layout detached, attaches it to a parent if asked, then
 * passes it to bind. bind looks the views up in a fixed order and either builds the binding or
 * throws, naming the first absent ID. Callers get the root, plus the bottom navigation and the
 * event-type switch as final fields.
 */
package com.draralix.ps_wl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.draralix.ps_wl.event_single_252.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Final and non-null for the binding's lifetime, because bind constructs an instance only after
   * this view has been found.
   */
  @NonNull
  public final BottomNavigationView btmNav;

  @NonNull
  public final SwitchMaterial swEventType;

  /**
   * Takes every looked-up view so that construction happens only after all checks pass; besides
   * the root, it keeps btmNav and swEventType.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout FlImageVideoArea, @NonNull AppBarLayout appbarLayout,
      @NonNull BottomNavigationView btmNav, @NonNull PlayerView exoPlayer,
      @NonNull FrameLayout flVideoPlayerContainer,
      @NonNull FragmentContainerView fragmentContainer, @NonNull View imageGradient,
      @NonNull ImageView ivAppbarBg, @NonNull SwitchMaterial swEventType,
      @NonNull YouTubePlayerView yTPlayerView) {
    this.rootView = rootView;
    this.btmNav = btmNav;
    this.swEventType = swEventType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * inflate(inflater, container, false) returns a binding whose root has no parent yet; when
   * attachToParent is true, parent must be non-null or addView throws NullPointerException.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, and that
    // root is what bind casts to ConstraintLayout; the parent is still used to build layout
    // params.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID name.
    String missingId;
    // The label and the variable can share a name because labels have their own namespace; each
    // break skips the return and lands on the throw.
    missingId: {
      missingId = "FlImageVideoArea";
      FrameLayout FlImageVideoArea = rootView.findViewById(R.id.FlImageVideoArea);
      if (FlImageVideoArea == null) {
        break missingId;
      }

      missingId = "appbarLayout";
      AppBarLayout appbarLayout = rootView.findViewById(R.id.appbarLayout);
      if (appbarLayout == null) {
        break missingId;
      }

      missingId = "btmNav";
      BottomNavigationView btmNav = rootView.findViewById(R.id.btmNav);
      if (btmNav == null) {
        break missingId;
      }

      missingId = "exoPlayer";
      PlayerView exoPlayer = rootView.findViewById(R.id.exoPlayer);
      if (exoPlayer == null) {
        break missingId;
      }

      missingId = "flVideoPlayerContainer";
      FrameLayout flVideoPlayerContainer = rootView.findViewById(R.id.flVideoPlayerContainer);
      if (flVideoPlayerContainer == null) {
        break missingId;
      }

      missingId = "fragmentContainer";
      FragmentContainerView fragmentContainer = rootView.findViewById(R.id.fragmentContainer);
      if (fragmentContainer == null) {
        break missingId;
      }

      missingId = "imageGradient";
      View imageGradient = rootView.findViewById(R.id.imageGradient);
      if (imageGradient == null) {
        break missingId;
      }

      missingId = "ivAppbarBg";
      ImageView ivAppbarBg = rootView.findViewById(R.id.ivAppbarBg);
      if (ivAppbarBg == null) {
        break missingId;
      }

      missingId = "swEventType";
      SwitchMaterial swEventType = rootView.findViewById(R.id.swEventType);
      if (swEventType == null) {
        break missingId;
      }

      missingId = "yTPlayerView";
      YouTubePlayerView yTPlayerView = rootView.findViewById(R.id.yTPlayerView);
      if (yTPlayerView == null) {
        break missingId;
      }

      // Even when every child is found, this cast throws ClassCastException if the layout root is
      // not a ConstraintLayout.
      return new FragmentHomeBinding((ConstraintLayout) rootView, FlImageVideoArea, appbarLayout,
          btmNav, exoPlayer, flVideoPlayerContainer, fragmentContainer, imageGradient, ivAppbarBg,
          swEventType, yTPlayerView);
    }
    // If, for example, only yTPlayerView is absent, all nine earlier lookups pass and the message
    // ends in "yTPlayerView".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
