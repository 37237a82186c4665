/*
 * Serializable ranking entry; nivel may be omitted and then defaults to 1.
 */
package com.obsatec.belvonia.data

import kotlinx.serialization.Serializable

@Serializable
data class MathRanking(
    val nickname: String,
    val acertos: Int,
    val tempo: Int,
    val nivel: Int = 1,
    val timestamp: Long
)
