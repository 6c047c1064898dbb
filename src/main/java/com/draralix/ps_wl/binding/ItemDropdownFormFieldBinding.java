/*
 * Binds the item_dropdown_form_field layout, rooted in a ConstraintLayout, and exposes a frame, a
 * spinner and three MaterialTextViews. bind checks five IDs in order: frameLayoutDropdown,
 * spinnerDropdown, tvDropDownError, tvDropDownRequired and tvDropdownHeading. It throws a
 * NullPointerException naming the first one that is absent. The public fields have different names
 * from the IDs, so the exception message uses the resource name, not the field name.
 */
package com.draralix.ps_wl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.draralix.ps_wl.event_single_252.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ItemDropdownFormFieldBinding implements ViewBinding {
  @NotNull
  private final ConstraintLayout rootView;

  /**
   * Maps from R.id.frameLayoutDropdown. Likewise, dropdownSpinner comes from spinnerDropdown,
   * dropdownError from tvDropDownError, dropdownRequired from tvDropDownRequired and
   * dropdownHeading from tvDropdownHeading.
   */
  @NotNull
  public final FrameLayout dropdownFrame;

  @NotNull
  public final AppCompatSpinner dropdownSpinner;

  @NotNull
  public final MaterialTextView dropdownError;

  @NotNull
  public final MaterialTextView dropdownRequired;

  @NotNull
  public final MaterialTextView dropdownHeading;

  private ItemDropdownFormFieldBinding(@NotNull ConstraintLayout rootView,
      @NotNull FrameLayout dropdownFrame, @NotNull AppCompatSpinner dropdownSpinner,
      @NotNull MaterialTextView dropdownError, @NotNull MaterialTextView dropdownRequired,
      @NotNull MaterialTextView dropdownHeading) {
    this.rootView = rootView;
    this.dropdownFrame = dropdownFrame;
    this.dropdownSpinner = dropdownSpinner;
    this.dropdownError = dropdownError;
    this.dropdownRequired = dropdownRequired;
    this.dropdownHeading = dropdownHeading;
  }

  @Override
  @NotNull
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  @NotNull
  public static ItemDropdownFormFieldBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dropdown_form_field, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static ItemDropdownFormFieldBinding bind(@NotNull View rootView) {
    // Stops at the first missing view and reports its ID name.
    String id;
    missingId: {
      FrameLayout frameLayoutDropdown = rootView.findViewById(R.id.frameLayoutDropdown);
      if (frameLayoutDropdown == null) {
        id = "frameLayoutDropdown";
        break missingId;
      }
      AppCompatSpinner spinnerDropdown = rootView.findViewById(R.id.spinnerDropdown);
      if (spinnerDropdown == null) {
        id = "spinnerDropdown";
        break missingId;
      }
      // This ID spells DropDown with a capital D, while the heading ID uses Dropdown; each
      // spelling must match the layout exactly.
      MaterialTextView tvDropDownError = rootView.findViewById(R.id.tvDropDownError);
      if (tvDropDownError == null) {
        id = "tvDropDownError";
        break missingId;
      }
      MaterialTextView tvDropDownRequired = rootView.findViewById(R.id.tvDropDownRequired);
      if (tvDropDownRequired == null) {
        id = "tvDropDownRequired";
        break missingId;
      }
      MaterialTextView tvDropdownHeading = rootView.findViewById(R.id.tvDropdownHeading);
      if (tvDropdownHeading == null) {
        id = "tvDropdownHeading";
        break missingId;
      }
      // The arguments follow the lookup order, which is also the field order. The root cast needs
      // a ConstraintLayout or throws ClassCastException.
      return new ItemDropdownFormFieldBinding((ConstraintLayout) rootView, frameLayoutDropdown,
          spinnerDropdown, tvDropDownError, tvDropDownRequired, tvDropdownHeading);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
