// Stand-in for the app's backend server, which can't be had here. Everything lives in memory.
// Started by tests, or by `main` (the README's start command). Not part of the real app.
package com.obsatec.belvonia.stubs

import com.obsatec.belvonia.data.*
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.*
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.*

private val LETTERS = listOf("L", "U", "C", "K", "I", "O")
private const val BET_COST = 10.0
private const val BASE_JACKPOT = 100000.0
private val PRIZES = mapOf(3 to 20.0, 4 to 100.0, 5 to 1000.0)
private val JSON = Json { encodeDefaults = true }

class Backend(val port: Int = 8080, val drawPeriodSeconds: Long = 60) {
    private val users = mutableMapOf<String, User>()
    private val bets = mutableListOf<Bet>()
    private val draws = mutableListOf<Draw>()
    private val winners = mutableListOf<Winner>()
    private val scores = mutableListOf<MathRanking>()
    private val paid = mutableSetOf<String>()
    private val deities = listOf(
        Deity(1, "Zeus", "thunder", 120, 60, 40), Deity(2, "Osiris", "death", 100, 50, 50),
        Deity(3, "Amaterasu", "spirit", 90, 70, 30)
    )
    private var jackpot = BASE_JACKPOT
    private var nextDrawNumber = 1
    private var nextDrawTime = 0L
    private var nextBetId = 1L
    private val requests = Executors.newSingleThreadExecutor()
    private val timer = Executors.newSingleThreadScheduledExecutor { r -> Thread(r).apply { isDaemon = true } }
    private lateinit var server: HttpServer

    fun start(): Backend {
        draw()
        server = HttpServer.create(InetSocketAddress("localhost", port), 0)
        server.createContext("/") { ex -> synchronized(this) { handle(ex) } }
        server.executor = requests
        server.start()
        timer.scheduleAtFixedRate({ runCatching { draw() } }, drawPeriodSeconds, drawPeriodSeconds, TimeUnit.SECONDS)
        return this
    }

    fun stop() {
        timer.shutdownNow()
        server.stop(0)
        requests.shutdownNow()
    }

    @Synchronized
    fun markPaid(token: String) { paid += token }

    @Synchronized
    fun draw(result: List<String> = List(6) { LETTERS.random() }) {
        val now = System.currentTimeMillis()
        val n = nextDrawNumber
        bets.replaceAll { b ->
            if (b.isProcessed || b.drawNumber != n) b else {
                val hits = b.numbers.split(",").zip(result).count { (a, r) -> a.trim() == r }
                val prize = if (hits == 6) jackpot.also { jackpot = BASE_JACKPOT } else PRIZES[hits] ?: 0.0
                credit(b.userEmail, prize)
                if (hits >= 3) winners += Winner(users[b.userEmail]?.name ?: b.userEmail, prize, hits, now)
                b.copy(hits = hits, prizeWon = prize, isProcessed = true)
            }
        }
        draws += Draw(n, result.joinToString(","), now)
        nextDrawNumber++
        nextDrawTime = now + drawPeriodSeconds * 1000
    }

    private fun credit(email: String, amount: Double): User? =
        users[email]?.let { it.copy(balance = it.balance + amount) }?.also { users[email] = it }

    private inline fun <reified T> ok(value: T, code: Int = 200) = code to JSON.encodeToString(value)

    private fun no(code: Int) = code to "{}"

    private fun User.hide() = copy(password = "")

    private fun handle(ex: HttpExchange) {
        val (code, body) = try { route(ex) } catch (e: Exception) { no(400) }
        val bytes = body.toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun route(ex: HttpExchange): Pair<Int, String> {
        val m = ex.requestMethod
        val seg = ex.requestURI.rawPath.split("/").filter { it.isNotEmpty() }
            .map { URLDecoder.decode(it.replace("+", "%2B"), "UTF-8") }
        fun on(method: String, pattern: String): Boolean {
            val p = "api/$pattern".split("/")
            return m == method && p.size == seg.size && p.indices.all { p[it] == "*" || p[it] == seg[it] }
        }
        val text = ex.requestBody.readBytes().decodeToString().ifBlank { "{}" }
        val body = Json.parseToJsonElement(text).jsonObject
        fun s(key: String) = body[key]?.jsonPrimitive?.content ?: ""
        val now = System.currentTimeMillis()
        return when {
            on("GET", "belvonia/draw-status") -> ok(DrawStatusResponse(nextDrawTime, nextDrawNumber, jackpot, now))
            on("GET", "belvonia/draws") -> ok(draws)
            on("GET", "belvonia/last-winners") -> ok(winners.reversed().take(10))
            on("GET", "belvonia/user/*/bets") -> ok(bets.filter { it.userEmail == seg[3] }.reversed())
            on("GET", "user/*") -> users[seg[2]]?.let { ok(it.hide()) } ?: no(404)
            on("GET", "math/ranking") ->
                ok(scores.sortedWith(compareByDescending<MathRanking> { it.acertos }.thenBy { it.tempo }))
            on("GET", "pwg/deities") -> ok(deities)
            on("POST", "auth/login") ->
                users[s("email")]?.takeIf { it.password == s("password") }?.let { ok(it.hide()) } ?: no(401)
            on("POST", "auth/register") -> {
                val email = s("email")
                if (email.isBlank() || s("password").isBlank() || email in users) no(409) else {
                    val code = "BEL" + (1..5).map { ('A'..'Z').plus('0'..'9').random() }.joinToString("")
                    val u = User(email, s("name"), s("nickname"), s("password"), referralCode = code)
                    users[email] = u
                    ok(u.hide(), 201)
                }
            }
            on("POST", "belvonia/bet") -> {
                val u = users[s("email")]
                if (u == null || u.balance < BET_COST || s("drawNumber").toInt() != nextDrawNumber) no(400) else {
                    credit(u.email, -BET_COST)
                    jackpot += BET_COST / 2
                    ok(Bet(nextBetId++, u.email, s("numbers"), nextDrawNumber, timestamp = now).also { bets += it })
                }
            }
            on("POST", "user/watch-ad") -> credit(s("email"), 10.0)?.let { ok(it.hide()) } ?: no(404)
            on("POST", "pwg/battle") -> {
                val u = users[s("email")]
                val d = deities.find { it.id == s("deityId").toInt() }
                if (u == null || d == null || u.balance < 5.0) no(400) else {
                    val power = (1..150).random()
                    val won = power > d.attack + d.defense / 2
                    val reward = if (won) 15.0 else 0.0
                    credit(u.email, reward - 5.0)
                    ok(BattleResult(if (won) "WON" else "LOST", reward, power))
                }
            }
            on("POST", "math/save-score") -> {
                val hits = s("acertos").toInt()
                scores += MathRanking(s("nickname"), hits, s("tempo").toInt(), 1 + hits / 10, now)
                credit(s("email"), s("creditsGained").toDoubleOrNull() ?: 0.0)
                201 to "{}"
            }
            on("POST", "payments/create-checkout-session") ->
                ok(mapOf("url" to "http://localhost:$port/checkout/${UUID.randomUUID()}"))
            on("POST", "user/add-credits") -> if (s("token") !in paid) no(402) else
                credit(s("email"), s("amount").toDouble())?.let { ok(it.hide()) } ?: no(404)
            else -> no(404)
        }
    }
}

fun main() {
    val b = Backend(System.getProperty("belvonia.port", "8080").toInt(), System.getProperty("belvonia.drawPeriod", "60").toLong())
    b.start()
    println("Backend stand-in on http://localhost:${b.port}/ (a draw every ${b.drawPeriodSeconds}s)")
    Thread.currentThread().join()
}
