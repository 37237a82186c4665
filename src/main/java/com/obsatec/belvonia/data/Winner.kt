/*
 * Holds one serializable winner entry, pairing a prize amount and hit count with a Long timestamp.
 */
package com.obsatec.belvonia.data

import kotlinx.serialization.Serializable

@Serializable
data class Winner(
    val name: String,
    val prize: Double,
    val hits: Int,
    val timestamp: Long
)
