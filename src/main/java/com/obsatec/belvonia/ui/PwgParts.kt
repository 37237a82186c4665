/*
 * Small building blocks for the Points War screen: a user card and a label for a deity's element.
 */
package com.obsatec.belvonia.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obsatec.belvonia.data.Deity
import com.obsatec.belvonia.data.User

@Composable
fun PwgScreenUserCard(user: User?) {
    Column(Modifier.padding(16.dp)) {
        // A null user renders as "Guest" with a 0.00 HC balance instead of failing.
        Text(user?.name ?: "Guest", color = Color.White, fontWeight = FontWeight.Bold)
        Text("Balance: ${(user?.balance ?: 0.0).toCurrency()} HC", color = Color(0xFFFFD700))
    }
}

@Composable
fun DeityElementText(deity: Deity) {
    Text(
        deity.element.uppercase(), color = getElementColor(deity.element), fontSize = 12.sp,
        fontWeight = FontWeight.Bold, modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp)
    )
}
