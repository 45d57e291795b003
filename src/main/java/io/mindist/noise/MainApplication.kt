package io.mindist.noise

import android.app.Application
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.shell.MainReactPackage
import com.quanoto.ExoPlayerPackage

/** Gives [MainActivity] its React Native host; no build step links packages, so they are listed here. */
class MainApplication : Application(), ReactApplication {

  override val reactNativeHost: ReactNativeHost =
      object : DefaultReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> =
            listOf(MainReactPackage(), ExoPlayerPackage())

        override fun getUseDeveloperSupport(): Boolean = false
      }
}
