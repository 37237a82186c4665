/*
 * Shows the logged-in user's profile inside a scaffold with a back arrow, picking a wide or narrow
 * layout from the available width. ProfileScreen measures the width, derives the flags and hands
 * them to ProfileScreenContent. ProfileCardContent draws a card with name, email, nickname,
 * balance and a referral code that can be copied to the clipboard.
 */
package com.obsatec.belvonia.ui

import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.obsatec.belvonia.data.User

@Composable
fun ProfileScreen(user: User?, onLogout: () -> Unit, onBack: () -> Unit) {
    BackScaffold("Profile", onBack) { p ->
        if (user != null) BoxWithConstraints(Modifier.padding(p)) {
            val content = ProfileScreenContent(
                isWideScreen = maxWidth > 600.dp, isCreator = user.status == "CREATOR", onLogout = onLogout, user = user,
                referralCode = user.referralCode, clipboardManager = LocalClipboardManager.current, balance = user.balance
            )
            // Passes zero padding because the scaffold's padding p is already applied on the box.
            content(PaddingValues(0.dp))
        }
    }
}

@Composable
fun ProfileCardContent(isCreator: Boolean, user: User, referralCode: String, clipboardManager: ClipboardManager, balance: Double) {
    // Creators get white body text; otherwise Unspecified lets the theme choose.
    val color = if (isCreator) Color.White else Color.Unspecified
    Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(user.name, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, color = if (isCreator) Color(0xFFFFD700) else Color.Unspecified)
        if (isCreator) Text("CREATOR", color = color, style = MaterialTheme.typography.labelMedium)
        Text(user.email, color = color)
        // A blank nickname hides the whole @ line.
        if (user.nickname.isNotBlank()) Text("@${user.nickname}", color = color)
        Text("Balance: ${balance.toCurrency()} HC", color = color)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Referral code: $referralCode", Modifier.weight(1f), color = color)
            // Copies the bare code, without the "Referral code:" prefix.
            TextButton({ clipboardManager.setText(AnnotatedString(referralCode)) }) { Text("COPY") }
        }
    }
}

@Composable
fun ProfileLogoutLabel() {
    Text("LOGOUT")
}
