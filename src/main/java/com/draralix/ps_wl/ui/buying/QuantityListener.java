package com.draralix.ps_wl.ui.buying;

/**
 * Callback that receives the position of a tapped ticket row.
 */
public interface QuantityListener {
    void onTicketClicked(int position);
}
