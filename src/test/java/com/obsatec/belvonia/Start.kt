/*
 * Starts the app the way a user would and saves a picture of the landing screen once it holds
 * backend data.
 */
package com.obsatec.belvonia

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start: the backend stand-in, then MainActivity under Robolectric (its Android host here),
 * left as target/landing.png once the landing screen shows the backend's draw. Run alone with -Dtest=Start.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start : AppTest() {
    @Test
    fun start() {
        waitFor("Next Draw #")
        // The backend draws once on start, so its next draw is at least 2; getting past "Next Draw
        // #1" means its status has arrived.
        until { !shown("Next Draw #1") && shown("Last result: ") }
        val view = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // PNG ignores the quality argument, and the path is relative to the working directory.
        File("target/landing.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println(">>> MainActivity is up on ${System.getProperty("belvonia.url")}; screen saved as target/landing.png")
    }
}
