package com.draralix.ps_wl.ui.buying.checkout;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Order totals, each held as its own LiveData and each starting at 0.0. Nothing here derives
 * total from the other amounts, so the code that sets them must keep it consistent.
 */
public final class CheckoutTotalsViewModel extends ViewModel {
    private MutableLiveData<Double> total = new MutableLiveData<>(0.0);
    private MutableLiveData<Double> tax = new MutableLiveData<>(0.0);
    private MutableLiveData<Double> subtotal = new MutableLiveData<>(0.0);
    private MutableLiveData<Double> totalServiceFee = new MutableLiveData<>(0.0);
    private MutableLiveData<Double> serviceFee = new MutableLiveData<>(0.0);
    private MutableLiveData<Double> addServiceFee = new MutableLiveData<>(0.0);

    /**
     * serviceFeeAdded starts false and cardElementRequired starts true.
     */
    private MutableLiveData<Boolean> serviceFeeAdded = new MutableLiveData<>(false);
    private MutableLiveData<Boolean> cardElementRequired = new MutableLiveData<>(true);

    public MutableLiveData<Double> getAddServiceFee() {
        return addServiceFee;
    }

    public MutableLiveData<Boolean> getCardElementRequired() {
        return cardElementRequired;
    }

    public MutableLiveData<Double> getServiceFee() {
        return serviceFee;
    }

    public MutableLiveData<Double> getSubtotal() {
        return subtotal;
    }

    public MutableLiveData<Double> getTax() {
        return tax;
    }

    public MutableLiveData<Double> getTotal() {
        return total;
    }

    public MutableLiveData<Double> getTotalServiceFee() {
        return totalServiceFee;
    }

    public MutableLiveData<Boolean> getServiceFeeAdded() {
        return serviceFeeAdded;
    }
}
