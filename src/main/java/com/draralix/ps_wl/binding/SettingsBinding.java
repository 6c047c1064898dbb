/*
 * Binds the fragment_settings layout so callers get its root and the settings RecyclerView as
 * typed fields. inflate creates the layout and passes its root to bind, which checks three ids in
 * order and throws naming the first one it cannot find.
 */
package com.draralix.ps_wl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.draralix.ps_wl.event_single_252.R;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView settingsList;

  private SettingsBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbarLayout,
      @NonNull BottomBarLoaderBinding loader, @NonNull RecyclerView settingsList) {
    this.rootView = rootView;
    this.settingsList = settingsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false makes the inflater return the layout root rather than parent, and bind then
    // casts that root. Attaching happens on the next lines when asked, and it needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "appbarLayout";
      AppBarLayout appbarLayout = rootView.findViewById(R.id.appbarLayout);
      if (appbarLayout == null) {
        break missingId;
      }

      missingId = "mainLoaderView";
      View mainLoaderView = rootView.findViewById(R.id.mainLoaderView);
      if (mainLoaderView == null) {
        break missingId;
      }
      // The loader view is wrapped in its own binding only once it is known to exist.
      BottomBarLoaderBinding loader = BottomBarLoaderBinding.bind(mainLoaderView);

      missingId = "rvSettings";
      // The field is named settingsList while the layout id is rvSettings, so a missing list is
      // reported as rvSettings.
      RecyclerView settingsList = rootView.findViewById(R.id.rvSettings);
      if (settingsList == null) {
        break missingId;
      }

      return new SettingsBinding((ConstraintLayout) rootView, appbarLayout, loader, settingsList);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
