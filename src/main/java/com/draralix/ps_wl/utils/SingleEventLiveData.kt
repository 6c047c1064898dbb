/*
 * Delivers each value set through setValue at most once. setValue raises the pending flag, and the
 * wrapping observer clears it with compareAndSet before forwarding, so the first observer consumes
 * the value and others, or a resubscribing one, get nothing.
 */
package com.draralix.ps_wl.utils

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleEventLiveData<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    companion object

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        hasActiveObservers()
        // Each value set is delivered only once.
        super.observe(owner, Observer {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        })
    }

    @MainThread
    override fun setValue(t: T?) {
        pending.set(true)

        super.setValue(t)
    }

}
