// Stand-in for the device's AndroidKeyStore (Robolectric has none), for the app's EncryptedSharedPreferences in the tests.
package com.obteria.com.vanek_core.testing

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Test stand-in for Android's "AndroidKeyStore" JCA provider, which Robolectric lacks: the app's
 * EncryptedSharedPreferences (PrefManager) create their AES master key through it. Keys are plain
 * AES keys held in memory for the run; the ciphers are the JDK's own.
 */
object FakeAndroidKeyStore {

    /**
     * The provider name and the key store type share this string.
     */
    private const val NAME = "AndroidKeyStore"
    /**
     * Shared by every Store and AesGenerator instance, kept for the whole JVM run and never
     * cleared between tests. It is synchronized because keys may be read and written from several
     * threads.
     */
    private val keys = Collections.synchronizedMap(mutableMapOf<String, SecretKey>())

    /**
     * Adds the provider only if none with this name is registered yet, so repeated calls add just
     * one. addProvider puts it at the end of the provider list.
     */
    fun install() {
        if (Security.getProvider(NAME) == null) Security.addProvider(KeyStoreProvider())
    }

    /**
     * JCA creates services from these class names by reflection, so Store and AesGenerator need to
     * be public classes with no-argument constructors.
     */
    private class KeyStoreProvider : Provider(NAME, "1.0", "Test stand-in for the AndroidKeyStore") {
        init {
            put("KeyStore.$NAME", Store::class.java.name)
            put("KeyGenerator.AES", AesGenerator::class.java.name)
        }
    }

    class Store : KeyStoreSpi() {
        /**
         * The password is ignored, and an unknown alias gives null.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        /**
         * Reports the time of the query, not the time the key was made.
         */
        override fun engineGetCreationDate(alias: String): Date? = if (alias in keys) Date() else null
        /**
         * Only SecretKey instances fit. Any other Key fails the cast with ClassCastException.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) {
            keys[alias] = key as SecretKey
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        /**
         * Enumerates a copy, so later changes to the map do not affect an enumeration already
         * handed out.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String) = alias in keys
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = alias in keys
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        /**
         * Store and load do nothing, so keys live only in memory.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineLoad(param: KeyStore.LoadStoreParameter?) {}
    }

    /** Takes a KeyGenParameterSpec (read by reflection: it comes from the sandbox's android.jar). */
    class AesGenerator : KeyGeneratorSpi() {
        private var alias: String? = null
        /**
         * Stays 256 unless the spec's key size is positive.
         */
        private var bits = 256
        private var random = SecureRandom()

        override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException("needs a KeyGenParameterSpec")
        override fun engineInit(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException("needs a KeyGenParameterSpec")
        /**
         * The spec's class must have getKeystoreAlias and getKeySize, or getMethod throws. A null
         * random keeps the current SecureRandom.
         */
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
            bits = (params.javaClass.getMethod("getKeySize").invoke(params) as Int).takeIf { it > 0 } ?: 256
            random?.let { this.random = it }
        }
        override fun engineGenerateKey(): SecretKey {
            // bits / 8 random bytes: 256 gives a 32-byte key, 128 gives 16.
            val key = SecretKeySpec(ByteArray(bits / 8).also(random::nextBytes), "AES")
            // engineInit must run first, or this throws IllegalStateException. A key already
            // stored under the alias is replaced.
            keys[checkNotNull(alias) { "not initialised" }] = key
            return key
        }
    }
}
