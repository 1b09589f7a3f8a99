// Stand-in for the ads/billing SDK (not rebuilt here): its splash screen shows no ad and consent;
// it reports its result right after start, and by default opens the app's main activity, named
// by the "main_activity" meta-data of the splash activity in the manifest.
package com.telriro.premiumhelper.ui.splash

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.telriro.premiumhelper.util.u_2

open class BaseSplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Handler(Looper.getMainLooper()).post { onSplashResult(u_2(Unit)) }
    }

    open fun onSplashResult(result: u_2<Unit>) {
        val info = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA)
        val mainActivity = info.metaData.getString("main_activity")!!
        startActivity(Intent().setClassName(this, mainActivity))
        finish()
    }
}
