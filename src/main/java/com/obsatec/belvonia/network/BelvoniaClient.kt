/*
 * Wraps the backend's HTTP API in one suspend method per endpoint, all sharing a single Ktor
 * client that encodes and decodes JSON. Each method builds its URL by appending a fixed path to
 * baseUrl, sends a GET or a JSON POST, checks for one expected status code and decodes the body
 * into data classes. Failures become fallback values such as null, an empty list or false, except
 * in login and register, which log the error and then rethrow it. The methods keep no state beyond
 * the client, so they can be called in any order.
 */
package com.obsatec.belvonia.network

import com.obsatec.belvonia.data.BattleResult
import com.obsatec.belvonia.data.Bet
import com.obsatec.belvonia.data.BetRequest
import com.obsatec.belvonia.data.Deity
import com.obsatec.belvonia.data.Draw
import com.obsatec.belvonia.data.DrawStatusResponse
import com.obsatec.belvonia.data.LoginRequest
import com.obsatec.belvonia.data.MathRanking
import com.obsatec.belvonia.data.RegisterRequest
import com.obsatec.belvonia.data.User
import com.obsatec.belvonia.data.Winner
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/**
 * Paths are appended to baseUrl with no separator, so baseUrl must end with a slash: a base ending
 * in / plus api/auth/login gives .../api/auth/login.
 */
class BelvoniaClient(private val baseUrl: String = NetworkConfig.getActiveUrl()) {
    /**
     * Each BelvoniaClient instance builds its own HttpClient, which every request method below
     * reuses.
     */
    val client = HttpClient {
        install(ContentNegotiation) {
            // ignoreUnknownKeys lets the server add fields without breaking decoding, isLenient
            // accepts loosely formatted JSON, and prettyPrint only changes how outgoing bodies are
            // formatted.
            json(Json { 
                ignoreUnknownKeys = true
                prettyPrint = true
                isLenient = true
            })
        }
    }

    suspend fun getDrawStatus(): DrawStatusResponse? {
        return try {
            // The status is not checked here, so an error response whose body cannot be decoded
            // throws. That exception, like any network error, is caught and returns null without
            // logging.
            client.get("${baseUrl}api/belvonia/draw-status").body<DrawStatusResponse?>()
        } catch (e: Exception) {
            null
        }
    }

    suspend fun getLastWinners(): List<Winner> {
        return try {
            val response = client.get("${baseUrl}api/belvonia/last-winners")
            // Any status other than 200 gives an empty list, so callers cannot tell "no winners"
            // apart from a failed request. The list getters below follow the same pattern.
            if (response.status == HttpStatusCode.OK) response.body<List<Winner>>() else emptyList()
        } catch (e: Exception) {
            println(">>> GetLastWinners Error: ${e.message}")
            emptyList()
        }
    }

    suspend fun saveMathScore(email: String, nickname: String, acertos: Int, tempo: Int, credits: Int): Boolean {
        return try {
            val response = client.post("${baseUrl}api/math/save-score") {
                contentType(ContentType.Application.Json)
                // Every value is turned into a String so the body is a Map<String, String>, which
                // kotlinx.serialization can encode. A map mixing Int and String values would have
                // the type Map<String, Any>, which it cannot encode.
                setBody(mapOf(
                    "email" to email,
                    "nickname" to nickname,
                    "acertos" to acertos.toString(),
                    "tempo" to tempo.toString(),
                    "creditsGained" to credits.toString()
                ))
            }
            // Only 201 Created counts as success here. A 200 from this endpoint returns false.
            response.status == HttpStatusCode.Created
        } catch (e: Exception) {
            println(">>> SaveMathScore Error: ${e.message}")
            false
        }
    }

    suspend fun getMathRanking(): List<MathRanking> {
        return try {
            val response = client.get("${baseUrl}api/math/ranking")
            if (response.status == HttpStatusCode.OK) response.body<List<MathRanking>>() else emptyList()
        } catch (e: Exception) {
            println(">>> GetMathRanking Error: ${e.message}")
            emptyList()
        }
    }

    suspend fun login(email: String, pass: String): User? {
        return try {
            val response = client.post("${baseUrl}api/auth/login") {
                contentType(ContentType.Application.Json)
                setBody(LoginRequest(email, pass))
            }
            if (response.status == HttpStatusCode.OK) response.body<User>() else null
        } catch (e: Exception) {
            println(">>> Login Error: ${e.message}")
            throw e
        }
    }

    suspend fun register(params: Map<String, String>): User? {
        return try {
            // Missing keys become empty strings, so the request is always sent and validation of
            // the values is left to the server.
            val body = RegisterRequest(
                params["name"] ?: "",
                params["email"] ?: "",
                params["password"] ?: "",
                params["nickname"] ?: "",
                params["referredBy"] ?: ""
            )
            val response = client.post("${baseUrl}api/auth/register") {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // Registration succeeds only on 201 Created. Every other status returns null, while
            // exceptions are rethrown as in login.
            if (response.status == HttpStatusCode.Created) response.body<User>() else null
        } catch (e: Exception) {
            println(">>> Register Error: ${e.message}")
            throw e
        }
    }

    suspend fun getUserData(email: String): User? {
        // user stays null unless a 200 response is decoded, so both errors and non-OK statuses
        // return null.
        var user: User? = null
        try {
            val response = client.get("${baseUrl}api/user/$email")
            if (response.status == HttpStatusCode.OK) {
                user = response.body<User>()
            }
        } catch (e: Exception) {
            println(">>> GetUserData Error: ${e.message}")
        }
        return user
    }

    suspend fun getUserBets(email: String): List<Bet> {
        return try {
            // The email is inserted as a path segment exactly as given.
            val response = client.get("${baseUrl}api/belvonia/user/$email/bets")
            if (response.status == HttpStatusCode.OK) response.body<List<Bet>>() else emptyList()
        } catch (e: Exception) {
            println(">>> GetUserBets Error: ${e.message}")
            emptyList()
        }
    }

    suspend fun placeBet(email: String, numbers: String, drawNum: Int): Boolean {
        return try {
            val response = client.post("${baseUrl}api/belvonia/bet") {
                contentType(ContentType.Application.Json)
                setBody(BetRequest(email, numbers, drawNum))
            }
            // Only 200 means the bet was accepted. On any other status the response body is read
            // as text so the server's reason appears in the log.
            if (response.status == HttpStatusCode.OK) {
                true
            } else {
                println(">>> PlaceBet Failed: ${response.status} - ${response.bodyAsText()}")
                false
            }
        } catch (e: Exception) {
            println(">>> PlaceBet Exception: ${e.message}")
            false
        }
    }

    suspend fun getDraws(): List<Draw> {
        return try {
            val response = client.get("${baseUrl}api/belvonia/draws")
            if (response.status == HttpStatusCode.OK) response.body<List<Draw>>() else emptyList()
        } catch (e: Exception) {
            println(">>> GetDraws Error: ${e.message}")
            emptyList()
        }
    }

    suspend fun watchAd(email: String): Boolean {
        return try {
            // Returns true only on 200. Exceptions return false silently, with no log line.
            val response = client.post("${baseUrl}api/user/watch-ad") {
                contentType(ContentType.Application.Json)
                setBody(mapOf("email" to email))
            }
            response.status == HttpStatusCode.OK
        } catch (e: Exception) {
            false
        }
    }

    suspend fun getPwgDeities(): List<Deity> {
        return try {
            val response = client.get("${baseUrl}api/pwg/deities")
            if (response.status == HttpStatusCode.OK) response.body<List<Deity>>() else emptyList()
        } catch (e: Exception) {
            println(">>> GetPwgDeities Error: ${e.message}")
            emptyList()
        }
    }

    suspend fun battleGod(email: String, deityId: Int): BattleResult? {
        return try {
            val response = client.post("${baseUrl}api/pwg/battle") {
                contentType(ContentType.Application.Json)
                // deityId is sent as a string so the body stays a Map<String, String>.
                setBody(mapOf("email" to email, "deityId" to deityId.toString()))
            }
            if (response.status == HttpStatusCode.OK) response.body<BattleResult>() else null
        } catch (e: Exception) {
            println(">>> BattleGod Error: ${e.message}")
            null
        }
    }
    suspend fun createStripeSession(email: String, amount: Double): String? {
        return try {
            val response = client.post("${baseUrl}api/payments/create-checkout-session") {
                contentType(ContentType.Application.Json)
                setBody(mapOf("email" to email, "amount" to amount.toString()))
            }
            if (response.status == HttpStatusCode.OK) {
               // The response is decoded as a flat string map, and only its "url" entry is
               // returned. If that key is absent, the result is null, the same as on a failed
               // request.
               val data = response.body<Map<String, String>>()
               data["url"]
            } else null
        } catch (e: Exception) {
            null
        }
    }

    suspend fun processPurchase(email: String, productId: String, amount: Double): Boolean {
        return try {
            val response = client.post("${baseUrl}api/user/add-credits") {
                contentType(ContentType.Application.Json)
                // amount is sent through toString, so 9.99 travels as "9.99". Success is judged
                // only by a 200 status.
                setBody(mapOf(
                    "email" to email,
                    "amount" to amount.toString(),
                    "productId" to productId,
                    "token" to "REAL_PURCHASE_TOKEN_HERE"
                ))
            }
            response.status == HttpStatusCode.OK
        } catch (e: Exception) {
            false
        }
    }
}
