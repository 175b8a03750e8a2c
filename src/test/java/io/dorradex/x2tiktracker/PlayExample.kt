/*
 * Runs the engine end to end under Robolectric for manual use. A listener prints every callback;
 * the test then starts playing the URL from the url system property and prints the returned code,
 * the external URL and the version. Finally it stops and releases the engine. The main looper is
 * idled after start and after stop so that listener calls queued on it run.
 */
package io.dorradex.x2tiktracker

import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The library's example, run as an app would use the engine:
 * mvn test -Dtest=PlayExample -Durl=http://localhost/live.m3u8
 */
@RunWith(RobolectricTestRunner::class)
class PlayExample {
    @Test
    fun play() {
        val engine = X2TikTrackerEngine(RuntimeEnvironment.getApplication(), "my-app")
        engine.registerListener(object : X2TikTrackerEventHandler {
            override fun onShareResult(code: TKT_CODE?) = println("onShareResult: $code")
            override fun onLoadDataStats(stats: DataStats) = println("onLoadDataStats: $stats " +
                "(${stats.formatAllHttpDownload} over HTTP, ${stats.formatSpeedShareDownload} from peers)")
            override fun onPeerOff(peerId: String, peerData: String) = println("onPeerOff: $peerId $peerData")
            override fun onPeerOn(peerId: String, peerData: String) = println("onPeerOn: $peerId $peerData")
        })
        // Without -Durl the URL is empty. The returned int is printed next to its TKT_CODE lookup,
        // which is null for unlisted values.
        val code = engine.startPlay(System.getProperty("url", ""), true)
        println("startPlay: $code (${TKT_CODE.fromCode(code)})")
        println("getExUrl: ${engine.getExUrl()}")
        println("getVersion: ${engine.getVersion()}")
        shadowOf(Looper.getMainLooper()).idle()
        println("stopPlay: ${engine.stopPlay()}")
        shadowOf(Looper.getMainLooper()).idle()
        // Release comes last, after the second idle has delivered what stopPlay queued.
        engine.release()
    }
}
