/*
 * Value object for one line of the checkout summary: ticket id, name, unit price, count and
 * currency. Only the price can change after construction, through setTicketPrice. equals and
 * hashCode use all five fields, so two lines for the same ticket with different counts or prices
 * count as different values in list lookups and hash-based collections.
 */
package com.draralix.ps_wl.ui.buying.checkout;

import kotlin.jvm.internal.Intrinsics;

public final class CheckoutDetailModel {
    private int ticketId;
    private String ticketName;
    private double ticketPrice;
    private int ticketCount;
    private String ticketCurrency;

    public CheckoutDetailModel(
        final int ticketId, final String ticketName, final double ticketPrice, final int ticketCount,
         final String ticketCurrency
    ) {
        this.ticketId = ticketId;
        this.ticketName = ticketName;
        this.ticketPrice = ticketPrice;
        this.ticketCount = ticketCount;
        this.ticketCurrency = ticketCurrency;
    }

    public final int getTicketCount() {
        return this.ticketCount;
    }

    /**
     * Changing the price changes equals and hashCode, so remove an instance from any hash-based
     * collection before calling this and add it back afterwards.
     */
    public final void setTicketPrice(final double ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public final String getTicketCurrency() {
        return this.ticketCurrency;
    }

    public final int getTicketId() {
        return this.ticketId;
    }

    public final String getTicketName() {
        return this.ticketName;
    }

    public final double getTicketPrice() {
        return this.ticketPrice;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CheckoutDetailModel)) return false;

        CheckoutDetailModel that = (CheckoutDetailModel) o;

        if (ticketId != that.ticketId) return false;
        // Intrinsics.areEqual treats two nulls as equal.
        if (!Intrinsics.areEqual(ticketName, that.ticketName)) return false;
        // Comparing boxed values follows Double.equals, so NaN equals NaN, while 0.0 and -0.0
        // differ.
        if (!Intrinsics.areEqual(Double.valueOf(ticketPrice), Double.valueOf(that.ticketPrice))) return false;
        if (ticketCount != that.ticketCount) return false;
        if (!Intrinsics.areEqual(ticketCurrency, that.ticketCurrency)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = ticketId;
        // hashCode requires ticketName and ticketCurrency to be non-null.
        result = 31 * result + ticketName.hashCode();
        result = 31 * result + Double.hashCode(ticketPrice);
        result = 31 * result + ticketCount;
        result = 31 * result + ticketCurrency.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "CheckOutDetailModel(ticketId=" + this.ticketId + ", ticketName=" + this.ticketName + ", ticketPrice=" + this.ticketPrice + ", ticketCount=" + this.ticketCount + ", ticketCurrency=" + this.ticketCurrency + ")";
    }
}
