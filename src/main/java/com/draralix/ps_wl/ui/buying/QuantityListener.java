package com.draralix.ps_wl.ui.buying;

/**
 * Callback that receives a quantity as a plain int.
 */
public interface QuantityListener {
    void onQuantityChanged(int quantity);
}
