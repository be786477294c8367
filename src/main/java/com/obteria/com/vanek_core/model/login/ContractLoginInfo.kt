/*
 * Holds the contract ID, PIN, world and device values used for a contract login.
 */
package com.obteria.com.vanek_core.model.login

data class ContractLoginInfo(
    val contractId: String,
    val pin: String,
    val world: String,
    val device: String
)
