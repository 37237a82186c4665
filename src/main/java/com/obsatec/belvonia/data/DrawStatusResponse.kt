/*
 * Serializable next-draw status and jackpot; serverTime decodes to 0 when the field is absent.
 */
package com.obsatec.belvonia.data

import kotlinx.serialization.Serializable

@Serializable
data class DrawStatusResponse(
    val nextDrawTimestamp: Long,
    val nextDrawNumber: Int,
    val currentJackpot: Double,
    val serverTime: Long = 0 // Epoch de tiempo del servidor
)
