/*
 * Serializable draw record; result numbers are one string, and timestamp defaults to 0.
 */
package com.obsatec.belvonia.data

import kotlinx.serialization.Serializable

@Serializable
data class Draw(
    val drawNumber: Int,
    val resultNumbers: String,
    val timestamp: Long = 0
)
