package com.draralix.ps_wl.ui.buying.checkout;

/**
 * What a checkout step calls on its parent fragment to move forward or back a page.
 */
public interface ChangePageRequestListener extends CheckoutNavigationListener {
}
