/*
 * Binds the item_single_line_form_field layout, whose root is an EditTextWidget, and exposes the
 * EditTextWidget found under id etSingleLine. inflate builds the view and routes it through bind,
 * which throws naming etSingleLine when the lookup returns null.
 */
package com.draralix.ps_wl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralix.ps_wl.event_single_252.R;
import com.draralix.ps_wl.ui.widget.EditTextWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ItemSingleLineFormFieldBinding implements ViewBinding {
  @NonNull
  private final EditTextWidget rootView;

  /**
   * findViewById also checks the view it is called on, so this can be the same object as the root
   * when the root carries id etSingleLine.
   */
  @NonNull
  public final EditTextWidget singleLineInput;

  private ItemSingleLineFormFieldBinding(@NonNull EditTextWidget rootView,
      @NonNull EditTextWidget singleLineInput) {
    this.rootView = rootView;
    this.singleLineInput = singleLineInput;
  }

  @Override
  @NonNull
  public EditTextWidget getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSingleLineFormFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout parameters only; attaching happens in the next step.
    View root = inflater.inflate(R.layout.item_single_line_form_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingleLineFormFieldBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first missing view.
    String idName;
    missingId: {
      idName = "etSingleLine";
      EditTextWidget singleLineInput = rootView.findViewById(R.id.etSingleLine);
      if (singleLineInput == null) {
        break missingId;
      }

      // The cast requires rootView to be an EditTextWidget.
      return new ItemSingleLineFormFieldBinding((EditTextWidget) rootView, singleLineInput);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
