/*
 * Binds the activity_home layout, whose root is a CoordinatorLayout, and exposes the drawer, a
 * loader binding and an inner content layout. Both inflate overloads defer to bind, which looks up
 * each required view in a fixed order. bind stops at the first view that is missing and throws a
 * NullPointerException naming it. The loader part is first checked as a plain view and only then
 * handed to BottomBarLoaderBinding.bind, so that call runs only after drawer_layout and
 * homeFragmentContainer are confirmed.
 */
package com.draralix.ps_wl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.draralix.ps_wl.event_single_252.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Binding for R.layout.activity_home. mainLoader is a nested binding built from an included
 * layout.
 */
public final class ActivityHomeBinding implements ViewBinding {
  @NotNull
  private final CoordinatorLayout rootView;

  @NotNull
  public final DrawerLayout drawerLayout;

  @NotNull
  public final BottomBarLoaderBinding mainLoader;

  /**
   * Looked up by R.id.root, unlike rootView, which is the view passed to bind and cast directly.
   */
  @NotNull
  public final CoordinatorLayout contentLayout;

  private ActivityHomeBinding(@NotNull CoordinatorLayout rootView,
      @NotNull DrawerLayout drawerLayout, @NotNull FragmentContainerView homeFragmentContainer,
      @NotNull BottomBarLoaderBinding mainLoader, @NotNull CoordinatorLayout contentLayout) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.mainLoader = mainLoader;
    this.contentLayout = contentLayout;
  }

  @Override
  @NotNull
  public CoordinatorLayout getRoot() {
    return this.rootView;
  }

  @NotNull
  public static ActivityHomeBinding inflate(@NotNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NotNull
  public static ActivityHomeBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static ActivityHomeBinding bind(@NotNull View rootView) {
    // Stops at the first missing view and reports its ID name.
    String id;
    missingId: {
      DrawerLayout drawerLayout = rootView.findViewById(R.id.drawer_layout);
      if (drawerLayout == null) {
        // The reported name is the field-style drawerLayout, not the resource name drawer_layout,
        // so the message does not match the XML ID.
        id = "drawerLayout";
        break missingId;
      }
      FragmentContainerView homeFragmentContainer = rootView.findViewById(R.id.homeFragmentContainer);
      if (homeFragmentContainer == null) {
        id = "homeFragmentContainer";
        break missingId;
      }
      View mainLoaderView = rootView.findViewById(R.id.mainLoaderView);
      if (mainLoaderView == null) {
        id = "mainLoaderView";
        break missingId;
      }
      // Runs only after mainLoaderView is confirmed non-null. If the later root lookup fails, this
      // nested binding has already been built and is discarded with the exception.
      BottomBarLoaderBinding mainLoader = BottomBarLoaderBinding.bind(mainLoaderView);
      CoordinatorLayout contentLayout = rootView.findViewById(R.id.root);
      if (contentLayout == null) {
        id = "root";
        break missingId;
      }
      return new ActivityHomeBinding((CoordinatorLayout) rootView, drawerLayout,
          homeFragmentContainer, mainLoader, contentLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
