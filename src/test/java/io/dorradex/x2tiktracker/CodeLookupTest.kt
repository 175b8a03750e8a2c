/*
 * Checks that each code enum's fromCode maps a listed number to its constant and returns null for
 * a number that is not in its list.
 */
package io.dorradex.x2tiktracker

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CodeLookupTest {
    @Test
    fun tktCodeLooksUpListedCodesOnly() {
        assertEquals(TKT_CODE.INVALID_ARGUMENT, TKT_CODE.fromCode(3))
        assertEquals(TKT_CODE.NOT_INITIALIZED, TKT_CODE.fromCode(101))
        // 11 is expected to be unlisted, so the lookup gives null rather than a constant.
        assertNull(TKT_CODE.fromCode(11))
    }

    @Test
    fun renewTokenErrCodeLooksUpListedCodesOnly() {
        assertEquals(RenewTokenErrCode.INVALID_ARGUMENT, RenewTokenErrCode.fromCode(2))
        assertEquals(RenewTokenErrCode.NOT_INITIALIZED, RenewTokenErrCode.fromCode(101))
        assertNull(RenewTokenErrCode.fromCode(7))
    }

    @Test
    fun trackerZoneLooksUpListedCodesOnly() {
        assertEquals(TrackerZone.USA, TrackerZone.fromCode(3))
        // 4 is expected to map to no zone.
        assertNull(TrackerZone.fromCode(4))
    }
}
