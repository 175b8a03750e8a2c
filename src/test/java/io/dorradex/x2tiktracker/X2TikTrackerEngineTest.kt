/*
 * Tests the engine under Robolectric by recording each listener callback in calls and idling the
 * main looper to deliver them. The tests drive the engine through its play methods, and also by
 * calling onShareResult, onLoadDataStats, onPeerOn and onPeerOff directly. They expect nothing to
 * reach the listener until the looper runs. A new engine is built for each test and released after
 * it.
 */
package io.dorradex.x2tiktracker

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class X2TikTrackerEngineTest {
    /**
     * Each entry is a tag followed by the callback's arguments, so one assertEquals checks both
     * order and contents.
     */
    private val calls = mutableListOf<List<Any?>>()
    private val engine = X2TikTrackerEngine(RuntimeEnvironment.getApplication(), "test-app").apply {
        registerListener(object : X2TikTrackerEventHandler {
            override fun onShareResult(code: TKT_CODE?) { calls += listOf("share", code) }
            override fun onLoadDataStats(stats: DataStats) { calls += listOf("stats", stats) }
            override fun onPeerOff(peerId: String, peerData: String) { calls += listOf("off", peerId, peerData) }
            override fun onPeerOn(peerId: String, peerData: String) { calls += listOf("on", peerId, peerData) }
        })
    }

    private fun runMainLooper() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun release() = engine.release()

    @Test
    fun playsSharesStopsAndReportsStatsOnTheMainLooper() {
        val url = "http://localhost/live.m3u8"
        assertEquals(0, engine.startPlay(url, true))
        assertEquals(url, engine.getExUrl())
        // startPlay returns before any callback is delivered; the share result arrives only once
        // the looper runs.
        assertEquals(listOf<Any>(), calls)
        runMainLooper()
        assertEquals(listOf(listOf("share", TKT_CODE.OK)), calls)
        assertEquals(0, engine.stopPlay())
        runMainLooper()
        // Stopping delivers a stats report with every counter at zero as the second call.
        assertEquals(listOf("stats", DataStats(0, 0, 0, 0, 0, 0, 0, 0)), calls[1])
        // After stopPlay the external URL is cleared.
        assertNull(engine.getExUrl())
    }

    @Test
    fun statsJsonIsReadWithMissingKeysAsZero() {
        // 4294967296 is 2^32, so allShareUpload must be read as a Long, and keys missing from the
        // JSON come through as 0.
        engine.onLoadDataStats("""{"allPeers":5,"allShareUpload":4294967296,"speedShareDownload":2048}""")
        runMainLooper()
        assertEquals(listOf(listOf("stats", DataStats(5, 0, 0, 0, 4294967296, 0, 2048, 0))), calls)
    }

    @Test
    fun peerChangesAndUnlistedShareCodesAreHandedOn() {
        engine.onPeerOn("peer-1", "on-data")
        engine.onPeerOff("peer-2", "off-data")
        // 42 has no TKT_CODE, so the listener receives null.
        engine.onShareResult(42)
        runMainLooper()
        assertEquals(
            listOf(listOf("on", "peer-1", "on-data"), listOf("off", "peer-2", "off-data"), listOf("share", null)),
            calls)
    }

    @Test
    fun listenerRemovedAfterPostingReceivesNothing() {
        engine.onShareResult(0)
        engine.onPeerOn("peer-1", "data")
        // Removing the listener before the looper runs drops callbacks that were already posted,
        // so the listener is looked up at delivery, not at posting.
        engine.removeListener()
        runMainLooper()
        assertEquals(listOf<Any>(), calls)
    }
}
