package com.draralix.ps_wl.ui.buying.checkout;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Order totals, each held as its own LiveData and each starting at 0.0. Nothing here derives
 * grandTotal from the other amounts, so the code that sets them must keep it consistent.
 */
public final class CheckoutTotalsViewModel extends ViewModel {
    private MutableLiveData<Double> subtotal = new MutableLiveData<>(0.0);
    private MutableLiveData<Double> serviceFee = new MutableLiveData<>(0.0);
    private MutableLiveData<Double> tax = new MutableLiveData<>(0.0);
    private MutableLiveData<Double> discount = new MutableLiveData<>(0.0);
    private MutableLiveData<Double> shipping = new MutableLiveData<>(0.0);
    private MutableLiveData<Double> grandTotal = new MutableLiveData<>(0.0);

    /**
     * hasDiscount starts false and enabled starts true.
     */
    private MutableLiveData<Boolean> hasDiscount = new MutableLiveData<>(false);
    private MutableLiveData<Boolean> enabled = new MutableLiveData<>(true);

    public MutableLiveData<Double> getGrandTotal() {
        return grandTotal;
    }

    public MutableLiveData<Boolean> getEnabled() {
        return enabled;
    }

    public MutableLiveData<Double> getShipping() {
        return shipping;
    }

    public MutableLiveData<Double> getTax() {
        return tax;
    }

    public MutableLiveData<Double> getServiceFee() {
        return serviceFee;
    }

    public MutableLiveData<Double> getSubtotal() {
        return subtotal;
    }

    public MutableLiveData<Double> getDiscount() {
        return discount;
    }

    public MutableLiveData<Boolean> getHasDiscount() {
        return hasDiscount;
    }
}
