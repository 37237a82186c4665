/*
 * Supplies the backend base URL, reading the belvonia.url property anew on each call so it can be
 * set late.
 */
package com.obsatec.belvonia.network

/**
 * The backend's base URL, ending in '/': the system property belvonia.url, else the backend stand-in
 * on this machine.
 */
object NetworkConfig {
    fun getActiveUrl(): String = System.getProperty("belvonia.url") ?: "http://localhost:8080/"
}
