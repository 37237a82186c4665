/*
 * Login form whose email and password survive configuration changes. The button passes both to
 * onLogin, and errorMessage, when not null, is shown below the fields.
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
fun LoginScreen(onLogin: (String, String) -> Unit, onNavigateRegister: () -> Unit, errorMessage: String?) {
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        InputField("Email", email) { email = it }
        InputField("Password", password, true) { password = it }
        errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // Only the email is trimmed; spaces in a password are kept as typed.
        Button({ onLogin(email.trim(), password) }, Modifier.fillMaxWidth()) { Text("LOGIN") }
        TextButton(onNavigateRegister) { Text("Create an account") }
    }
}
