/*
 * Computes colon-separated hex fingerprints of the app's signing certificates and caches each list
 * in mSignMap by package name and digest type. getSignInfo reads the signatures through
 * PackageManager, hashes each one with the requested algorithm, stores the list, and getSHA1
 * returns the first SHA1 entry.
 */
package io.dorradex.x2tiktracker

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.util.Log

import java.security.MessageDigest
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

private class X2TikAppSigning {
    private val TAG = "AppSigning"

    private val MD5 = "MD5"
    private val SHA1 = "SHA1"
    private val SHA256 = "SHA256"

    private val mSignMap = HashMap<String, ArrayList<String>?>()

    fun getSignInfo(context: Context, type: String): ArrayList<String>? {
        val cacheKey = "${context.packageName}:$type"
        // Only a null entry misses the cache, so an empty list is cached and reused too.
        if (mSignMap[cacheKey] != null) return mSignMap[cacheKey]

        val mList = ArrayList<String>()
        val packageName = context.packageName
        val signs = getSignatures(context, packageName)
        for (sig in signs) {
            // An unrecognised type gives null for every signature, which leaves an empty list that
            // is still cached.
            val tmp = when(type) {
                MD5 -> getSignatureByteString(sig, MD5)
                SHA1 -> getSignatureByteString(sig, SHA1)
                SHA256 -> getSignatureByteString(sig, SHA256)
                else -> null
            }
            if (tmp != null) mList.add(tmp)
        }
        mSignMap[cacheKey] = mList

        return mList
    }

    private fun getSHA1(context: Context): String? {
        var res: String? = null
        val mlist = this.getSignInfo(context, this.SHA1)

        // Returns null when no signature produced a SHA1 string.
        if (mlist != null && mlist.size != 0) {
            res = mlist[0]
        }

        return res
    }

    private fun getSignatures(context: Context, packageName: String): Array<Signature> {
        val packageInfo: PackageInfo
        try {
            packageInfo = context.packageManager.getPackageInfo(packageName,
                PackageManager.GET_SIGNATURES)
        } catch (e: Exception) {
            Log.w(TAG, e.toString())
            // Rethrows after logging, so the error leaves getSignInfo and nothing is cached.
            throw e
        }

        return packageInfo.signatures!!
    }

    private fun getSignatureByteString(sig: Signature, type: String): String {
        val hexBytes = sig.toByteArray()
        // Returned as is when the digest lookup throws, so callers get this text instead of an
        // exception.
        var fingerprint = "error!"

        try {
            val digest = MessageDigest.getInstance(type)

            if (digest != null) {
                val digestBytes = digest.digest(hexBytes)
                val sb = StringBuilder()

                for (digestByte in digestBytes) {
                    // ORing with 0x100 guarantees three hex digits, so substring(1, 3) gives a
                    // zero-padded pair: byte 0x0A becomes "10a", then "0A".
                    sb.append((Integer.toHexString((digestByte.toInt() and 0xFF) or 0x100)).substring(1, 3).uppercase(Locale.getDefault())).append(":")
                }
                // Drops the trailing colon.
                fingerprint = sb.substring(0, sb.length - 1)
            }
        } catch (e: Exception) {
            Log.w(TAG, e.toString())
        }
        return fingerprint
    }
}
