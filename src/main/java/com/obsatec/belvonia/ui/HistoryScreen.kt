/*
 * Lists the user's bets, then past draws, in one lazy column in the order given. Both store their
 * letters comma-separated and are shown space-separated, so "L,U,C,K,I,O" reads "L U C K I O".
 */
package com.obsatec.belvonia.ui

import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obsatec.belvonia.data.Bet
import com.obsatec.belvonia.data.Draw

@Composable
fun HistoryScreen(myBets: List<Bet>, myDraws: List<Draw>, onBack: () -> Unit) {
    BackScaffold("History", onBack) { p ->
        LazyColumn(Modifier.fillMaxSize().padding(p), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            item { Text("My bets", style = MaterialTheme.typography.titleMedium) }
            items(myBets) { b ->
                Column {
                    Text("Draw #${b.drawNumber}: ${b.numbers.replace(",", " ")}")
                    // A processed bet with no hits still shows its result line, for example "0
                    // hits - 0.00 HC".
                    Text(if (b.isProcessed) "${b.hits} hits - ${b.prizeWon.toCurrency()} HC" else "pending", color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
            item { Text("Past draws", style = MaterialTheme.typography.titleMedium) }
            items(myDraws) { d -> Text("Draw #${d.drawNumber}: ${d.resultNumbers.replace(",", " ")}") }
        }
    }
}
