/*
 * Renders a battle screen where the user picks a deity from a horizontal list and challenges it.
 * The view model supplies the deity list, the in-progress flag, the last result and the current
 * user. PwgScreen reads those values and starts a fetch when it first enters composition. It hands
 * each deity to DeityCard with a callback that passes the deity's id to battleDeity. While a
 * battle runs, every challenge button is disabled and a spinner takes the result's place;
 * otherwise BattleResultView shows a win or loss based on the result's status string.
 */
package com.obsatec.belvonia.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obsatec.belvonia.BelvoniaViewModel
import com.obsatec.belvonia.data.BattleResult
import com.obsatec.belvonia.data.Deity

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PwgScreen(viewModel: BelvoniaViewModel, onBack: () -> Unit) {
    // These are read during composition and passed down as plain values, so child composables
    // never touch the view model except through the battle callback.
    val deities = viewModel.pwgDeities
    val isBattling = viewModel.isBattling
    val result = viewModel.battleResult
    val user = viewModel.currentUser

    // Keyed on Unit, the fetch runs once when the screen enters composition and does not rerun on
    // recomposition; it runs again only if the screen leaves and re-enters composition.
    LaunchedEffect(Unit) { viewModel.fetchPwgDeities() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = "⚔️ POINTS WAR GAME") },
                navigationIcon = { backNavigation(onBack) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color(0xFF1A1A1A), navigationIconContentColor = Color.White, titleContentColor = Color.White)
            )
        },
        containerColor = Color(0xFF0F0F0F)
    ) { p ->
        Column(modifier = Modifier.fillMaxSize().padding(p).verticalScroll(rememberScrollState()), horizontalAlignment = Alignment.CenterHorizontally) {
            Card(modifier = Modifier.padding(16.dp), colors = CardDefaults.cardColors(containerColor = Color(0xFF2D2D2D))) {
                PwgScreenUserCard(user)
            }

            Text(text = "SELECT YOUR OPPONENT", color = Color.White, fontWeight = FontWeight.Light, fontSize = 14.sp, modifier = Modifier.padding(bottom = 16.dp))

            // The fixed height gives each card's fillMaxHeight a bounded size inside the
            // vertically scrolling column, so every card is 350.dp tall whatever its content.
            LazyRow(modifier = Modifier.height(350.dp), contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                // Each lambda captures its own deity, so tapping a card's button passes that
                // card's id to battleDeity.
                items(deities) { deity ->
                    DeityCard(deity, isBattling) { viewModel.battleDeity(deity.id) }
                }
            }

            Spacer(modifier = Modifier.height(24.dp))
            // isBattling is checked first, so an earlier result stays hidden while a new battle
            // runs; when no battle is running and the result is null, nothing appears below the
            // row.
            if (isBattling) Column(horizontalAlignment = Alignment.CenterHorizontally) { CircularProgressIndicator(color = Color(0xFFFFD700)); Text("Casting Spells...", color = Color.White, modifier = Modifier.padding(top = 8.dp)) }
            else if (result != null) BattleResultView(result)
        }
    }
}

@Composable
fun DeityCard(deity: Deity, isBattling: Boolean, onBattle: () -> Unit) {
    Card(
        modifier = Modifier.width(220.dp).fillMaxHeight(),
        shape = RoundedCornerShape(16.dp), colors = CardDefaults.cardColors(containerColor = Color(0xFF1E1E1E)),
        border = BorderStroke(1.dp, Color(0xFF444444))
    ) {
        Column(modifier = Modifier.fillMaxSize().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(text = deity.name.uppercase(), color = Color.White, fontWeight = FontWeight.ExtraBold, fontSize = 20.sp)
            // The badge background is the element colour at 20% opacity, for example "Thunder"
            // lowercases to "thunder" and gives a faint yellow fill.
            Surface(modifier = Modifier.padding(top = 4.dp), shape = RoundedCornerShape(8.dp), color = getElementColor(deity.element).copy(alpha = 0.2f)) {
                DeityElementText(deity)
            }

            // This spacer and the matching one below split the leftover card height equally, which
            // keeps the stat rows vertically centred between the name badge and the button.
            Spacer(modifier = Modifier.weight(1f))

            StatRow(Icons.Default.Favorite, "Health", deity.health.toString(), Color.Red)
            StatRow(Icons.Default.Bolt, "Attack", deity.attack.toString(), Color.Yellow)
            StatRow(Icons.Default.Shield, "Defense", deity.defense.toString(), Color.Cyan)

            Spacer(modifier = Modifier.weight(1f))

            // Each card receives the same isBattling flag, so starting one challenge disables the
            // buttons on all cards until the flag clears.
            Button(
                onClick = onBattle,
                modifier = Modifier.fillMaxWidth(), enabled = !isBattling,
                shape = RoundedCornerShape(8.dp), colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFD4AF37))
            ) { Text("CHALLENGE") }
        }
    }
}

@Composable
fun StatRow(icon: ImageVector, label: String, value: String, color: Color) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(16.dp), tint = color)
        // The weight lets the label take all the free width, which pushes the value text to the
        // right edge of the row.
        Text(text = label, modifier = Modifier.padding(start = 8.dp).weight(1f), color = Color.Gray, fontSize = 12.sp)
        Text(text = value, color = Color.White, fontWeight = FontWeight.Bold, fontSize = 14.sp)
    }
}

@Composable
fun BattleResultView(result: BattleResult) {
    // The comparison is exact and case-sensitive, so any other status, including "won" in lower
    // case, is shown as a defeat.
    val isWin = result.status == "WON"
    Card(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        colors = CardDefaults.cardColors(containerColor = if (isWin) Color(0xFF1B3A1B) else Color(0xFF3A1B1B)),
        border = BorderStroke(2.dp, if (isWin) Color.Green else Color.Red)
    ) {
        Column(modifier = Modifier.padding(16.dp).fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(text = if (isWin) "VICTORY!" else "DEFEAT", color = if (isWin) Color.Green else Color.Red, fontSize = 24.sp, fontWeight = FontWeight.Black)
            Text(text = "Your Attack Power: ${result.playerPower}", color = Color.White)
            // The reward line appears only on a win; a loss shows a fixed message and no amount.
            if (isWin) Text(text = "You earned ${result.reward.toCurrency()} HC!", color = Color.Yellow, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            else Text(text = "The God was too strong for you...", color = Color.LightGray)
        }
    }
}

/**
 * The match ignores case because the element is lowercased first; any element not listed, such as
 * "Fire", falls back to cyan.
 */
fun getElementColor(element: String): Color = when(element.lowercase()) {
    "thunder" -> Color.Yellow
    "spirit" -> Color.Magenta
    "death" -> Color.Gray
    else -> Color.Cyan
}
