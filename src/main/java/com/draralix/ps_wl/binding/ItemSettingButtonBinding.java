/*
 * Binds the item_setting_button layout, a FrameLayout root whose MaterialButton under id btnLogout
 * is exposed as logoutButton. inflate creates the view and passes it to bind, which throws a
 * NullPointerException naming btnLogout when that button is absent.
 */
package com.draralix.ps_wl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.button.MaterialButton;
import com.draralix.ps_wl.event_single_252.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ItemSettingButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up by id btnLogout in bind.
   */
  @NonNull
  public final MaterialButton logoutButton;

  private ItemSettingButtonBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton logoutButton) {
    this.rootView = rootView;
    this.logoutButton = logoutButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters; attachToParent true needs a non-null parent, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.item_setting_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first missing view.
    String idName;
    missingId: {
      idName = "btnLogout";
      MaterialButton logoutButton = rootView.findViewById(R.id.btnLogout);
      if (logoutButton == null) {
        break missingId;
      }

      // rootView must be a FrameLayout; another root type throws ClassCastException here.
      return new ItemSettingButtonBinding((FrameLayout) rootView, logoutButton);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
