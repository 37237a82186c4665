/*
 * Holds helpers shared by the screens: currency formatting, a scaffold with a back arrow, a
 * one-line text field and a small sound player. The sound player keeps one process-wide SoundPool
 * plus a map from name to sound id. initSoundPlayer must run before playSound, which otherwise
 * finds no id and stays silent.
 */
package com.obsatec.belvonia.ui

import android.content.Context
import android.media.SoundPool
import androidx.compose.foundation.layout.*
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import com.obsatec.belvonia.R

/**
 * Uses a fixed US locale, so grouping and decimal marks don't follow the device: 1234.5 gives
 * "1,234.50".
 */
fun Double.toCurrency(): String = String.format(java.util.Locale.US, "%,.2f", this)

@Composable
fun backNavigation(onBack: () -> Unit) {
    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BackScaffold(title: String, onBack: () -> Unit, content: @Composable (PaddingValues) -> Unit) {
    Scaffold(topBar = { TopAppBar(title = { Text(title) }, navigationIcon = { backNavigation(onBack) }) }, content = content)
}

/**
 * The password flag only masks what is displayed; the text handed to onChange is unchanged.
 */
@Composable
internal fun InputField(label: String, value: String, password: Boolean = false, onChange: (String) -> Unit) {
    OutlinedTextField(
        value, onChange, Modifier.fillMaxWidth(), label = { Text(label) }, singleLine = true,
        visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None
    )
}

private var soundPool: SoundPool? = null
private val sounds = mutableMapOf<String, Int>()

fun initSoundPlayer(context: Context) {
    // Running this again frees the previous pool, so only one pool stays alive.
    soundPool?.release()
    val pool = SoundPool.Builder().setMaxStreams(3).build()
    // Sounds are keyed by resource name, and the ids belong to this pool. The pool is published
    // only after all three loads are queued, and load only queues decoding, so a sound played at
    // once may not be heard yet.
    mapOf("draw_suspense" to R.raw.draw_suspense, "lose_sound" to R.raw.lose_sound, "win_sound" to R.raw.win_sound)
        .forEach { (key, res) -> sounds[key] = pool.load(context, res, 1) }
    soundPool = pool
}

fun playSound(name: String) {
    // Any extension is dropped first, so "win_sound.mp3" and "win_sound" play the same sound;
    // unknown names return silently.
    val id = sounds[name.substringBeforeLast('.')] ?: return
    soundPool?.play(id, 1f, 1f, 1, 0, 1f)
}
