/*
 * Shows a bet-confirmation panel with the bet cost, formatted by toCurrency and followed by the HC
 * suffix, above a full-width confirm button. The button is enabled only while userBalance is at
 * least betCost, so a balance of 10.0 against a cost of 10.0 still allows confirming. When
 * clicked, the button passes the selected letters and the cost to onConfirmBet.
 */
package com.obsatec.belvonia.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun ColumnScope.ConfirmBetContent(
    userBalance: Double,
    betCost: Double,
    onConfirmBet: (List<String>, Double) -> Unit,
    selectedLetters: SnapshotStateList<String>
) {
    Column(modifier = Modifier.padding(24.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text("Total Cost:")
            Text(
                text = "${betCost.toCurrency()} HC",
                color = MaterialTheme.colorScheme.secondary,
                fontWeight = FontWeight.ExtraBold
            )
        }
        // The callback gets a list copied from selectedLetters at click time, so later edits to
        // the state list do not change what was already passed.
        Spacer(modifier = Modifier.height(24.dp))
        // Only enabled when the balance covers the bet
        Button(
            onClick = { onConfirmBet(selectedLetters.toList(), betCost) },
            modifier = Modifier.fillMaxWidth().height(56.dp),
            enabled = userBalance >= betCost,
            shape = RoundedCornerShape(16.dp)
        ) {
            ConfirmBetLabel(userBalance, betCost)
        }
    }
}
