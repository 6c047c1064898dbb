/*
 * Two-method callback for back and continue actions; implementers decide what each does.
 */
package com.draralix.ps_wl.ui.buying.checkout;

public interface CheckoutNavigationListener {
    void onBack();
    void onContinue();
}
