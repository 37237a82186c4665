/*
 * Serializable bet payload: an email, a numbers string and a draw number.
 */
package com.obsatec.belvonia.data

import kotlinx.serialization.Serializable

@Serializable
data class BetRequest(
    val email: String,
    val numbers: String,
    val drawNumber: Int
)
