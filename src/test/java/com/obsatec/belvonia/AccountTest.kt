/*
 * End-to-end checks of registering, logging in, copying the profile's referral code and logging
 * out. They drive MainActivity against the shared local backend. One further run points the URL at
 * a port with no server behind it.
 */
package com.obsatec.belvonia

import android.content.ClipboardManager
import androidx.compose.ui.test.*
import androidx.test.espresso.Espresso.pressBackUnconditionally
import org.junit.Assert.assertTrue
import org.junit.Test

class AccountTest : AppTest() {
    @Test
    fun registerShowsHomeAsTheOnlyEntry() {
        register("reg@t.io")
        pressBackUnconditionally()
        assertTrue(compose.activity.isFinishing)
    }

    @Test
    fun aTakenEmailShowsRegistrationFailed() {
        register("taken@t.io")
        click("PROFILE")
        click("LOGOUT")
        // A second registration with the same email must fail; the name differs, so only the email
        // can cause the failure.
        register("taken@t.io", "Bo", then = "Registration failed")
    }

    @Test
    fun loginChecksThePassword() {
        register("login@t.io")
        click("PROFILE")
        click("LOGOUT")
        login("login@t.io", "wrong")
        waitFor("Invalid credentials")
        // The wrong password stays in the field, so it is cleared before the right one is typed.
        compose.onNodeWithText("Password").performTextClearance()
        type("Password", "pw")
        // Takes the last LOGIN node, which is the submit button, since another node with that text
        // can be present.
        compose.onAllNodesWithText("LOGIN").onLast().performClick()
        waitFor("Balance: 100.00 HC")
    }

    @Test
    fun profileCopiesTheReferralCodeAndLogoutClearsTheStack() {
        register("profile@t.io", "Cleo")
        click("PROFILE")
        waitFor("profile@t.io")
        click("COPY")
        // Reads what COPY put on the system clipboard, so the check below compares the text
        // actually copied with the shown code.
        val clip = compose.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text
        compose.onNodeWithText("Referral code: $clip").assertExists()
        assertTrue(clip.startsWith("BEL"))
        click("LOGOUT")
        // Seeing the landing screen's REGISTER button shows logout went back to landing; back then
        // finishing the activity shows no logged-in screen remained beneath it.
        waitFor("REGISTER")
        pressBackUnconditionally()
        assertTrue(compose.activity.isFinishing)
    }
}

class NoBackendTest : AppTest(withBackend = false) {
    @Test
    fun loginWithoutBackendShowsConnectionError() {
        // Nothing listens on the chosen port, so the login request fails to connect.
        login("a@t.io", "pw")
        waitFor("Connection error")
    }
}
