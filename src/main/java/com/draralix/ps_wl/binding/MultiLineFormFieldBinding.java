/*
 * Binds the item_multi_line_form_field layout, whose root is an EditTextWidget, and exposes the
 * EditTextWidget found under id etMultiline as multilineInput. Both creation paths end in bind,
 * which throws a NullPointerException naming etMultiline when that view is absent.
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

public final class MultiLineFormFieldBinding implements ViewBinding {
  @NonNull
  private final EditTextWidget rootView;

  @NonNull
  public final EditTextWidget multilineInput;

  private MultiLineFormFieldBinding(@NonNull EditTextWidget rootView,
      @NonNull EditTextWidget multilineInput) {
    this.rootView = rootView;
    this.multilineInput = multilineInput;
  }

  @Override
  @NonNull
  public EditTextWidget getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiLineFormFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters; with attachToParent true it must be non-null.
    View root = inflater.inflate(R.layout.item_multi_line_form_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiLineFormFieldBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first missing view.
    String idName;
    missingId: {
      idName = "etMultiline";
      // The lookup also considers rootView itself, so this may be the root when it carries id
      // etMultiline.
      EditTextWidget multilineInput = rootView.findViewById(R.id.etMultiline);
      if (multilineInput == null) {
        break missingId;
      }

      // rootView must be an EditTextWidget for this cast.
      return new MultiLineFormFieldBinding((EditTextWidget) rootView, multilineInput);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
