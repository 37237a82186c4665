/*
 * Drives two draws end to end: bets are placed on screen and results are forced with backend.draw.
 * The test then checks the result dialog, the sounds, the balance, the history and the landing
 * screen's winners.
 */
package com.obsatec.belvonia

import com.obsatec.belvonia.network.BelvoniaClient
import kotlinx.coroutines.runBlocking
import android.media.SoundPool
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class DrawTest : AppTest() {
    private fun bet(letters: String) {
        pickLetters(letters)
        click("CONFIRM BET")
        // Home shows a bet spaced out, so "LUCKIO" is awaited as "L U C K I O".
        waitFor(letters.toList().joinToString(" "))
    }

    @Test
    fun drawsShowTheWinThenTheLossAndHistoryListsThem() {
        register("draw@t.io")
        bet("LUCKOO")
        bet("OOOOOO")
        // The draw number is read before drawing, because the next draw is the one these bets
        // belong to.
        val n = runBlocking { BelvoniaClient().getDrawStatus()!!.nextDrawNumber }
        // LUCKOO matches L, U, C and K in place for 4 hits and 100 HC; OOOOOO matches nothing.
        backend.draw("LUCKII".map { it.toString() })
        waitFor("Revealing result...")
        waitFor("CONGRATULATIONS!\nYou got 4 hits in Draw #$n\nand won 100.00 HC!")
        // Common.kt's soundPool is private, so it is read by reflection to check which sounds
        // played.
        val sounds = shadowOf(Class.forName("com.obsatec.belvonia.ui.CommonKt").getDeclaredField("soundPool").apply { isAccessible = true }.get(null) as SoundPool)
        assertTrue(sounds.wasResourcePlayed(R.raw.draw_suspense) && sounds.wasResourcePlayed(R.raw.win_sound))
        click("OK")
        // 100, minus two 10 HC bets, plus the 100 HC prize gives 180.
        waitFor("Balance: 180.00 HC")
        waitFor("Last result: L U C K I I")
        bet("OOOOOO")
        backend.draw("LUCKII".map { it.toString() })
        waitFor("Not this time...\nYou got 0 hits in Draw #${n + 1}. Try again!")
        click("OK")
        click("HISTORY")
        listOf("Draw #$n: L U C K O O", "4 hits - 100.00 HC", "Draw #${n + 1}: O O O O O O", "0 hits - 0.00 HC",
            "Past draws", "Draw #$n: L U C K I I").forEach { waitFor(it) }
        back()
        click("PROFILE")
        click("LOGOUT")
        // After logout, the landing screen lists the first draw's winner under the account name.
        waitFor("Ana - 4 hits - 100.00 HC")
    }

    @Test
    fun prizeInfoShowsWhatEachHitCountPays() {
        register("prizes@t.io")
        click("PRIZES")
        listOf("3 hits: 20.00 HC", "4 hits: 100.00 HC", "5 hits: 1,000.00 HC", "6 hits: JACKPOT").forEach { waitFor(it) }
        back()
        waitFor("QUICK PICK")
    }
}
