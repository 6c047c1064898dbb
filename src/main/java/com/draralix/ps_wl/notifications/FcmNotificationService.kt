/*
 * Receives Firebase Cloud Messaging events and turns them into app behaviour. An incoming data
 * message is converted into a NotificationPayload and shown as a local notification. A new device
 * token is always saved, and is sent to the backend only when a user is logged in. Both paths
 * check PreferenceHelper.isLoggedIn, so a logged-out device shows nothing and uploads nothing.
 * Upload subscriptions are held in a CompositeDisposable that onDestroy disposes.
 */
package com.draralix.ps_wl.notifications

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.draralix.ps_wl.network.RequestHeaders
import com.draralix.ps_wl.network.RetrofitClient
import com.draralix.ps_wl.network.models.notifications.NotificationModel
import com.draralix.ps_wl.utils.PreferenceHelper
import com.draralix.ps_wl.utils.showNotification
import com.google.gson.GsonBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class FcmNotificationService : FirebaseMessagingService() {

    private val compositeDisposable = CompositeDisposable()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val pref = PreferenceHelper(this)
        if (pref.isLoggedIn()) {
            try {
                // The data map becomes a JSONObject and is then turned back into a string so Gson
                // can bind it to the payload class; a parse failure jumps to the catch and the
                // message is not shown.
                val notificationJson = JSONObject(remoteMessage.data)
                val gsonBuilder = GsonBuilder()
                // Lenient mode makes Gson accept loosely formed JSON instead of throwing.
                gsonBuilder.setLenient()
                val notificationObject = gsonBuilder.create().fromJson(
                    notificationJson.toString(),
                    NotificationModel.NotificationPayload::class.java
                )
                this.showNotification(notificationObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        val pref = PreferenceHelper(this)
        // The token is stored before the login check, so it is kept even when nobody is logged in.
        pref.saveFcmToken(token)
        if (pref.isLoggedIn()) {
            // The request runs on the IO scheduler and its callbacks on the main thread; keeping
            // it in compositeDisposable lets onDestroy cancel it if the service stops first.
            compositeDisposable.add(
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
                        onTokenUpdateSuccess(it)
                    }, {
                        onTokenUpdateError(it)
                    })
            )
        }
    }

    private fun onTokenUpdateSuccess(response: NotificationModel.NotificationTokenUpdateResponse) {

    }

    private fun onTokenUpdateError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    companion object

}
