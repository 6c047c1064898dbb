package com.draralix.ps_wl.utils

import android.util.Base64

/**
 * Encodes the card details string ("number/MM/YYYY/cvc") for transport as Base64 (no wrapping).
 */
class CardTokenEncoder {
    fun encode(token: String): String = Base64.encodeToString(token.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}
