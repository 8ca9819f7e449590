/*
 * Boots Host with a data file, keeping one already set on the JVM command line. It then launches
 * MainActivity and follows each newly started activity after 2.5 s until none is started. The last
 * screen's decor view is drawn into an ARGB bitmap at the configured 360×640 dp and written as
 * PNG.
 */
package com.zaldaria.bilmira

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start (README): MainActivity on this host, the database filled from
 * stubs/sample-data.json; prints the screen it opens and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class StartApp {
    @Test
    fun start() {
        System.setProperty("firebase.database.file", System.getProperty("firebase.database.file", "stubs/sample-data.json"))
        Host.boot()
        var screen: android.app.Activity = Host.launch(MainActivity::class.java)
        Host.idle(2500)
        // Host.next() returning null ends the loop, leaving screen at the last activity opened.
        while (true) screen = Host.next()?.also { Host.idle(2500) } ?: break
        println("Screen: ${screen.javaClass.simpleName}")
        val view = screen.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
