/*
 * Main screen for a logged-in user: it shows the balance, draw countdown, jackpot, last result and
 * this draw's bets, and its buttons mostly call back to the caller. State comes in as parameters,
 * except for the drawing phase, the credit purchase and the result dialog, which are read from or
 * sent to BelvoniaViewModel directly. While isDrawing is true, placing bets is disabled. The
 * result dialog is composed after the column whenever the view model asks for it.
 */
package com.obsatec.belvonia.ui

import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.obsatec.belvonia.BelvoniaViewModel

@Composable
fun HomeScreen(
    viewModel: BelvoniaViewModel, balance: Double, drawNumber: Int, secondsLeft: Int, estimatedJackpot: Double,
    lastDrawResult: List<String>, pendingBets: List<List<String>>, isDrawing: Boolean,
    onWatchAd: () -> Unit, onQuickPick: () -> Unit, onNavigateManualBet: () -> Unit, onNavigateHistory: () -> Unit,
    onNavigateProfile: () -> Unit, onNavigatePrizeInfo: () -> Unit, onNavigatePwg: () -> Unit,
    onNavigateMathRanking: () -> Unit, onPlaceBet: (List<String>) -> Unit
) {
    val uriHandler = LocalUriHandler.current
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Balance: ${balance.toCurrency()} HC", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        Text("Draw #$drawNumber")
        Text("Time left: ${secondsLeft}s")
        Text("Jackpot: ${estimatedJackpot.toCurrency()} HC")
        Text("Last result: ${lastDrawResult.joinToString(" ")}")
        // The order of the checks matters: an interstitial ad outranks revealing the result, which
        // outranks the plain drawing text.
        if (isDrawing) Text(
            when {
                viewModel.isShowingInterstitial -> "Showing ad..."
                viewModel.isRevealingResult -> "Revealing result..."
                else -> "DRAWING..."
            },
            color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold
        )
        // Both ways of placing a bet are disabled during a draw, while the ad and purchase row
        // below stays enabled.
        ButtonRow("QUICK PICK" to onQuickPick, "CHOOSE LETTERS" to onNavigateManualBet, enabled = !isDrawing)
        // The view model gets a callback that opens the checkout URL it obtains, through the
        // Compose URI handler.
        ButtonRow("WATCH AD (+10 HC)" to onWatchAd, "BUY 100 HC" to { viewModel.buyCredits(100.0) { url -> uriHandler.openUri(url) } })
        Text("Your bets for this draw", style = MaterialTheme.typography.titleMedium)
        pendingBets.forEach { bet ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(bet.joinToString(" "), Modifier.weight(1f))
                // Places the same letters again; like the other bet buttons, it is disabled during
                // a draw.
                TextButton({ onPlaceBet(bet) }, enabled = !isDrawing) { Text("AGAIN") }
            }
        }
        ButtonRow("HISTORY" to onNavigateHistory, "PROFILE" to onNavigateProfile, "PRIZES" to onNavigatePrizeInfo)
        ButtonRow("POINTS WAR" to onNavigatePwg, "MATH RANKING" to onNavigateMathRanking)
    }
    // Both dismissing the dialog and pressing OK close it through the view model, which owns
    // showResultDialog.
    if (viewModel.showResultDialog) AlertDialog(
        onDismissRequest = { viewModel.closeResultDialog() },
        confirmButton = { TextButton(onClick = { viewModel.closeResultDialog() }) { Text("OK") } },
        text = { Text(viewModel.resultMessage) }
    )
}

@Composable
private fun ButtonRow(vararg buttons: Pair<String, () -> Unit>, enabled: Boolean = true) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        buttons.forEach { (label, onClick) -> OutlinedButton(onClick, Modifier.weight(1f), enabled) { Text(label) } }
    }
}
