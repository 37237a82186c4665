/*
 * Holds one serializable user record; only email and name are required, and a new user's balance
 * defaults to 100.0.
 */
package com.obsatec.belvonia.data

import kotlinx.serialization.Serializable

@Serializable
data class User(
    val email: String,
    val name: String,
    val nickname: String = "",
    val password: String = "",
    val balance: Double = 100.0,
    val referralCode: String = "",
    val status: String = "USER"
)
