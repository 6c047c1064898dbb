package com.draralix.ps_wl.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.draralix.ps_wl.utils.Environment;

public final class BuyingViewModel extends ViewModel {
    /**
     * The id starts at -1, so observers see -1 before any ticket is chosen.
     */
    private MutableLiveData<Long> selectedTicketId = new MutableLiveData<>(-1L);
    /**
     * Name and currency start as empty strings, so their first value is never null.
     */
    private MutableLiveData<String> ticketName = new MutableLiveData<>("");

    private MutableLiveData<String> ticketCurrency = new MutableLiveData<>("");

    public BuyingViewModel() {
        // Created but never stored
        new MutableLiveData<>(Environment.LIVE);
    }

    public MutableLiveData<String> getTicketCurrency() {
        return ticketCurrency;
    }

    public MutableLiveData<Long> getSelectedTicketId() {
        return selectedTicketId;
    }

    public MutableLiveData<String> getTicketName() {
        return ticketName;
    }

}
