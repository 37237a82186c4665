/*
 * Registration form with name, email, password and a referral code that may stay empty. All fields
 * are kept across configuration changes and are passed to onRegister in that order.
 */
package com.obsatec.belvonia.ui

import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun RegisterScreen(onRegister: (String, String, String, String) -> Unit, onNavigateLogin: () -> Unit, errorMessage: String?) {
    var name by rememberSaveable { mutableStateOf("") }
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    var referral by rememberSaveable { mutableStateOf("") }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        InputField("Name", name) { name = it }
        InputField("Email", email) { email = it }
        InputField("Password", password, true) { password = it }
        InputField("Referral code", referral) { referral = it }
        errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // Email and referral code are trimmed, while name and password go as typed, so leading
        // spaces in a name are kept.
        Button({ onRegister(name, email.trim(), password, referral.trim()) }, Modifier.fillMaxWidth()) { Text("REGISTER") }
        TextButton(onNavigateLogin) { Text("I have an account") }
    }
}
