/*
 * Covers the Points War battle and its minimum balance, the math ranking, and purchase crediting,
 * all against the shared backend.
 */
package com.obsatec.belvonia

import com.obsatec.belvonia.network.BelvoniaClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class GamesTest : AppTest() {
    @Test
    fun challengingADeityShowsTheBattleAndItsResult() {
        register("pwg@t.io")
        click("POINTS WAR")
        listOf("ZEUS", "THUNDER", "Health", "Attack", "Defense").forEach { waitFor(it) }
        click("CHALLENGE")
        waitFor("Casting Spells...")
        until { shown("VICTORY!") || shown("DEFEAT") }
        waitFor("Your Attack Power: ")
        // A battle costs 5 and a win pays 15, so 100 becomes 110 after a win or 95 after a loss.
        waitFor(if (shown("VICTORY!")) "Balance: 110.00 HC" else "Balance: 95.00 HC")
    }

    @Test
    fun underFiveHcNoBattleRunsAndHomeShowsWhy() {
        register("poorpwg@t.io")
        // Ten quick picks bring the balance to zero, below the 5 HC battle cost.
        repeat(10) { click("QUICK PICK"); waitFor("Balance: ${90 - it * 10}.00 HC") }
        click("POINTS WAR")
        click("CHALLENGE")
        compose.waitForIdle()
        // After idling, neither the spell animation nor a result may have appeared.
        assertFalse(shown("Casting Spells...") || shown("Your Attack Power"))
        back()
        waitFor("Insufficient balance! Battle cost is 5.00 HC.")
    }

    @Test
    fun aSavedMathScoreShowsInTheRanking() {
        register("math@t.io")
        assertTrue(runBlocking { BelvoniaClient().saveMathScore("math@t.io", "Mathy", 12, 30, 5) })
        click("MATH RANKING")
        waitFor("1. Mathy")
        // The backend sets the level as 1 + acertos / 10, so 12 gives level 2.
        waitFor("12 hits - 30s - level 2")
    }

    @Test
    fun anUnpaidPurchaseIsRefused() {
        register("pay@t.io")
        val client = BelvoniaClient()
        assertFalse(runBlocking { client.processPurchase("pay@t.io", "hc_100", 100.0) })
        // Refusal before markPaid and acceptance after it show that the backend's paid set
        // decides.
        backend.markPaid("REAL_PURCHASE_TOKEN_HERE")
        assertTrue(runBlocking { client.processPurchase("pay@t.io", "hc_100", 100.0) })
    }
}
