/*
 * Builds the app's navigation graph in Compose and wires one shared view model into every screen.
 * The graph starts at the landing screen. Login and register call into the view model and, through
 * a success callback, open home while clearing the earlier screens from the back stack. Home
 * branches out to the betting, history, profile, prize, ranking and game routes, and most of them
 * return with popBackStack. Because every route reads the same view model instance, any state one
 * screen changes is visible to the others.
 */
package com.obsatec.belvonia

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.obsatec.belvonia.ui.BetSelectionScreen
import com.obsatec.belvonia.ui.HistoryScreen
import com.obsatec.belvonia.ui.HomeScreen
import com.obsatec.belvonia.ui.LandingScreen
import com.obsatec.belvonia.ui.LoginScreen
import com.obsatec.belvonia.ui.MathRankingScreen
import com.obsatec.belvonia.ui.PrizeInfoScreen
import com.obsatec.belvonia.ui.ProfileScreen
import com.obsatec.belvonia.ui.PwgScreen
import com.obsatec.belvonia.ui.RegisterScreen

/**
 * The default view model is held by remember, so recompositions reuse the same instance; a caller
 * can also pass its own.
 */
@Composable
fun App(viewModel: BelvoniaViewModel = remember { BelvoniaViewModel() }) {
    val navController = rememberNavController()
    // collectAsState with no initial value implies these are StateFlows, and a new error message
    // recomposes App and the routes that show it.
    val registerError by viewModel.registerError.collectAsState()
    val loginError by viewModel.loginError.collectAsState()

    MaterialTheme {
        // Routes are plain strings, so every navigate and popUpTo argument must match one of these
        // names exactly.
        NavHost(navController, startDestination = "landing") {
            composable("landing") {
                LandingScreen(
                    drawNumber = viewModel.drawNumber,
                    secondsLeft = viewModel.secondsLeft,
                    estimatedJackpot = viewModel.estimatedJackpot,
                    lastDrawResult = viewModel.lastDrawResult,
                    lastWinners = viewModel.lastWinners,
                    onNavigateLogin = { navController.navigate("login") },
                    onNavigateRegister = { navController.navigate("register") }
                )
            }
            composable("login") {
                LoginScreen(
                    onLogin = { email, pass ->
                        viewModel.login(email, pass) {
                            // Popping up to landing inclusively removes landing and login, so
                            // pressing back on home does not return to the sign-in screens.
                            navController.navigate("home") { popUpTo("landing") { inclusive = true } }
                        }
                    },
                    onNavigateRegister = { navController.navigate("register") },
                    errorMessage = loginError
                )
            }
            composable("register") {
                RegisterScreen(
                    onRegister = { name, email, pass, ref ->
                        viewModel.register(name, email, pass, ref) {
                            // Same back-stack clearing as after login, so a newly registered user
                            // cannot go back to the register form.
                            navController.navigate("home") { popUpTo("landing") { inclusive = true } }
                        }
                    },
                    onNavigateLogin = { navController.navigate("login") },
                    errorMessage = registerError
                )
            }
            composable("home") {
                // When no user is signed in, currentUser is null and the screen shows a balance of
                // 0.0.
                val balance = viewModel.currentUser?.balance ?: 0.0
                HomeScreen(
                    viewModel = viewModel,
                    balance = balance,
                    drawNumber = viewModel.drawNumber,
                    secondsLeft = viewModel.secondsLeft,
                    estimatedJackpot = viewModel.estimatedJackpot,
                    lastDrawResult = viewModel.lastDrawResult,
                    pendingBets = viewModel.myBets,
                    isDrawing = viewModel.isDrawing,
                    onWatchAd = { viewModel.watchAd { } },
                    onQuickPick = { viewModel.quickPick() },
                    onNavigateManualBet = { navController.navigate("manual_bet") },
                    onNavigateHistory = { navController.navigate("history") },
                    onNavigateProfile = { navController.navigate("profile") },
                    onNavigatePrizeInfo = { navController.navigate("prize_info") },
                    onNavigatePwg = { navController.navigate("pwg") },
                    onNavigateMathRanking = { navController.navigate("math_ranking") },
                    onPlaceBet = { numbers -> viewModel.addBet(numbers) }
                )
            }
            composable("manual_bet") {
                val balance = viewModel.currentUser?.balance ?: 0.0
                // The cost passed back by the screen is not forwarded; addBet receives only the
                // numbers, and the screen then pops back to the previous entry.
                BetSelectionScreen(
                    balance = balance,
                    onBack = { navController.popBackStack() },
                    onPlaceBet = { numbers, cost ->
                        viewModel.addBet(numbers)
                        navController.popBackStack()
                    }
                )
            }
            // Bets and draws are the view model's state lists, so the screen reflects the latest
            // sync.
            composable("history") {
                HistoryScreen(
                    myBets = viewModel.allBets,
                    myDraws = viewModel.allDraws,
                    onBack = { navController.popBackStack() }
                )
            }
            composable("profile") {
                // Logout navigates to landing with popUpTo(0) inclusive, which clears the whole
                // back stack so no signed-in screen stays behind landing.
                ProfileScreen(
                    user = viewModel.currentUser,
                    onLogout = { viewModel.logout { navController.navigate("landing") { popUpTo(0) { inclusive = true } } } },
                    onBack = { navController.popBackStack() }
                )
            }
            composable("prize_info") {
                PrizeInfoScreen(onBack = { navController.popBackStack() })
            }
            composable("math_ranking") {
                // This screen and the game route below receive the whole view model rather than
                // separate values and callbacks.
                MathRankingScreen(viewModel = viewModel, onBack = { navController.popBackStack() })
            }
            composable("pwg") {
                PwgScreen(viewModel = viewModel, onBack = { navController.popBackStack() })
            }
        }
    }
}
