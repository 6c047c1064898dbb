package com.draralix.ps_wl.ui;

import androidx.lifecycle.ViewModel;

import com.draralix.ps_wl.utils.SingleEventLiveData;

/**
 * Every field starts with no value, so observers receive nothing until a count, ticket id or price
 * is posted.
 */
public final class EventViewModel extends ViewModel {

    private SingleEventLiveData<Integer> selectedCountEvent = new SingleEventLiveData<>();
    private SingleEventLiveData<Integer> countEvent = new SingleEventLiveData<>();
    private SingleEventLiveData<Long> ticketIdEvent = new SingleEventLiveData<>();
    private SingleEventLiveData<Long> priceEvent = new SingleEventLiveData<>();

    public SingleEventLiveData<Long> getPriceEvent() {
        return priceEvent;
    }

    public SingleEventLiveData<Integer> getSelectedCountEvent() {
        return selectedCountEvent;
    }

    public SingleEventLiveData<Integer> getCountEvent() {
        return countEvent;
    }

    public SingleEventLiveData<Long> getTicketIdEvent() {
        return ticketIdEvent;
    }
}
