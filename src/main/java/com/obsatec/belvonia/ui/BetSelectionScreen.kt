package com.obsatec.belvonia.ui

import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun BetSelectionScreen(balance: Double, onBack: () -> Unit, onPlaceBet: (List<String>, Double) -> Unit) {
    // Uses remember, not rememberSaveable, so a configuration change empties the selection.
    val selected = remember { mutableStateListOf<String>() }
    BackScaffold("Choose your letters", onBack) { p ->
        Column(Modifier.fillMaxSize().padding(p).verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("Balance: ${balance.toCurrency()} HC")
            Text("Your bet: " + selected.joinToString(" "), style = MaterialTheme.typography.headlineSmall)
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // Each press appends its letter, so "OOOOOO" is valid; presses after the sixth
                // letter are ignored.
                listOf("L", "U", "C", "K", "I", "O").forEach { l ->
                    Button({ if (selected.size < 6) selected.add(l) }, Modifier.weight(1f), contentPadding = PaddingValues(0.dp)) { Text(l) }
                }
            }
            TextButton({ selected.clear() }) { Text("CLEAR") }
            // Only a full six-letter bet gets the confirmation part, at a fixed cost of 10.0.
            if (selected.size == 6) ConfirmBetContent(userBalance = balance, betCost = 10.0, onConfirmBet = onPlaceBet, selectedLetters = selected)
        }
    }
}

@Composable
fun ConfirmBetLabel(userBalance: Double, betCost: Double) {
    // Equal balance and cost count as enough: 10.0 against 10.0 reads CONFIRM BET, while 9.99
    // reads INSUFFICIENT BALANCE.
    Text(if (userBalance >= betCost) "CONFIRM BET" else "INSUFFICIENT BALANCE")
}
