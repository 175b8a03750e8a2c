/*
 * Wraps a native tracker library in a Kotlin API. The constructor loads two shared libraries,
 * creates a native instance and keeps its pointer. Each public call passes that pointer to a
 * matching external function and returns its result. Native code calls back through the
 * InnerX2TikTrackerEventHandler overrides, which repost each event to the main thread before
 * handing it to the registered listener.
 */
package io.dorradex.x2tiktracker

import android.content.Context
import android.os.Handler
import org.json.JSONObject

class X2TikTrackerEngine(context: Context, appId: String) : InnerX2TikTrackerEventHandler {
    private val mNativePtr: Long
    private var mListener: X2TikTrackerEventHandler?
    private val mHandler: Handler


    init {
        // Both libraries must load before nativeInit runs, because JNI resolves the external
        // functions from them.
        System.loadLibrary("X2NgClient")
        System.loadLibrary("X2TikTracker")
        mListener = null
        // Passing this makes the engine the native callback target.
        mNativePtr = nativeInit(context, appId, this)
        // Callbacks are posted through this main-looper Handler, so listener methods run on the
        // main thread.
        mHandler = Handler(context.mainLooper)
    }

    fun registerListener(listener: X2TikTrackerEventHandler) {
        this.mListener = listener
    }

    fun startPlay(url: String, share: Boolean): Int {
        return nativeStartPlay(mNativePtr, url, share)
    }

    fun stopPlay(): Int {
        return nativeStopPlay(mNativePtr)
    }

    fun startShare(): Int {
        return nativeStartShare(mNativePtr)
    }

    fun stopShare(): Int {
        return nativeStopShare(mNativePtr)
    }

    fun getExUrl(): String? {
        return nativeGetExUrl(mNativePtr)
    }

    fun getVersion(): String {
        // A null version from native code becomes an empty string.
        return nativeGetVersion(mNativePtr) ?: ""
    }

    fun release() {
        // Posted callbacks that have not run yet will find no listener and deliver nothing.
        mListener = null
        nativeRelease(mNativePtr)
    }

    fun removeListener() {
        this.mListener = null
    }

    protected external fun nativeInit(context:Context, appId:String, handler:InnerX2TikTrackerEventHandler):Long

    protected external fun nativeStartPlay(nativePtr:Long, url:String, share:Boolean):Int

    protected external fun nativeStopPlay(nativePtr:Long):Int

    protected external fun nativeStartShare(nativePtr:Long):Int

    protected external fun nativeStopShare(nativePtr:Long):Int

    protected external fun nativeGetExUrl(nativePtr:Long):String?

    protected external fun nativeGetVersion(nativePtr:Long):String?

    protected external fun nativeRelease(nativePtr:Long)


    //native call back
    override fun onShareResult(code: Int) {
        // mListener is read when the posted block runs, not when native code calls.
        mHandler.post {
            mListener?.onShareResult(TKT_CODE.fromCode(code))
        }
    }

    override fun onLoadDataStats(jsStats: String) {
       mHandler.post {
           // A key missing from the JSON becomes 0 in DataStats.
           val json = JSONObject(jsStats)
           val stats = DataStats(
               json.optInt("allPeers", 0),
               json.optInt("connectedPeers", 0),
               json.optLong("allHttpDownload", 0),
               json.optLong("allShareDownload", 0),
               json.optLong("allShareUpload", 0),
               json.optLong("speedHttpDownload", 0),
               json.optLong("speedShareDownload", 0),
               json.optLong("speedShareUpload", 0)
           )
           mListener?.onLoadDataStats(stats)
        }
    }

    override fun onPeerOff(peerId: String, peerData: String) {
        mHandler.post {
            mListener?.onPeerOff(peerId,peerData)
        }
    }

    override fun onPeerOn(peerId: String, peerData: String) {
        mHandler.post {
            mListener?.onPeerOn(peerId,peerData)
        }
    }
}
