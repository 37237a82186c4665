/*
 * Drives the app's draw game, account and deity-battle screens from one view model. Compose state
 * fields hold what the UI reads, and coroutines in viewModelScope fill them from BelvoniaClient.
 * At start it syncs once with the server. After that, a one-second timer loop counts down to the
 * next draw using a server clock offset and resyncs about every ten seconds. When a sync sees the
 * draw number advance, it runs a timed reveal sequence (suspense sound, interstitial ad, short
 * pause) and then checks the user's bets for the finished draw. Login, register, bets, ads and
 * battles each refresh user data after a server success, so balances and bet lists stay current.
 */
package com.obsatec.belvonia

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.obsatec.belvonia.data.BattleResult
import com.obsatec.belvonia.data.Bet
import com.obsatec.belvonia.data.Deity
import com.obsatec.belvonia.data.Draw
import com.obsatec.belvonia.data.MathRanking
import com.obsatec.belvonia.data.User
import com.obsatec.belvonia.data.Winner
import com.obsatec.belvonia.network.BelvoniaClient
import com.obsatec.belvonia.network.showInterstitialAd
import com.obsatec.belvonia.network.showRewardedAd
import com.obsatec.belvonia.ui.playSound
import com.obsatec.belvonia.ui.toCurrency

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock

class BelvoniaViewModel : ViewModel() {
    private val client = BelvoniaClient()
    
    /**
     * Null until login or register succeeds; most actions return early without it, and
     * refreshUserData replaces it with server data.
     */
    var currentUser by mutableStateOf<User?>(null)
        private set
        
    /**
     * Holds letter lists for the user's bets on the current drawNumber only, each parsed from a
     * comma-separated string.
     */
    var myBets = mutableStateListOf<List<String>>()
        private set
    
    /**
     * Holds all of the user's bets, newest draw first; checkForWinners filters this list by draw
     * number.
     */
    var allBets = mutableStateListOf<Bet>()
        private set
        
    var allDraws = mutableStateListOf<Draw>()
        private set
    var lastWinners = mutableStateListOf<Winner>()
        private set
    var mathRanking = mutableStateListOf<MathRanking>()
        private set
    
    var pwgDeities = mutableStateListOf<Deity>()
        private set

    var battleResult by mutableStateOf<BattleResult?>(null)

    var isBattling by mutableStateOf(false)
        
    /**
     * Starts at 1 before any sync; syncWithServer treats 1 as having no previous draw and skips
     * result processing on the first sync.
     */
    var drawNumber by mutableIntStateOf(1)
    var secondsLeft by mutableIntStateOf(60)
    var lastDrawResult by mutableStateOf<List<String>>(emptyList())
    var estimatedJackpot by mutableDoubleStateOf(100000.0)
    
    /**
     * True for the whole reveal sequence; while it is set, the timer neither forces secondsLeft to
     * 0 nor resyncs.
     */
    var isDrawing by mutableStateOf(false)
    var isShowingInterstitial by mutableStateOf(false)
    var isRevealingResult by mutableStateOf(false)
    var showResultDialog by mutableStateOf(false)
    var resultMessage by mutableStateOf("")
    var totalWinnings by mutableDoubleStateOf(0.0)

    /**
     * Errors go through StateFlows while other UI state uses Compose state; null means there is no
     * error to show.
     */
    private val _loginError = MutableStateFlow<String?>(null)
    val loginError = _loginError.asStateFlow()

    private val _registerError = MutableStateFlow<String?>(null)
    val registerError = _registerError.asStateFlow()

    /**
     * Server timestamp of the next draw in epoch milliseconds; while it is 0, before the first
     * successful sync, the countdown is left untouched.
     */
    private var nextDrawTime: Long = 0L
    /**
     * Server clock minus local clock in milliseconds, added to local time so the countdown follows
     * the server.
     */
    private var timeOffset: Long = 0L

    init {
        // The sync runs first, so startTimer begins with nextDrawTime and timeOffset already set
        // if the server answered.
        viewModelScope.launch {
            syncWithServer()
            startTimer()
        }
    }

    private fun startTimer() {
        viewModelScope.launch {
            while (true) {
                val now = Clock.System.now().toEpochMilliseconds() + timeOffset
                if (nextDrawTime > 0) {
                    // Integer division truncates, so 5999 ms left gives 5 seconds.
                    val diff = (nextDrawTime - now) / 1000
                    if (diff > 0) {
                        secondsLeft = diff.toInt()
                    } else if (diff <= 0 && !isDrawing) {
                        // Solo mostrar 0 sin disparar nada hasta que la API nos avise
                        secondsLeft = 0
                    }
                }
                // Resincronizar cada 10 segundos
                if (Clock.System.now().toEpochMilliseconds() % 10000 < 1000 && !isDrawing) {
                    // Called inline, so the loop waits for the whole sync before its next delay.
                    // The check above is true when the wall-clock millisecond count falls in the
                    // first second of a 10-second window, which the one-second loop lands in about
                    // once per window.
                    syncWithServer()
                }
                delay(1000)
            }
        }
    }

    /**
     * Wrapped in coroutineScope so it can be called from any coroutine; any exception from the
     * client is caught and printed, and fields not yet updated keep their previous values.
     */
    suspend fun syncWithServer(): Unit = coroutineScope {
        try {
            val status = client.getDrawStatus()
            if (status != null) {
                val nowLocal = Clock.System.now().toEpochMilliseconds()
                // Example: a serverTime of 1,000,500 against a local time of 1,000,000 gives an
                // offset of 500 ms.
                timeOffset = status.serverTime - nowLocal
                println(">>> Sync Success: Draw #${status.nextDrawNumber} | Offset: ${timeOffset}ms")

                // Si el número de sorteo actual del servidor es mayor al que teníamos guardado,
                // significa que acabó de ocurrir un cambio y podemos mostrar el resultado.
                if (status.nextDrawNumber > drawNumber && drawNumber > 1) {
                    // Example: after a first sync set drawNumber to 42, a later status of 43 means
                    // draw 42 just ended, so 42 is captured and processed before drawNumber is
                    // overwritten below.
                    val endedDrawNum = drawNumber
                    if (currentUser != null) {
                        processDrawResult(endedDrawNum)
                    }
                }

                nextDrawTime = status.nextDrawTimestamp
                estimatedJackpot = status.currentJackpot
                drawNumber = status.nextDrawNumber
            }

            // Siempre actualizamos el historial de sorteos
            val draws = client.getDraws()
            if (draws.isNotEmpty()) {
                allDraws.clear()
                allDraws.addAll(draws.sortedByDescending { it.drawNumber })
                
                // first() cannot fail because the list was checked non-empty; after the sort it
                // holds the highest draw number.
                val last = allDraws.first()
                lastDrawResult = last.resultNumbers.split(",").map { it.trim() }
            }

            lastWinners.clear()
            lastWinners.addAll(client.getLastWinners())

            mathRanking.clear()
            mathRanking.addAll(client.getMathRanking())

            // Runs last, so myBets is filtered against the drawNumber just set from the status.
            currentUser?.email?.let { refreshUserData(it) }
        } catch (e: Exception) {
            println(">>> Sync Error: ${e.message}")
        }
    }

    /**
     * Launched separately so the sync returns at once; isDrawing stays true from here until the ad
     * callback's coroutine finishes the consolation pause.
     */
    private fun processDrawResult(drawNum: Int) {
        viewModelScope.launch {
            isDrawing = true
            isRevealingResult = false
            isShowingInterstitial = false
            
            // --- 1. FASE DE SUSPENSO (Ruleta) ---
            playSound("draw_suspense.mp3")
            delay(4000) 
            
            // --- 2. FASE DE PUBLICIDAD ---
            isShowingInterstitial = true
            // The remaining phases start only when this callback runs, so isShowingInterstitial
            // stays true until then.
            showInterstitialAd {
                viewModelScope.launch {
                    isShowingInterstitial = false
                    
                    // --- 3. FASE DE CONSUELO ---
                    isRevealingResult = true
                    delay(3000)
                    
                    // --- 4. FIN DEL LOCK ---
                    isDrawing = false
                    isRevealingResult = false
                    
                    // --- 5. VERIFICACIÓN DE GANANCIAS ---
                    currentUser?.email?.let { checkForWinners(it, drawNum) }
                }
            }
        }
    }

    /**
     * Waits 2 seconds, refreshes, then reads allBets for the ended draw; nothing is shown if the
     * user had no bet on it.
     */
    private suspend fun checkForWinners(email: String, drawNum: Int) {
        try {
            delay(2000)
            refreshUserData(email)
            val betsForThisDraw = allBets.filter { it.drawNumber == drawNum }
            if (betsForThisDraw.isNotEmpty()) {
                // The list is non-empty, so maxByOrNull does not return null here and the fallback
                // is not reached.
                val bestBet = betsForThisDraw.maxByOrNull { it.hits } ?: betsForThisDraw.first()
                // Winnings add up every bet in the draw while the message names the best single
                // bet: bets with 4 and 1 hits report 4 hits and both prizes summed.
                totalWinnings = betsForThisDraw.sumOf { it.prizeWon }
                
                // Three or more hits counts as a win for the message and the sound.
                if (bestBet.hits >= 3) {
                    resultMessage = "CONGRATULATIONS!\nYou got ${bestBet.hits} hits in Draw #$drawNum\nand won ${totalWinnings.toCurrency()} HC!"
                    playSound("win_sound.mp3")
                } else {
                    resultMessage = "Not this time...\nYou got ${bestBet.hits} hits in Draw #$drawNum. Try again!"
                    playSound("lose_sound.mp3")
                }
                showResultDialog = true
                // The dialog closes itself after 8 seconds unless closeResultDialog runs first.
                delay(8000)
                showResultDialog = false
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancelling viewModelScope stops the wait instead of printing it as
            // an error.
            throw e
        } catch (e: Exception) {
            println(">>> Check Winners Error: ${e.message}")
        }
    }

    /**
     * onSuccess runs only after refreshUserData finishes, so the next screen sees the user's bets;
     * a null user means rejected credentials, an exception means a connection error.
     */
    fun login(email: String, password: String, onSuccess: () -> Unit) {
        viewModelScope.launch {
            try {
                val user = client.login(email, password)
                if (user != null) {
                    currentUser = user
                    _loginError.value = null
                    refreshUserData(email)
                    onSuccess()
                } else {
                    _loginError.value = "Invalid credentials"
                }
            } catch (e: Exception) {
                _loginError.value = "Connection error"
            }
        }
    }

    fun register(name: String, email: String, pass: String, ref: String, onSuccess: () -> Unit) {
        viewModelScope.launch {
            try {
                // The server receives these four keys, with ref passed as given.
                val user = client.register(mapOf("name" to name, "email" to email, "password" to pass, "referredBy" to ref))
                if (user != null) {
                    currentUser = user
                    _registerError.value = null
                    refreshUserData(email)
                    onSuccess()
                } else {
                    _registerError.value = "Registration failed"
                }
            } catch (e: Exception) {
                _registerError.value = "Connection error"
            }
        }
    }

    /**
     * Client errors are printed and swallowed, so callers continue as if the refresh succeeded.
     */
    suspend fun refreshUserData(email: String) {
        try {
            // Refrescar usuario
            val user = client.getUserData(email)
            if (user != null) currentUser = user

            // Refrescar apuestas
            val bets = client.getUserBets(email)
            // Skips clearing only when both the server and local lists are empty; an empty server
            // reply still clears bets held locally.
            if (bets.isNotEmpty() || allBets.isNotEmpty()) {
                allBets.clear()
                allBets.addAll(bets.sortedByDescending { it.drawNumber })

                // Rebuilt with only the bets for the current drawNumber, e.g. "L, U,C" becomes [L,
                // U, C].
                myBets.clear()
                bets.filter { it.drawNumber == drawNumber }.forEach { b ->
                    myBets.add(b.numbers.split(",").map { it.trim() })
                }
            }
        } catch (e: Exception) {
            println(">>> Refresh User Data Error: ${e.message}")
        }
    }

    fun watchAd(onSuccess: () -> Unit) {
        // The user is captured now, so the reward goes to whoever was logged in when the ad
        // started.
        val user = currentUser ?: return
        
        // --- FASE 1: MOSTRAR ANUNCIO AL USUARIO ---
        showRewardedAd {
            // --- FASE 2: RECOMPENSA POST-ANUNCIO ---
            // Una vez que el usuario termina el anuncio, lo registramos en el servidor.
            viewModelScope.launch {
                try {
                    // A false reply or an exception leaves state unchanged and shows no dialog.
                    val success = client.watchAd(user.email)
                    if (success) {
                        refreshUserData(user.email)
                        resultMessage = "SUCCESS!\nYou earned 10.00 HC for watching an ad."
                        // Sets a fixed 10.0 for the dialog rather than reading an amount from the
                        // server.
                        totalWinnings = 10.0
                        showResultDialog = true
                        onSuccess()
                    }
                } catch (e: Exception) {}
            }
        }
    }

    /**
     * Clears only the user and bet lists; draws, winners, ranking and the countdown remain.
     */
    fun logout(onSuccess: () -> Unit) {
        currentUser = null
        myBets.clear()
        allBets.clear()
        onSuccess()
    }

    fun quickPick() {
        val letters = listOf("L", "U", "C", "K", "I", "O")
        // Picks six letters with repetition from the six available, e.g. K,O,K,L,U,I.
        val randomBet = List(6) { letters.random() }
        addBet(randomBet)
    }

    fun addBet(letters: List<String>) {
        val user = currentUser ?: return
        // Checks the cached balance against a bet cost of 10.0 before any network call; the server
        // reply decides the rest.
        if (user.balance < 10.0) {
            resultMessage = "Insufficient balance! Please get more HeavenCoins or watch ads."
            totalWinnings = 0.0
            showResultDialog = true
            return
        }
        viewModelScope.launch {
            try {
                // Sent as one comma-separated string for the current drawNumber.
                val success = client.placeBet(user.email, letters.joinToString(","), drawNumber)
                if (success) {
                    refreshUserData(user.email)
                } else {
                    println(">>> Bet Failed at Server")
                }
            } catch (e: Exception) {
                println(">>> Bet Exception: ${e.message}")
            }
        }
    }

    fun closeResultDialog() { showResultDialog = false }

    /**
     * There is no try block here; the callback runs only when a non-null checkout URL comes back.
     */
    fun buyCredits(amount: Double, onUrlReceived: (String) -> Unit) {
        val user = currentUser ?: return
        viewModelScope.launch {
            val url = client.createStripeSession(user.email, amount)
            url?.let(onUrlReceived)
        }
    }

    fun fetchPwgDeities() {
        viewModelScope.launch {
            try {
                // The list is replaced only after the call returns, so on error the old deities
                // stay.
                val deities = client.getPwgDeities()
                pwgDeities.clear()
                pwgDeities.addAll(deities)
            } catch (e: Exception) {
                println(">>> Fetch Deities Error: ${e.message}")
            }
        }
    }

    fun battleDeity(deityId: Int) {
        val user = currentUser ?: return
        // Checks the cached balance against the 5.0 battle cost before launching anything.
        if (user.balance < 5.0) {
            resultMessage = "Insufficient balance! Battle cost is 5.00 HC."
            showResultDialog = true
            return
        }

        viewModelScope.launch {
            try {
                isBattling = true // AQUÍ ACTIVAMOS LA ANIMACIÓN
                // Cleared first so the UI does not show the previous battle's result during the
                // animation.
                battleResult = null
                
                delay(2000) // Simulamos el tiempo de procesamiento
                
                val result = client.battleGod(user.email, deityId)
                // A null result leaves battleResult null and skips both the refresh and the sound.
                battleResult = result
                
                if (result != null) {
                    refreshUserData(user.email)
                    // Any status other than the exact string WON plays the losing sound.
                    if (result.status == "WON") {
                        playSound("win_sound.mp3")
                    } else {
                        playSound("lose_sound.mp3")
                    }
                }
            } catch (e: Exception) {
                println(">>> Battle Error: ${e.message}")
            } finally {
                // The finally block runs on success, failure and cancellation, so the animation
                // flag is turned off whenever the coroutine ends.
                isBattling = false // APAGAMOS LA ANIMACIÓN
            }
        }
    }
}
