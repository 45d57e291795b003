/*
 * Exposes one ExoPlayer instance to JavaScript as a native module that plays a single media source
 * at a time. load discards any earlier player, builds a new one, and prepares the given path or
 * URL. The other methods act on whatever player exists and do nothing before load or after
 * release. The looping flag is stored outside the player, so a value set before load takes effect.
 * Times cross the bridge in seconds and are converted to and from milliseconds.
 */
package com.quanoto

import android.net.Uri
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import java.io.File

/**
 * ExoPlayerModule
 * -------------------------------------------------------
 * - Loads AND PLAYS local files or URLs using ExoPlayer
 * -------------------------------------------------------
 */
class ExoPlayerModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext), LifecycleEventListener {

    /**
     * Null until load runs and again after release; every control method checks it first.
     */
    private var player: ExoPlayer? = null
    private var isLooping = false

    init {
        // Registers for host callbacks so onHostDestroy can free the player.
        reactContext.addLifecycleEventListener(this)
    }

    override fun getName(): String = "ExoPlayerModule"

    // -------------------------------------------------------
    // LIFECYCLE
    // -------------------------------------------------------
    override fun onHostResume() {}
    override fun onHostPause() {}
    override fun onHostDestroy() = release()

    // -------------------------------------------------------
    // CORE LOGIC
    // -------------------------------------------------------
    private fun initPlayer() {
        if (player == null) {
            player = ExoPlayer.Builder(reactContext).build()
            // Applies a looping choice made before load, since setLooping only changes a player
            // that already exists.
            player?.repeatMode = if (isLooping) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF
        }
    }

    // -------------------------------------------------------
    // PUBLIC API
    // -------------------------------------------------------

    @ReactMethod
    fun load(path: String, promise: Promise) {
        try {
            // Each load therefore starts on a fresh player instead of reusing the old one.
            release()
            initPlayer()

            // Any path starting with "http", including https, is parsed as a URL; anything else
            // becomes a file URI, e.g. "/data/a.mp3".
            val uri =
                if (path.startsWith("http")) Uri.parse(path)
                else Uri.fromFile(File(path))

            val mediaItem = MediaItem.fromUri(uri)

            player?.let {
                it.setMediaItem(mediaItem)
                // prepare loads asynchronously, so the promise resolves before the media is ready
                // to play.
                it.prepare()
                promise.resolve(true)
            } ?: promise.reject("E_NO_PLAYER", "ExoPlayer could not be initialized")
        } catch (e: Exception) {
            promise.reject("E_PLAYER_LOAD", "Error loading audio: ${e.message}")
        }
    }

    @ReactMethod
    fun play() {
        player?.let {
            // stop leaves the player idle; preparing again lets play start over from the beginning.
            if (it.playbackState == Player.STATE_IDLE) it.prepare()
            it.play()
        }
    }

    @ReactMethod
    fun pause() {
        player?.pause()
    }

    @ReactMethod
    fun stop() {
        player?.stop()
        // Rewinds so that the next play starts from zero.
        player?.seekTo(0)
    }

    @ReactMethod
    fun setLooping(looping: Boolean) {
        isLooping = looping
        player?.repeatMode =
            if (looping) Player.REPEAT_MODE_ALL
            else Player.REPEAT_MODE_OFF
    }

    @ReactMethod
    fun setVolume(volume: Float) {
        player?.volume = volume
    }

    @ReactMethod
    fun seekTo(seconds: Float) {
        // Converts seconds to milliseconds, e.g. 2.5 becomes 2500.
        player?.seekTo((seconds * 1000).toLong())
    }

    @ReactMethod
    fun getCurrentTime(promise: Promise) {
        // Reads 0 without a player; a position of 1500 ms resolves as 1.5.
        promise.resolve((player?.currentPosition ?: 0L) / 1000.0)
    }

    @ReactMethod
    fun getDuration(promise: Promise) {
        val dur = player?.duration ?: 0L
        // ExoPlayer returns a negative value while the duration is unknown, so this reports 0
        // instead.
        if (dur < 0) {
            promise.resolve(0)
        } else {
            promise.resolve(dur / 1000.0)
        }
    }

    @ReactMethod
    fun setSpeed(speed: Float) {
        player?.let {
            it.playbackParameters = it.playbackParameters.withSpeed(speed)
        }
    }

    @ReactMethod
    fun isPlaying(promise: Promise) {
        promise.resolve(player?.isPlaying ?: false)
    }

    @ReactMethod
    fun release() {
        player?.release()
        // Clearing the reference makes later calls no-ops and lets initPlayer build a new player.
        player = null
    }
}
