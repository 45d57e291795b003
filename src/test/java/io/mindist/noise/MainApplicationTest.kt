/*
 * Starts the Robolectric application as MainApplication and checks that, among the packages its
 * host lists, the only eagerly created native module is ExoPlayerModule.
 */
package io.mindist.noise

import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.TurboReactPackage
import com.facebook.react.bridge.ReactApplicationContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
  @Test
  fun startsMainApplicationWhoseHostRegistersExoPlayerModule() {
    val app = RuntimeEnvironment.getApplication() as MainApplication
    // getPackages is protected, so it is looked up on ReactNativeHost and made accessible.
    // Invoking it still dispatches to the override.
    val getPackages = ReactNativeHost::class.java.getDeclaredMethod("getPackages")
    getPackages.isAccessible = true
    @Suppress("UNCHECKED_CAST")
    val packages = getPackages.invoke(app.reactNativeHost) as List<ReactPackage>
    // MainReactPackage serves its modules lazily: a TurboReactPackage's createNativeModules throws.
    val names = packages.filterNot { it is TurboReactPackage }
        .flatMap { it.createNativeModules(ReactApplicationContext(app)) }.map { it.name }
    // The list must match exactly, so any other eagerly created module fails the test.
    assertEquals(listOf("ExoPlayerModule"), names)
  }
}
