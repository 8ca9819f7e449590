/*
 * Every test class calls boot in its @Before, so each test starts with a fixed ANDROID_ID, a
 * registered Picasso provider and an emptied database. put, value and idle let a test write, read
 * and deliver store changes in step with the main looper. launch opens a screen directly. next
 * follows the app's navigation by launching only the last of the queued starts.
 */
package com.zaldaria.bilmira

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import com.google.firebase.database.FirebaseDatabase
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/**
 * The host's part that Android does for the app: a device id, the content providers it would
 * create, a fresh database, and starting each activity that the app asks for.
 */
object Host {
    /**
     * Written to ANDROID_ID, so the app always reads the same device id.
     */
    const val DEVICE_ID = "device-1"

    fun boot() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, DEVICE_ID)
        // Picasso.get() takes its context from this provider, so image loading needs it
        // registered.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        FirebaseDatabase.reset()
    }

    /** Runs the main looper's tasks due within the given time. */
    fun idle(millis: Long = 0) {
        // With 0 it runs only the tasks that are already due. A larger value advances the looper's
        // clock, so delayed posts and timers within that span fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** Creates, starts and resumes the activity the intent names. */
    fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), cls)): T {
        // setup() runs create, start, postCreate, resume and visible; the idle call then delivers
        // the work posted during them.
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        idle()
        return activity
    }

    /** The activity the app asked for last, started as Android would, or null. */
    fun next(): Activity? {
        var intent: Intent? = null
        // The loop drains the queue and keeps the last non-null intent, so earlier starts are
        // discarded.
        while (true) intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: break
        val component = intent?.component ?: return null
        @Suppress("UNCHECKED_CAST")
        return launch(Class.forName(component.className) as Class<Activity>, intent)
    }

    /** Writes a value through the app's database API and delivers it. */
    fun put(path: String, v: Any?) {
        // Idling after setValue lets listeners see the write before the test's next step.
        FirebaseDatabase.getInstance().getReference(path).setValue(v)
        idle()
    }

    /** The raw value stored at a path. */
    fun value(path: String): Any? = FirebaseDatabase.getInstance().getReference(path).get().result.getValue(Any::class.java)

    /** Today in UTC plus n days, written as the app writes dates. */
    fun day(n: Long = 0): String = LocalDate.now(ZoneOffset.UTC).plusDays(n).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))
}
