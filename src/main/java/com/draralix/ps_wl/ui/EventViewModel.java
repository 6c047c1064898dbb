package com.draralix.ps_wl.ui;

import androidx.lifecycle.ViewModel;

import com.draralix.ps_wl.utils.SingleEventLiveData;

/**
 * Carries the id of an event or schedule item that one screen removed to the other screens that
 * list it. Every field starts with no value, so observers receive nothing until an id is posted.
 */
public final class EventViewModel extends ViewModel {

    private SingleEventLiveData<Integer> scheduleRemovedFromLineUp = new SingleEventLiveData<>();
    private SingleEventLiveData<Integer> scheduleRemovedFromMySchedule = new SingleEventLiveData<>();
    private SingleEventLiveData<Long> eventRemovedFromSchedule = new SingleEventLiveData<>();
    private SingleEventLiveData<Long> eventRemovedFromEvents = new SingleEventLiveData<>();

    public SingleEventLiveData<Long> getEventRemovedFromEvents() {
        return eventRemovedFromEvents;
    }

    public SingleEventLiveData<Integer> getScheduleRemovedFromLineUp() {
        return scheduleRemovedFromLineUp;
    }

    public SingleEventLiveData<Integer> getScheduleRemovedFromMySchedule() {
        return scheduleRemovedFromMySchedule;
    }

    public SingleEventLiveData<Long> getEventRemovedFromSchedule() {
        return eventRemovedFromSchedule;
    }
}
