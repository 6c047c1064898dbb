package com.draralix.ps_wl.ui.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by HomeActivity and HomeFragment (scoped to the activity): holds the destination code
 * (201-208, -1 for none) that HomeActivity takes from a notification intent and HomeFragment turns
 * into a bottom navigation tab.
 */
class AppDestinationViewModel : ViewModel() {

    val destinationLiveData = MutableLiveData<Int>()

    fun getDestination(): MutableLiveData<Int> = destinationLiveData
}
