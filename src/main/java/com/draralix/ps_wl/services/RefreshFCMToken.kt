/*
 * Runs as a foreground service that fetches the current Firebase instance ID token at once and
 * then once a day, and uploads it for the logged-in user. Control passes from the Timer thread to
 * the Firebase task's success listener, then through applyToken to uploadToken. uploadToken saves
 * the token locally and, only when logged in, sends it with Retrofit on the IO scheduler, keeping
 * the subscription in disposables until onDestroy. On Android O and later, a channel and an
 * ongoing notification are created for the foreground state. Returning START_STICKY asks the
 * system to recreate the service after it is killed.
 */
package com.draralix.ps_wl.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.RequestHeaders
import com.draralix.ps_wl.network.RetrofitClient
import com.draralix.ps_wl.network.models.notifications.NotificationModel
import com.draralix.ps_wl.utils.PreferenceHelper
import java.util.Timer
import java.util.TimerTask
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class RefreshFCMToken : Service() {
    private lateinit var timer: Timer

    private val logTag = "RefreshFCMTokenServices"

    /**
     * This holds the upload subscriptions so onDestroy can dispose any request that is still
     * running.
     */
    private val disposables = CompositeDisposable()

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        this.timer = Timer()
        // Both branches call startForeground during onCreate; O and later need a notification
        // channel, so only that branch builds one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.startForegroundRefresh()
        } else {
            startForeground(1, Notification())
        }
        // Refreshes the token once a day
        this.timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // The listener runs when the Task succeeds; a failed lookup has no callback, so
                // the next try is the following day's tick.
                FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener { instanceIdResult: InstanceIdResult ->
                    applyToken(this@RefreshFCMToken, instanceIdResult.token)
                }
            }
        }, 0, 24 * 3600000)
    }

    private fun startForegroundRefresh() {
        val NOTIFICATION_CHANNEL_ID = "com.draralix.ps_wl.event_single_252"
        val channelName = "singleEvent event app running in background..."
        val chan =
            NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                channelName,
                NotificationManager.IMPORTANCE_NONE
            )
        chan.lightColor = Color.BLUE
        chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(chan)
        val notificationBuilder =
            NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
        val notification = notificationBuilder.setOngoing(true)
            .setSmallIcon(R.drawable.app_on_boarding_logo)
            .setContentTitle(channelName)
            .setPriority(NotificationManager.IMPORTANCE_HIGH)
            .setCategory(Notification.CATEGORY_SERVICE)
            .build()
        // A foreground notification id must be non-zero; this branch uses 2, while older versions
        // use 1.
        startForeground(2, notification)
    }

    override fun onDestroy() {
        this.disposables.dispose()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // START_STICKY lets the system recreate the service after killing it, which runs onCreate
        // again and restarts the timer.
        return START_STICKY
    }

    companion object {
        /**
         * This forwards to the private uploadToken, so the listener created in onCreate can reach
         * the instance.
         */
        fun applyToken(service: RefreshFCMToken, fcmToken: String) {
            service.uploadToken(fcmToken)
        }
    }

    /**
     * The token is saved whatever the login state, and it is uploaded only when a user is logged
     * in.
     */
    private fun uploadToken(token: String) {
        val pref = PreferenceHelper(this)
        pref.saveFcmToken(token)
        if (pref.isLoggedIn()) {
            this.disposables.add(
                RetrofitClient.instance.getApi().updateFirebaseDeviceToken(
                    RequestHeaders.buildHeaders(this),
                    NotificationModel.NotificationTokenUpdateRequest(
                        user_id = pref.getPushId(),
                        fcmDeviceToken = token
                    )
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        onUploadSuccess(this, it)
                    }, {
                        onUploadError(this, it)
                    })
            )
        }
    }

    private fun onUploadSuccess(
        service: RefreshFCMToken,
        response: NotificationModel.NotificationTokenUpdateResponse
    ) {
        val tag = service.logTag
    }

    private fun onUploadError(service: RefreshFCMToken, e: Throwable) {
        val tag = service.logTag
        e.printStackTrace()
    }

}
