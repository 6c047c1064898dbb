/*
 * Helpers for the checkout forms. One turns the server's currency symbol entity into a displayable
 * character. One hides the soft keyboard through a View extension. One builds the fixed list of US
 * states for the state spinner. Each call builds its result anew. The state list puts the
 * placeholder at index 0 with an empty code, so spinner position 0 means no state is chosen.
 * Position 1 gives "AL", and the list holds the placeholder plus 51 rows, with the District of
 * Columbia between Delaware and Florida.
 */
package com.draralix.ps_wl.utils

import android.view.View
import androidx.core.text.HtmlCompat
import com.draralix.ps_wl.network.models.Model

/**
 * As an object this has one shared instance. None of its functions reads or writes fields, so
 * calls from different screens do not affect each other.
 */
object CurrencyUtils {

    /**
     * The server sends the currency symbol as an HTML entity ("&#36;"); this gives the character.
     * A missing symbol is taken as the dollar.
     */
    fun requireSymbol(symbol: String?): String =
        HtmlCompat.fromHtml(symbol ?: "&#36;", HtmlCompat.FROM_HTML_MODE_LEGACY).toString()

    /**
     * Gives a plain function form of the view's hideKeyboard extension, so a caller that holds
     * only the view can reach it through this object.
     */
    fun hideKeyboard(view: View) = view.hideKeyboard()

    /**
     * The US states for the state spinner; the first row is the "no choice" placeholder.
     */
    fun getStateList(): List<Model.StateItem> = arrayListOf(
        Model.StateItem("", "Select state"),
        Model.StateItem("AL", "Alabama"), Model.StateItem("AK", "Alaska"), Model.StateItem("AZ", "Arizona"),
        Model.StateItem("AR", "Arkansas"), Model.StateItem("CA", "California"), Model.StateItem("CO", "Colorado"),
        Model.StateItem("CT", "Connecticut"), Model.StateItem("DE", "Delaware"),
        Model.StateItem("DC", "District of Columbia"), Model.StateItem("FL", "Florida"),
        Model.StateItem("GA", "Georgia"), Model.StateItem("HI", "Hawaii"), Model.StateItem("ID", "Idaho"),
        Model.StateItem("IL", "Illinois"), Model.StateItem("IN", "Indiana"), Model.StateItem("IA", "Iowa"),
        Model.StateItem("KS", "Kansas"), Model.StateItem("KY", "Kentucky"), Model.StateItem("LA", "Louisiana"),
        Model.StateItem("ME", "Maine"), Model.StateItem("MD", "Maryland"), Model.StateItem("MA", "Massachusetts"),
        Model.StateItem("MI", "Michigan"), Model.StateItem("MN", "Minnesota"), Model.StateItem("MS", "Mississippi"),
        Model.StateItem("MO", "Missouri"), Model.StateItem("MT", "Montana"), Model.StateItem("NE", "Nebraska"),
        Model.StateItem("NV", "Nevada"), Model.StateItem("NH", "New Hampshire"), Model.StateItem("NJ", "New Jersey"),
        Model.StateItem("NM", "New Mexico"), Model.StateItem("NY", "New York"),
        Model.StateItem("NC", "North Carolina"), Model.StateItem("ND", "North Dakota"), Model.StateItem("OH", "Ohio"),
        Model.StateItem("OK", "Oklahoma"), Model.StateItem("OR", "Oregon"), Model.StateItem("PA", "Pennsylvania"),
        Model.StateItem("RI", "Rhode Island"), Model.StateItem("SC", "South Carolina"),
        Model.StateItem("SD", "South Dakota"), Model.StateItem("TN", "Tennessee"), Model.StateItem("TX", "Texas"),
        Model.StateItem("UT", "Utah"), Model.StateItem("VT", "Vermont"), Model.StateItem("VA", "Virginia"),
        Model.StateItem("WA", "Washington"), Model.StateItem("WV", "West Virginia"),
        Model.StateItem("WI", "Wisconsin"), Model.StateItem("WY", "Wyoming"),
    )
}
