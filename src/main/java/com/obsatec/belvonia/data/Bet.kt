/*
 * Serializable bet whose numbers are kept as a single string; a new bet can omit its id, results
 * and timestamp, which then default to zero or false.
 */
package com.obsatec.belvonia.data

import kotlinx.serialization.Serializable

@Serializable
data class Bet(
    val id: Long = 0,
    val userEmail: String,
    val numbers: String,
    val drawNumber: Int,
    val hits: Int = 0,
    val prizeWon: Double = 0.0,
    val isProcessed: Boolean = false,
    val timestamp: Long = 0L
)
