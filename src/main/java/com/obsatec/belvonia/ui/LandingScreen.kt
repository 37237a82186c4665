/*
 * Public screen shown before login, with the next draw, countdown, jackpot, last result and recent
 * winners, plus buttons to log in or register. Every value arrives as a parameter, so the screen
 * keeps no state of its own and draws only what the caller passes.
 */
package com.obsatec.belvonia.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import belvonia.composeapp.generated.resources.Res
import belvonia.composeapp.generated.resources.logo_clover
import com.obsatec.belvonia.data.Winner
import org.jetbrains.compose.resources.painterResource

@Composable
fun LandingScreen(
    drawNumber: Int, secondsLeft: Int, estimatedJackpot: Double, lastDrawResult: List<String>,
    lastWinners: List<Winner>, onNavigateLogin: () -> Unit, onNavigateRegister: () -> Unit
) {
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The logo is a Compose Multiplatform resource, loaded through the generated Res accessor.
        Image(painterResource(Res.drawable.logo_clover), contentDescription = "Belvonia", modifier = Modifier.size(160.dp))
        Text("Next Draw #$drawNumber", style = MaterialTheme.typography.titleLarge)
        Text("Time left: ${secondsLeft}s")
        Text("Jackpot: ${estimatedJackpot.toCurrency()} HC", fontWeight = FontWeight.Bold)
        Text("Last result: ${lastDrawResult.joinToString(" ")}")
        Text("Last winners", style = MaterialTheme.typography.titleMedium)
        // Shows one line per winner in the caller's order, for example "Ana - 4 hits - 100.00 HC".
        lastWinners.forEach { w -> Text("${w.name} - ${w.hits} hits - ${w.prize.toCurrency()} HC") }
        // The filled LOGIN button comes before the outlined REGISTER button.
        Button(onNavigateLogin, Modifier.fillMaxWidth()) { Text("LOGIN") }
        OutlinedButton(onNavigateRegister, Modifier.fillMaxWidth()) { Text("REGISTER") }
    }
}
