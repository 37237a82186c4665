/*
 * Serializable registration payload; nickname and referredBy may be omitted, defaulting to empty
 * strings.
 */
package com.obsatec.belvonia.data

import kotlinx.serialization.Serializable

@Serializable
data class RegisterRequest(
    val name: String,
    val email: String,
    val password: String,
    val nickname: String = "",
    val referredBy: String = ""
)
