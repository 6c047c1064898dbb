package com.draralix.ps_wl.ui.buying;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

import kotlin.jvm.internal.Ref;

/**
 * Click handler that passes every value captured at construction to
 * ReserveTicketSellingWidget.onSeatPicked. countRef is shared, so every click acts on the same
 * counter object.
 */
public final class ReserveIncreaseListener implements View.OnClickListener {
    private final ReserveTicketSellingWidget widget;
    private final Ref.IntRef countRef;
    private final TextView seatView;
    private final TextView selectedSeatView;
    private final ImageView tickView;
    private final ArrayList seats;
    private final int seatIndex;
    private final MaterialTextView selectedTicketsView;
    private final String currency;
    /**
     * The views, seat list and counter are held by reference, not copied, so later changes to
     * them are seen by the next click.
     */
    public ReserveIncreaseListener(final ReserveTicketSellingWidget widget, final Ref.IntRef countRef, final TextView seatView, final TextView selectedSeatView, final ImageView tickView, final ArrayList seats, final int seatIndex, final MaterialTextView selectedTicketsView, final String currency) {
        this.widget = widget;
        this.countRef = countRef;
        this.seatView = seatView;
        this.selectedSeatView = selectedSeatView;
        this.tickView = tickView;
        this.seats = seats;
        this.seatIndex = seatIndex;
        this.selectedTicketsView = selectedTicketsView;
        this.currency = currency;
    }

    @Override
    public final void onClick(final View it) {
        widget.onSeatPicked(countRef, seatView, selectedSeatView, tickView, seats, seatIndex, selectedTicketsView, currency);
    }
}
