package com.draralix.ps_wl.ui.buying;

import com.draralix.ps_wl.network.models.tickets.TicketSelling;

import java.util.ArrayList;

/**
 * Listener for addon selection updates
 */
public interface AddonSelectionListener {
    /**
     * Called when the selected addons change
     * @param selectedAddons List of currently selected addon items
     * @param variationQuantity The total quantity of the selected variations
     */
    void onAddonsChanged(ArrayList<TicketSelling.SelectedAddonItems> selectedAddons, int variationQuantity);
}
