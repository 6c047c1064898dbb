/*
 * Acts as the launch screen: it creates the default notification channel and then, after a fixed
 * 2000 ms, sends the user to one of four screens based on stored preferences. The choice uses
 * three flags: onboarding completed, logged in and re-login required. For example, onboarded,
 * logged in and re-login required leads to Login. Onboarded and logged in without re-login leads
 * to Home. Onboarded but logged out leads to ContinueAsGuest. Anything not onboarded leads to
 * onboarding, whatever the login state. Each route starts its screen with NEW_TASK and CLEAR_TASK,
 * so the splash screen does not remain in the back stack.
 */
package com.draralix.ps_wl.ui

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.draralix.ps_wl.ViewIds
import com.draralix.ps_wl.common.TransparentThemeActivity
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.ui.home.HomeActivity
import com.draralix.ps_wl.ui.login.ContinueAsGuest
import com.draralix.ps_wl.ui.login.LoginActivity
import com.draralix.ps_wl.ui.onboarding.OnBoardingActivity
import com.draralix.ps_wl.utils.PreferenceHelper

class SplashScreenActivity : TransparentThemeActivity() {

    private lateinit var preference: PreferenceHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)
        // Creating the channel here means it exists before any screen posts a notification;
        // creating a channel whose id already exists does not make a duplicate.
        this.createDefaultNotificationChannel()
        this.preference = PreferenceHelper(this)
        //Set the system UI as per requirement.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // ViewIds.root must point at the layout's root ConstraintLayout; the flags let content
            // extend behind the navigation bar while keeping stable insets.
            findViewById<ConstraintLayout>(ViewIds.root).systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }

        // The checks run in order, so re-login wins over Home, and a user who has not finished
        // onboarding always ends up at onboarding, even when logged in.
        if (this.preference.isOnBoardingCompleted() && this.preference.isLoggedIn() && this.preference.isReLoginRequired()) {
            // The no-argument Handler binds to the current thread's looper, here the main thread;
            // the runnable captures the activity and fires after 2000 ms.
            Handler().postDelayed({
                navigateToLogin(this)
            }, 2000)
        } else {
            if (this.preference.isOnBoardingCompleted() && this.preference.isLoggedIn()) {
                Handler().postDelayed({
                    navigateToHome(this)
                }, 2000)
            } else {
                if (this.preference.isOnBoardingCompleted() && !this.preference.isLoggedIn()) {
                    Handler().postDelayed({
                        navigateToGuest(this)
                    }, 2000)
                } else {
                    Handler().postDelayed({
                        navigateToOnboarding(this)
                    }, 2000)
                }
            }
        }
    }

    /**
     * This only wraps the constructor; NotificationChannel needs API 26, so it is called only
     * inside the O check.
     */
    private fun createNotificationChannel(
        id: String,
        name: CharSequence,
        importance: Int
    ): NotificationChannel {
        return NotificationChannel(id, name, importance)
    }

    private fun createDefaultNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId: String = this.getString(R.string.default_notification_channel_id)
            val channelName: CharSequence =
                this.getString(R.string.app_default_notification_channel_name)
            val mChannel: NotificationChannel =
                createNotificationChannel(
                    channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            // The ?. call skips channel creation if the system returns no NotificationManager.
            getSystemService(NotificationManager::class.java)?.createNotificationChannel(mChannel)
        }
    }

    companion object {
        private fun navigateToOnboarding(activity: SplashScreenActivity) {
            val intent = Intent(activity, OnBoardingActivity::class.java)
            // CLEAR_TASK together with NEW_TASK removes the splash screen and anything below it,
            // so Back cannot return here.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startActivity(intent)
        }

        private fun navigateToHome(activity: SplashScreenActivity) {
            val intent = Intent(activity, HomeActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startActivity(intent)
        }

        private fun navigateToLogin(activity: SplashScreenActivity) {
            val intent = Intent(activity, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startActivity(intent)
        }

        private fun navigateToGuest(activity: SplashScreenActivity) {
            val intent = Intent(activity, ContinueAsGuest::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // Only the guest route adds an extra, setting showCloseButton to false.
            intent.putExtra("showCloseButton", false)
            activity.startActivity(intent)
        }
    }

}
