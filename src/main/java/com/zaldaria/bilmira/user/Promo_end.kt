/*
 * Changes nothing in Free_signel except the value of dateChild.
 */
package com.zaldaria.bilmira.user

/**
 * The promo session's screen: Free_signel's days left or countdown, read from datepromo.
 */
class Promo_end : Free_signel() {
    override val dateChild = "datepromo"
}
