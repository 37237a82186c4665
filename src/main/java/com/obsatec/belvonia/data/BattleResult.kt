/*
 * Serializable battle outcome holding a status text, a reward amount and the player's power.
 */
package com.obsatec.belvonia.data

import kotlinx.serialization.Serializable

@Serializable
data class BattleResult(
    val status: String,
    val reward: Double,
    val playerPower: Int
)
