/*
 * Serializable deity record: an id, a name, an element, and integer health, attack and defense.
 */
package com.obsatec.belvonia.data

import kotlinx.serialization.Serializable

@Serializable
data class Deity(
    val id: Int,
    val name: String,
    val element: String,
    val health: Int,
    val attack: Int,
    val defense: Int
)
