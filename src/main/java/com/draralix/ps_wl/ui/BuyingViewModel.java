package com.draralix.ps_wl.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.draralix.ps_wl.utils.Environment;

public final class BuyingViewModel extends ViewModel {
    /**
     * The id starts at -1, so observers see -1 before any event is set.
     */
    private MutableLiveData<Long> eventId = new MutableLiveData<>(-1L);
    /**
     * Name and date start as empty strings, so their first value is never null.
     */
    private MutableLiveData<String> eventName = new MutableLiveData<>("");

    private MutableLiveData<String> eventDate = new MutableLiveData<>("");

    public BuyingViewModel() {
        // Created but never stored
        new MutableLiveData<>(Environment.LIVE);
    }

    public MutableLiveData<String> getEventDate() {
        return eventDate;
    }

    public MutableLiveData<Long> getEventId() {
        return eventId;
    }

    public MutableLiveData<String> getEventName() {
        return eventName;
    }

}
