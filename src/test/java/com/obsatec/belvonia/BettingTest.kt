/*
 * Checks placing bets by quick pick and by manual choice, the insufficient-balance paths, and the
 * ad and purchase buttons, each starting from a freshly registered 100 HC account. Bets are
 * checked on screen and, where the letters are random, against the backend through BelvoniaClient.
 */
package com.obsatec.belvonia

import android.content.Intent
import androidx.compose.ui.test.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import com.obsatec.belvonia.network.BelvoniaClient
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

class BettingTest : AppTest() {
    /**
     * Each pending bet on home has one AGAIN button, so counting those buttons counts the bets.
     */
    private fun pendingBets() = compose.onAllNodesWithText("AGAIN").fetchSemanticsNodes().size

    @Test
    fun quickPickPlacesSixLuckyLettersForTheDraw() {
        register("quick@t.io")
        click("QUICK PICK")
        waitFor("Balance: 90.00 HC")
        until { pendingBets() == 1 }
        // Quick-pick letters are random, so the placed bet is read from the backend to know which
        // text to look for.
        val bet = runBlocking { BelvoniaClient().getUserBets("quick@t.io") }.single()
        // Expects six letters from LUCKIO joined by commas, for example "L,O,O,C,K,I".
        assertTrue(bet.numbers.matches(Regex("([LUCKIO],){5}[LUCKIO]")))
        compose.onNodeWithText(bet.numbers.replace(",", " ")).assertExists()
    }

    @Test
    fun underTenHcShowsInsufficientBalanceAndPlacesNothing() {
        register("poor@t.io")
        // Ten bets take 100 HC down to zero: iteration it expects 90 - it*10, so 90 first and 0.00
        // last.
        repeat(10) { click("QUICK PICK"); waitFor("Balance: ${90 - it * 10}.00 HC") }
        click("QUICK PICK")
        waitFor("Insufficient balance!")
        click("OK")
        // The refused eleventh pick left the count at ten.
        assertEquals(10, pendingBets())
        pickLetters("LUCKIO")
        // The confirm button exists but is disabled, since a balance of zero is below the 10 HC
        // cost.
        compose.onNode(hasClickAction() and hasText("INSUFFICIENT BALANCE")).assertIsNotEnabled()
    }

    @Test
    fun manualBetIsPlacedAndShownOnHome() {
        register("manual@t.io")
        pickLetters("LUCKIO")
        waitFor("Total Cost:")
        // The confirm view shows the bet's cost.
        compose.onNodeWithText("10.00 HC").assertExists()
        click("CONFIRM BET")
        waitFor("L U C K I O")
        waitFor("Balance: 90.00 HC")
    }

    @Test
    fun watchingAnAdCreditsTenHc() {
        register("ad@t.io")
        click("WATCH AD (+10 HC)")
        waitFor("SUCCESS!")
        click("OK")
        // 100 plus the ad's 10 gives 110.
        waitFor("Balance: 110.00 HC")
    }

    @Test
    fun buyingCreditsOpensTheCheckoutAndLeavesTheBalance() {
        register("buy@t.io")
        click("BUY 100 HC")
        var opened: Intent? = null
        // Checkout opens as an outside activity, which Robolectric records instead of starting.
        until { shadowOf(compose.activity).nextStartedActivity?.also { opened = it } != null }
        assertEquals(Intent.ACTION_VIEW, opened!!.action)
        assertTrue(opened!!.dataString!!.startsWith(System.getProperty("belvonia.url") + "checkout/"))
        // Opening checkout alone credits nothing.
        compose.onNodeWithText("Balance: 100.00 HC").assertExists()
    }
}
