/*
 * Checks how DataStats turns its eight raw counters into readable strings and a map. Sizes step
 * through B, KB, MB, GB and TB, and speeds through B/s, KB/s and MB/s, dividing by 1024 at each
 * step and showing two decimals above bytes. Values below 1024, negative ones included, stay as
 * whole bytes. The locale is pinned before each test and restored after it, because the expected
 * strings use a dot.
 */
package io.dorradex.x2tiktracker

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import java.util.Locale

class DataStatsTest {
    /**
     * This is captured when the test instance is built, before pinLocale runs, so restoreLocale
     * puts back the locale the run started with.
     */
    private val defaultLocale = Locale.getDefault()

    // The formats use the default locale; pin one with a dot as its decimal separator.
    @Before
    fun pinLocale() = Locale.setDefault(Locale.US)

    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    /**
     * The arguments in order are allPeers, connectedPeers, then the three totals and the three
     * speeds, which the first test reads back in that order.
     */
    private val stats = DataStats(3, 2, 1536, 1048576, 100, -5, 2048, 3145728)

    @Test
    fun formattedFieldsFollowRawFields() {
        assertEquals(
            listOf("1.50 KB", "1.00 MB", "100 B", "-5 B/s", "2.00 KB/s", "3.00 MB/s"),
            listOf(stats.formatAllHttpDownload, stats.formatAllShareDownload, stats.formatAllShareUpload,
                stats.formatSpeedHttpDownload, stats.formatSpeedShareDownload, stats.formatSpeedShareUpload))
        // The formatted values of a copy follow its new raw fields, not the original's.
        val copied = stats.copy(allShareUpload = 1073741824, speedHttpDownload = 1023)
        assertEquals("1.00 GB", copied.formatAllShareUpload)
        assertEquals("1023 B/s", copied.formatSpeedHttpDownload)
    }

    @Test
    fun formatSizeStepsAtEachPowerOf1024() {
        assertEquals("1023 B", stats.formatSize(1023))
        assertEquals("1.00 KB", stats.formatSize(1024))
        // 1048575 / 1024 is 1023.999, which rounds to 1024.00 but stays in KB, so the unit is
        // chosen before rounding.
        assertEquals("1024.00 KB", stats.formatSize(1048575))
        assertEquals("1.00 MB", stats.formatSize(1048576))
        assertEquals("1.00 GB", stats.formatSize(1L shl 30))
        assertEquals("1.00 TB", stats.formatSize(1L shl 40))
        // TB is the largest unit, so 2^50 bytes shows as 1024.00 TB.
        assertEquals("1024.00 TB", stats.formatSize(1L shl 50))
    }

    @Test
    fun speedStepsAtKbAndMbWithNegativeInBytes() {
        // -2048 stays in bytes, so only values of at least 1024 move up a unit.
        assertEquals("-2048 B/s", stats.convertSpeedToReadableFormat(-2048))
        assertEquals("1023 B/s", stats.convertSpeedToReadableFormat(1023))
        assertEquals("1.00 KB/s", stats.convertSpeedToReadableFormat(1024))
        assertEquals("1.00 MB/s", stats.convertSpeedToReadableFormat(1048576))
        // Speeds stop at MB/s, so 2^30 shows as 1024.00 MB/s.
        assertEquals("1024.00 MB/s", stats.convertSpeedToReadableFormat(1L shl 30))
    }

    @Test
    fun toMapHoldsTheEightRawFields() {
        assertEquals(
            mapOf<String, Any?>("allPeers" to 3, "connectedPeers" to 2, "allHttpDownload" to 1536L,
                "allShareDownload" to 1048576L, "allShareUpload" to 100L, "speedHttpDownload" to -5L,
                "speedShareDownload" to 2048L, "speedShareUpload" to 3145728L),
            stats.toMap())
    }
}
