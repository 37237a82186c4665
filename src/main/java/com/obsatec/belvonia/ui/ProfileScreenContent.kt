/*
 * Draws a profile screen as one centred column: a card with the user's details at the top and a
 * logout button pushed to the bottom. The constructor takes the screen data, and invoke lays it
 * out inside the padding the caller supplies. The card body and button label come from
 * ProfileCardContent and ProfileLogoutLabel.
 */
package com.obsatec.belvonia.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.unit.dp

import com.obsatec.belvonia.data.User

/**
 * Every value is a plain constructor property rather than Compose state, so showing a new balance
 * or user needs a new instance.
 */
class ProfileScreenContent(
    private val isWideScreen: Boolean,
    private val isCreator: Boolean,
    private val onLogout: () -> Unit,
    private val user: User,
    private val referralCode: String,
    private val clipboardManager: ClipboardManager,
    private val balance: Double
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // Padding is applied twice: first the caller's insets, then a margin of 60dp on wide
        // screens or 24dp otherwise. For example, a 16dp top inset on a wide screen starts the
        // card 76dp down.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(if (isWideScreen) 60.dp else 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Profile card; creators get a dark background and a gold border
            Card(
                modifier = Modifier
                    .widthIn(max = 500.dp)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(24.dp),
                colors = CardDefaults.cardColors(
                    containerColor = if (isCreator) Color(0xFF1A1A1A)
                    else MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.3f)
                ),
                border = if (isCreator) BorderStroke(2.dp, Color(0xFFFFD700)) else null
            ) {
                // The same isCreator flag that picks the card colours above is passed on to the
                // card body.
                ProfileCardContent(isCreator, user, referralCode, clipboardManager, balance)
            }

            // The weighted spacer fills the leftover height of the full-size column, pushing the
            // button to the bottom. If the card fills the screen, the spacer gets no height.
            Spacer(modifier = Modifier.weight(1f))

            // The button is capped at 400dp, narrower than the card's 500dp, and onLogout is
            // passed straight through as its click handler.
            Button(
                onClick = onLogout,
                modifier = Modifier
                    .widthIn(max = 400.dp)
                    .fillMaxWidth()
                    .height(56.dp),
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.error
                )
            ) {
                ProfileLogoutLabel()
            }
        }
    }
}
