/*
 * Checks that the landing screen shows the draw number, jackpot and last result the backend
 * reports, each read first through BelvoniaClient.
 */
package com.obsatec.belvonia

import com.obsatec.belvonia.network.BelvoniaClient
import kotlinx.coroutines.runBlocking
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun landingShowsTheBackendsDrawAndJackpot() {
        val status = runBlocking { BelvoniaClient().getDrawStatus()!! }
        val last = runBlocking { BelvoniaClient().getDraws().last() }
        waitFor("Next Draw #${status.nextDrawNumber}")
        // This is the backend's base jackpot, before any bet raises it.
        waitFor("Jackpot: 100,000.00 HC")
        waitFor("Last result: ${last.resultNumbers.replace(",", " ")}")
    }
}
