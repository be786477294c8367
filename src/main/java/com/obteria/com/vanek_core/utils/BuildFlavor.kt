/*
 * Read-only values that each build variant supplies, such as device type, domain and login
 * behaviour.
 */
package com.obteria.com.vanek_core.utils

interface BuildFlavor {
    val isTV: Boolean
    val domain: String
    val getLoginLogoResource: Int
    val saveLoginByDefault: Boolean
    val hasQrScanner: Boolean
    val imprintUrl: String
    val appHeaderId: String
    val flavorString: String
    val worldId: String
}
