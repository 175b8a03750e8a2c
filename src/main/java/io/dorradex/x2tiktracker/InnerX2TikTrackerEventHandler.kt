package io.dorradex.x2tiktracker

/**
 * Delivers share results, stats and peer changes as raw codes and strings.
 */
interface InnerX2TikTrackerEventHandler {

    /**
     * Share result
     */
    fun onShareResult(code: Int)

    /**
     * Load data stats
     */
    fun onLoadDataStats(jsStats: String)

    /**
     * peer off
     */
    fun onPeerOff(peerId: String, peerData: String)

    /**
     * peer on
     */
    fun onPeerOn(peerId: String, peerData: String)
}
