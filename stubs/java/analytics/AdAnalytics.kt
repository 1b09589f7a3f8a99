// A stand-in for the ads/billing SDK, not rebuilt here.
package analytics

import android.app.Activity

object AdAnalytics {
    fun aceptPassword(activity: Activity, delay: Int) {
    }

    fun onPlaylistTabClicked(activity: Activity) {
    }
}
