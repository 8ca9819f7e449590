/*
 * Builds a plain-text message to the given address and sends it through an authenticated transport
 * on an IO coroutine. sendMail therefore returns at once and gives the caller no result, and a
 * MessagingException is only logged.
 */
package com.zaldaria.bilmira.RestorePassword

import android.content.Context
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Properties
import javax.mail.Message
import javax.mail.MessagingException
import javax.mail.Session
import javax.mail.URLName
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeMessage

/**
 * Sends one message from Utils.EMAIL, off the main thread. The server is the setting
 * "mail.server" (protocol://host:port), by default Gmail's SMTP over SSL.
 */
class MailSender(private val context: Context, private val email: String, private val subject: String, private val message: String) {

    fun sendMail() {
        // The new scope is not tied to any lifecycle, so nothing here cancels a send once it has
        // started.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // URLName splits the address: the default yields protocol smtps, its host and port
                // 465. The protocol then picks both the auth property key and the transport.
                val server = URLName(System.getProperty("mail.server", "smtps://smtp.gmail.com:465"))
                // The key follows the protocol, e.g. mail.smtps.auth for the default, so the flag
                // matches the transport requested below.
                val session = Session.getInstance(Properties().apply { put("mail.${server.protocol}.auth", "true") })
                val mimeMessage = MimeMessage(session)
                mimeMessage.setFrom(InternetAddress(Utils.EMAIL))
                mimeMessage.addRecipient(Message.RecipientType.TO, InternetAddress(email))
                mimeMessage.subject = subject
                mimeMessage.setText(message)
                // use closes the transport even when connect or sendMessage throws.
                session.getTransport(server.protocol).use {
                    it.connect(server.host, server.port, Utils.EMAIL, Utils.PASSWORD)
                    it.sendMessage(mimeMessage, mimeMessage.allRecipients)
                }
            } catch (e: MessagingException) {
                Log.e("MailSender", "Sending failed: ${e.message}")
            }
        }
    }
}
