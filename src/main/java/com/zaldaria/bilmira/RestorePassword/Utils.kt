/*
 * Holds fixed mail account credentials as compile-time string constants.
 */
package com.zaldaria.bilmira.RestorePassword

object Utils {
    const val EMAIL: String = "support@mail.example"
    const val PASSWORD: String = "YOUR_APP_PASSWORD"
}
