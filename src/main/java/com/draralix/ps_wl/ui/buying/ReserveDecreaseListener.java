package com.draralix.ps_wl.ui.buying;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

import kotlin.jvm.internal.Ref;

/**
 * Click handler that passes every value captured at construction to
 * ReserveTicketSellingWidget.onHandicappedSeatPicked. countRef is shared, so every click acts on the same
 * counter object.
 */
public final class ReserveDecreaseListener implements View.OnClickListener {
    private final ReserveTicketSellingWidget widget;
    private final Ref.IntRef countRef;
    private final TextView countView;
    private final TextView priceView;
    private final ImageView iconView;
    private final ArrayList addons;
    private final int ticketId;
    private final MaterialTextView totalPriceView;
    private final String currency;
    /**
     * The views, addons list and counter are held by reference, not copied, so later changes to
     * them are seen by the next click.
     */
    public ReserveDecreaseListener
        (final ReserveTicketSellingWidget widget, final Ref.IntRef countRef, final TextView countView,
         final TextView priceView, final ImageView iconView, final ArrayList addons, final int ticketId,
         final MaterialTextView totalPriceView, final String currency
    ) {
        this.widget = widget;
        this.countRef = countRef;
        this.countView = countView;
        this.priceView = priceView;
        this.iconView = iconView;
        this.addons = addons;
        this.ticketId = ticketId;
        this.totalPriceView = totalPriceView;
        this.currency = currency;
    }

    @Override
    public final void onClick(final View it) {
        widget.onHandicappedSeatPicked(countRef, countView, priceView, iconView, addons, ticketId, totalPriceView, currency);
    }
}
