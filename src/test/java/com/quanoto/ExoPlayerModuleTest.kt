/*
 * Drives ExoPlayerModule under Robolectric through its promise-based calls, using a generated
 * two-second silent WAV loaded from a file and from a local HTTP server. Each call goes through
 * ask, which hands the module a proxy Promise and reads back what it settled with. Loading then
 * advances the virtual clock so the player's own threads can finish preparing. The module is
 * released after every test.
 */
package com.quanoto

import android.os.Looper.getMainLooper
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExoPlayerModuleTest {
  private val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
  private val module = ExoPlayerModule(context)
  /**
   * Two seconds of samples give a duration of exactly 2.0, which the assertions compare with zero
   * tolerance.
   */
  private val wav = silentWav(seconds = 2)

  @After fun tearDown() = module.release()

  /** What the module hands the promise: the resolved value, or the name of the reject call. */
  private fun ask(call: (Promise) -> Unit): Any? {
    var result: Any? = null
    // Resolve stores its argument; any other Promise method stores its own name, so a rejection
    // reads as "reject". Returning null suits these void methods.
    val promise = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Promise::class.java)) { _, method, args ->
      result = if (method.name == "resolve") args[0] else method.name
      null
    }
    call(promise as Promise)
    // This is read as soon as call returns, so only a promise settled synchronously is seen;
    // otherwise the result is null.
    return result
  }

  private fun duration() = (ask(module::getDuration) as Number).toDouble()

  /** Advances Robolectric's clock in small steps while the player's threads work. */
  private fun advance(millis: Long) {
    // For example, 1000 ms gives 100 steps of 10 ms virtual time, each followed by 3 ms of real
    // sleep.
    repeat((millis / 10).toInt()) {
      shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10))
      Thread.sleep(3)
    }
  }

  private fun load(path: String) {
    // Load must resolve true before the clock moves. This also holds for a missing file.
    assertEquals(true, ask { module.load(path, it) })
    advance(1000)
  }

  @Test
  fun loadsLocalFilesAndHttpUrls() {
    load(wav.path)
    assertEquals(2.0, duration(), 0.0)

    // Port 0 lets the system pick a free port, which is read back from server.address.
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    server.createContext("/") { exchange ->
      exchange.sendResponseHeaders(200, wav.length())
      exchange.responseBody.use { it.write(wav.readBytes()) }
    }
    server.start()
    try {
      load("http://127.0.0.1:${server.address.port}/noise.wav")
      assertEquals(2.0, duration(), 0.0)
    } finally {
      // This runs in finally, so the server stops even when an assertion fails.
      server.stop(0)
    }
  }

  @Test
  fun controlsPlayback() {
    load(wav.path)
    module.play()
    assertEquals(true, ask(module::isPlaying))
    module.pause()
    assertEquals(false, ask(module::isPlaying))
    module.seekTo(1.5f)
    // 1.5f is exact in binary, so the Double read back can equal 1.5.
    assertEquals(1.5, ask(module::getCurrentTime))
    module.play()
    module.stop()
    assertEquals(false, ask(module::isPlaying))
    assertEquals(0.0, ask(module::getCurrentTime))
    module.play()
    advance(300)
    assertEquals(true, ask(module::getCurrentTime) as Double > 0)
  }

  @Test
  fun loopingSetBeforeLoadHoldsAndPlaybackEndsWithoutIt() {
    module.setLooping(true)
    load(wav.path)
    module.play()
    // 3000 ms runs past the 2 s clip, so playback continues only while looping is on.
    advance(3000)
    assertEquals(true, ask(module::isPlaying))
    module.setLooping(false)
    advance(3000)
    assertEquals(false, ask(module::isPlaying))
  }

  @Test
  fun reportsNothingWithoutPlayableMedia() {
    assertEquals(0.0, duration(), 0.0)
    load(File(wav.parentFile, "missing.wav").path)
    assertEquals(0.0, duration(), 0.0)

    // The same scenario runs twice, ending once by release and once by host destruction. It
    // reloads each time.
    for (end in listOf(module::release, context::onHostDestroy)) {
      load(wav.path)
      module.play()
      module.seekTo(1f)
      end()
      assertEquals(false, ask(module::isPlaying))
      assertEquals(0.0, ask(module::getCurrentTime))
    }
  }

  private fun silentWav(seconds: Int): File {
    val rate = 8000
    // 8000 samples/s × 2 bytes × 2 s = 32000 bytes of data after the 44-byte header. allocate
    // zero-fills them, so the clip is silent.
    val size = rate * 2 * seconds
    val bytes = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN)
        .put("RIFF".toByteArray()).putInt(36 + size).put("WAVEfmt ".toByteArray())
        .putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
        .put("data".toByteArray()).putInt(size)
    return File.createTempFile("noise", ".wav").apply { deleteOnExit(); writeBytes(bytes.array()) }
  }
}
