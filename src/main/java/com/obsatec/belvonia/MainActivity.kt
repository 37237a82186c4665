/*
 * Starts the app's single activity: it installs the splash screen, passes this activity to the
 * sound and platform setup functions, subscribes to a push topic, and then renders the App
 * composable.
 */
package com.obsatec.belvonia

import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.google.firebase.messaging.FirebaseMessaging
import com.obsatec.belvonia.network.initPlatform
import com.obsatec.belvonia.ui.initSoundPlayer

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Ativa a Splash Screen nativa da plataforma
        installSplashScreen()

        // installSplashScreen has to run before super.onCreate so the splash attaches to this
        // activity.
        super.onCreate(savedInstanceState)

        // Inicializa os motores do app
        initSoundPlayer(this)
        initPlatform(this)

        // The subscription runs asynchronously, so it does not block startup; only success is
        // logged, and a failure is silent.
        FirebaseMessaging.getInstance().subscribeToTopic("global_challenges")
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Log.d("FCM", "Belvonia inscrito no tópico de desafios!")
                }
            }

        // Renderiza o ecrã principal da aplicação
        setContent {
            App()
        }
    }
}
