package com.obteria.com.vanek_core.utils

/**
 * Per-build settings. Each build flavor supplies its own values.
 */
interface BuildFlavor {
    fun isTV(): Boolean
    fun getDomain(): String
    fun getGetLoginLogoResource(): Int
    fun getSaveLoginByDefault(): Boolean
    fun getHasQrScanner(): Boolean
    fun getImprintUrl(): String
    fun getAppHeaderId(): String
    fun getFlavorString(): String
    fun getWorldId(): String
}
