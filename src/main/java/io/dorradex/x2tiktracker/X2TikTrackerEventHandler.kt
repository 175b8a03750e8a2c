/*
 * Listener callbacks, run on the main thread, for share results, transfer stats and peer changes.
 */
package io.dorradex.x2tiktracker

interface X2TikTrackerEventHandler {
    fun onShareResult(code: TKT_CODE?)
    fun onLoadDataStats(stats: DataStats)
    fun onPeerOff(peerId: String, peerData: String)
    fun onPeerOn(peerId: String, peerData: String)
}
