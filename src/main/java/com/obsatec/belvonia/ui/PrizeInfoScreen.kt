/*
 * Shows a static prize table whose text and amounts are fixed here rather than read from the
 * backend, so they must be kept in step by hand.
 */
package com.obsatec.belvonia.ui

import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Maps hit count to the displayed prize, in display order; fewer than three hits has no row.
 */
private val prizes = listOf(3 to "20.00 HC", 4 to "100.00 HC", 5 to "1,000.00 HC", 6 to "JACKPOT")

@Composable
fun PrizeInfoScreen(onBack: () -> Unit) {
    BackScaffold("Prizes", onBack) { p ->
        Column(Modifier.padding(p).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("Each bet costs 10.00 HC. Hits are letters in the right position.")
            prizes.forEach { (hits, prize) -> Text("$hits hits: $prize", style = MaterialTheme.typography.titleMedium) }
        }
    }
}
