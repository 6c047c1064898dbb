/*
 * Counts down a purchase time limit and publishes it as text through timerLiveData. The text is
 * paired with a flag that is true while time remains and false once it runs out. The countdown
 * ends on finish, on stopTimer, or when the view model is cleared.
 */
package com.draralix.ps_wl.ui.buying

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.concurrent.TimeUnit

class TimerViewModel : ViewModel() {

    val timerLiveData = MutableLiveData<Pair<String, Boolean>>()

    private var countDownTimer: CountDownTimer? = null

    fun startTimer(timeoutInMinutes: Int) {
        // A running countdown is cancelled so only the new one posts.
        countDownTimer?.cancel()
        // Ticks once a second from the full duration; 15 minutes gives 900000 ms.
        countDownTimer = object : CountDownTimer(timeoutInMinutes * 60 * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Example: 90500 ms left gives 1 minute by truncation and 90 % 60 = 30 seconds, so
                // "1 minutes 30 seconds".
                val timeRemaining = "${TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)}" +
                        " minutes ${
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60
                        } seconds"

                // postValue delivers on the main thread, and quick successive posts may collapse
                // so observers see only the latest.
                timerLiveData.postValue(Pair(timeRemaining, true))
            }

            override fun onFinish() {
                timerLiveData.postValue(Pair("0 minutes 0 seconds", false))
            }
        }.start()
    }

    /**
     * Cancels the countdown so it stops posting once the view model is discarded.
     */
    override fun onCleared() {
        super.onCleared()
        countDownTimer?.cancel()
    }

    fun stopTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    companion object
}
