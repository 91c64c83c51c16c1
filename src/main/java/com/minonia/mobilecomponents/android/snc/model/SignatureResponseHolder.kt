package com.minonia.mobilecomponents.android.snc.model

/**
 * Object to hold values and cache data during the execution of the signature verification process
 */
class SignatureResponseHolder {
    var signatures: Signatures? = null
    private val publicKeyMap = HashMap<String, ByteArray>()

    var isSignatureVerificationRequired = false
    var signatureUrl: String? = null

    fun setPublicKey(key: String, publicKey: ByteArray) {
        publicKeyMap[key] = publicKey
    }

    fun getPublicKey(key: String): ByteArray? {
        return publicKeyMap[key]
    }

    // Returns the last signature entry whose filename matches
    private fun getSignature(file: String): Signature? {
        var signature: Signature? = null
        // Throws if signatures is null, so assign it before any lookup by file name.
        for (sig in signatures!!.signature) {
            val filename = sig.filename
            if (filename != null && file == filename) {
                signature = sig
            }
        }
        return signature
    }

    /**
     * Returns null when no signature entry matches the file name or the entry has no public key.
     */
    fun getPublicKeyUrl(fileName: String): String? {
        val sig = getSignature(fileName)
        return sig?.publickey
    }

    /**
     * Yields the literal "invalid" when no signature entry matches the file name.
     */
    fun getSignatureValue(fileName: String): String {
        val sig = getSignature(fileName)
        return if (sig != null) sig.value else "invalid"
    }
}
