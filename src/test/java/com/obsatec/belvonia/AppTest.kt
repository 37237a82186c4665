/*
 * Base class for app tests under Robolectric: it prepares the host, launches MainActivity through
 * a Compose rule and offers helpers that act like a user. A rule chain fixes the order, so
 * startHost sets the backend URL and content providers before the activity starts. Helpers find
 * nodes by their visible text and wait with until. Waiting advances both the main looper and
 * wall-clock time, so backend replies and view-model delays can both arrive.
 */
package com.obsatec.belvonia

import android.content.ContentProvider
import android.os.Looper
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import com.obsatec.belvonia.stubs.Backend
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket
import java.time.Duration

/** The backend stand-in on a free local port, once a JVM; the app's base URL points at it. */
val backend: Backend by lazy {
    // Opening and closing a server socket on port 0 yields a port that was free a moment ago.
    val port = ServerSocket(0).use { it.localPort }
    // The property is set before any client is built, since NetworkConfig reads it on each call.
    System.setProperty("belvonia.url", "http://localhost:$port/")
    // A period of 3600 seconds means no timed draw fires during a test, so tests trigger draws
    // themselves with backend.draw.
    Backend(port, 3600).start()
}

/** The host's part that Robolectric leaves out: the manifest providers Android starts before MainActivity. */
@Suppress("UNCHECKED_CAST")
fun startHost(withBackend: Boolean = true) {
    // Merely reading backend starts it once per JVM. Without a backend, the URL gets a free port
    // with nothing behind it, which gives connection errors.
    if (withBackend) backend else System.setProperty("belvonia.url", "http://localhost:${ServerSocket(0).use { it.localPort }}/")
    // Firebase's provider is set up only if no FirebaseApp exists yet in this process, so later
    // tests reuse the first one.
    if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
    // The provider class is loaded by name rather than referenced directly; the screens' logos are
    // Compose resources.
    Robolectric.setupContentProvider(Class.forName("org.jetbrains.compose.resources.AndroidContextProvider") as Class<ContentProvider>)
}

/** MainActivity started as a user starts it, driven through its screens. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest(withBackend: Boolean = true) {
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule { base, _ ->
        object : Statement() { override fun evaluate() { startHost(withBackend); base.evaluate() } }
    }.around(compose)

    /** Lets real time (the backend's answers) and the main looper's time (the view model's delays) pass. */
    fun until(done: () -> Boolean) {
        // Runs at most 800 rounds, which is up to 200 s of looper time and about 20 s of sleep
        // before failing.
        repeat(800) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(25)
        }
        fail("timed out")
    }

    fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    fun waitFor(text: String) = until { shown(text) }

    fun click(text: String) {
        waitFor(text)
        // Scrolls to the first match where possible; runCatching skips the scroll for nodes
        // without a scrollable parent.
        compose.onAllNodesWithText(text).onFirst().apply { runCatching { performScrollTo() } }.performClick()
    }

    fun back() = compose.onNodeWithContentDescription("Back").performClick()

    fun type(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)

    /**
     * then is the text awaited after submitting, by default the 100.00 HC balance of a new account
     * on home. The referral code is left empty.
     */
    fun register(email: String, name: String = "Ana", then: String = "Balance: 100.00 HC") {
        click("REGISTER")
        listOf("Name" to name, "Email" to email, "Password" to "pw").forEach { (l, t) -> type(l, t) }
        // The last REGISTER node is the form's submit button, not the earlier one.
        compose.onAllNodesWithText("REGISTER").onLast().performClick()
        waitFor(then)
    }

    fun login(email: String, password: String) {
        click("LOGIN")
        type("Email", email)
        type("Password", password)
        // No wait follows, so each caller waits for the text that marks success or failure.
        compose.onAllNodesWithText("LOGIN").onLast().performClick()
    }

    fun pickLetters(letters: String) {
        click("CHOOSE LETTERS")
        // Each letter is clicked by its button text, so "OOOOOO" presses O six times.
        letters.forEach { click(it.toString()) }
    }
}
