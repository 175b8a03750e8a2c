/*
 * Holds one snapshot of peer counts, byte totals and transfer speeds, and exposes it as a map and
 * as readable strings. The six format properties are computed once from the raw fields during
 * construction, so they match the values passed in, and copy() recomputes them. toMap returns only
 * the raw numeric fields, not the formatted strings.
 */
package io.dorradex.x2tiktracker

data class DataStats(
    val allPeers: Int = 0,          // Number of all peers on network
    val connectedPeers: Int = 0,    // Number of connected peers on network
    val allHttpDownload: Long,      // All bytes of HTTP download
    val allShareDownload: Long,     // All bytes of P2P download
    val allShareUpload: Long,       // All bytes of P2P upload
    val speedHttpDownload: Long,    // Download speed of HTTP
    val speedShareDownload: Long,   // Download speed of P2P
    val speedShareUpload: Long      // Upload speed of P2P
) {
    fun toMap(): Map<String, Any?> {
        return mapOf(
            "allPeers" to allPeers,
            "connectedPeers" to connectedPeers,
            "allHttpDownload" to allHttpDownload,
            "allShareDownload" to allShareDownload,
            "allShareUpload" to allShareUpload,
            "speedHttpDownload" to speedHttpDownload,
            "speedShareDownload" to speedShareDownload,
            "speedShareUpload" to speedShareUpload
        )
    }

    /**
     * Uses 1024-based steps and picks the largest unit the value reaches: 1536 gives "1.50 KB/s"
     * and 2097152 gives "2.00 MB/s". Anything under 1024, including zero and negatives, prints as
     * whole bytes. format uses the default locale, so the decimal separator can vary.
     */
    fun convertSpeedToReadableFormat(speedBytes: Long): String {
        val KB = 1024.0
        val MB = KB * 1024
        return when {
            speedBytes >= MB -> "%.2f MB/s".format(speedBytes / MB)
            speedBytes >= KB -> "%.2f KB/s".format(speedBytes / KB)
            else -> "$speedBytes B/s"
        }
    }

    /**
     * Checks units from TB downward and uses the first one whose value is at least 1, so
     * 1610612736 gives "1.50 GB". TB is the largest unit, so bigger sizes still print in TB.
     */
    fun formatSize(bytes: Long): String {
        val kb = bytes / 1024.0
        val mb = kb / 1024.0
        val gb = mb / 1024.0
        val tb = gb / 1024.0
        return when {
            tb >= 1 -> "%.2f TB".format(tb)
            gb >= 1 -> "%.2f GB".format(gb)
            mb >= 1 -> "%.2f MB".format(mb)
            kb >= 1 -> "%.2f KB".format(kb)
            else -> "$bytes B"
        }
    }

    val formatAllHttpDownload: String = formatSize(allHttpDownload)

    val formatAllShareDownload: String = formatSize(allShareDownload)

    val formatAllShareUpload: String = formatSize(allShareUpload)

    val formatSpeedHttpDownload: String = convertSpeedToReadableFormat(speedHttpDownload)

    val formatSpeedShareDownload: String = convertSpeedToReadableFormat(speedShareDownload)

    val formatSpeedShareUpload: String = convertSpeedToReadableFormat(speedShareUpload)
}
