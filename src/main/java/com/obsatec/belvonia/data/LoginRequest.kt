/*
 * Serializable holder for email and password, both required when decoding.
 */
package com.obsatec.belvonia.data

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(
    val email: String,
    val password: String
)
