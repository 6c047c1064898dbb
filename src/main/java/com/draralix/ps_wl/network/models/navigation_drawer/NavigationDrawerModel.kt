/*
 * Holds one navigation drawer entry, made of an id and a title that default to 0 and "Title".
 */
package com.draralix.ps_wl.network.models.navigation_drawer

object NavigationDrawerModel {

    /**
     * Model for navigation drawer selection item
     * */
    data class NavigationDrawerItem(val id:Int = 0, val title:String = "Title") {
        override fun toString(): String {
            return "NavigationDrawerItem(id=$id, title=$title)"
        }
    }

}
