/*
 * Polls the backend for alerts while the app is running and announces the count of new offers
 * through an app-wide broadcast. In onCreate, if the user is logged in, a Timer task runs
 * fetchAlerts immediately and then every five seconds. Each tick skips the call when there is no
 * network. Otherwise the response's new-offer list size is sent as the "NEW_NOTIFICATION_COUNT"
 * extra of a "NEW_ALERT_BROADCAST" intent. The login state is read only once, at creation, so a
 * service created while logged out never polls.
 */
package com.draralix.ps_wl.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.RequestHeaders
import com.draralix.ps_wl.network.RetrofitClient
import com.draralix.ps_wl.network.models.alerts.AlertsModel
import com.draralix.ps_wl.utils.PreferenceHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Timer
import java.util.TimerTask

class AlertServices : Service() {
    private val tag = "AlertServices"
    private lateinit var timer: Timer
    private lateinit var timerTask: TimerTask
    private lateinit var preference: PreferenceHelper
    private lateinit var networkHelper: NetworkErrorHandler
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        this.preference = PreferenceHelper(this)
        this.networkHelper = NetworkErrorHandler(this)
        this.timer = Timer()
        // When logged out no task is scheduled and timerTask stays uninitialized.
        if (this.preference.isLoggedIn()) {
            this.timerTask = object : TimerTask() {
                override fun run() {
                    fetchAlerts()
                }
            }
            // A delay of 0 runs the first fetch at once, then every 5 * 1000 = 5000 ms on the
            // Timer's own background thread, not the main thread.
            this.timer.scheduleAtFixedRate(timerTask, 0, 5 * 1000)
        }
    }

    override fun onDestroy() {
        timer.cancel()
        // The guard is needed because timerTask is only assigned when the user was logged in at
        // creation; reading it otherwise would throw UninitializedPropertyAccessException.
        if (::timerTask.isInitialized) timerTask.cancel()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // START_NOT_STICKY means the system does not recreate the service after killing it until
        // something starts it again.
        return START_NOT_STICKY
    }

    private fun fetchAlerts() {
        // When offline, this tick does nothing and the next attempt comes five seconds later.
        if (networkHelper.isNetworkAvailable()) {
            RetrofitClient.instance.getApi().getAlertList(
                RequestHeaders.buildHeaders(this),
                this.preference.getPushId(),
                252
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onAlertsLoaded(it)
                }, {
                    onAlertsError(it)
                })
        }
    }

    private fun onAlertsLoaded(response: AlertsModel.AlertResponse) {
        this.handleAlertResponse(response)
    }

    private fun onAlertsError(e: Throwable) {
        e.printStackTrace()
        this.handleError(e)
    }


    private fun handleAlertResponse(response: AlertsModel.AlertResponse) {
        // A response without success sends no broadcast at all.
        if (response.success) {
            // If data, mobileOffers or new is null, the broadcast still goes out, carrying a null
            // count.
            this.broadcastAlertCount(response.data?.mobileOffers?.new?.size)
        }
    }

    private fun broadcastAlertCount(count: Int?) {
        // The action and extra names must match what any receiver registers for and reads.
        val intent = Intent("NEW_ALERT_BROADCAST")
        intent.putExtra("NEW_NOTIFICATION_COUNT", count)
        this.applicationContext.sendBroadcast(intent)
    }

    private fun handleError(e: Throwable) {
        val error =
            this.networkHelper.toNetworkError(e)
                ?: return
        "${error.message}"
    }

}
