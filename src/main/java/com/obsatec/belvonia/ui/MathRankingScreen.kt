/*
 * Shows the math challenge ranking held by BelvoniaViewModel and asks the view model to sync with
 * the server when the screen enters composition. Rows are read from viewModel.mathRanking in the
 * order the view model holds them and are numbered from 1.
 */
package com.obsatec.belvonia.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.*
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import belvonia.composeapp.generated.resources.Res
import belvonia.composeapp.generated.resources.logo_mathchallenge
import com.obsatec.belvonia.BelvoniaViewModel
import org.jetbrains.compose.resources.painterResource

@Composable
fun MathRankingScreen(viewModel: BelvoniaViewModel, onBack: () -> Unit) {
    // Keyed on Unit, so the sync runs once each time the screen is entered, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.syncWithServer() }
    BackScaffold("Math Ranking", onBack) { p ->
        LazyColumn(
            Modifier.fillMaxSize().padding(p), contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.CenterHorizontally
        ) {
            item { Image(painterResource(Res.drawable.logo_mathchallenge), "Math Challenge", Modifier.size(120.dp)) }
            // The empty message is shown only while the list is empty.
            if (viewModel.mathRanking.isEmpty()) item { Text("No scores yet") }
            // The index is zero-based, so the first row reads "1." followed by the nickname. Each
            // row shows its acertos, tempo and nivel values.
            itemsIndexed(viewModel.mathRanking) { i, r ->
                Column(Modifier.fillMaxWidth()) {
                    Text("${i + 1}. ${r.nickname}", fontWeight = FontWeight.Bold)
                    Text("${r.acertos} hits - ${r.tempo}s - level ${r.nivel}")
                }
            }
        }
    }
}
