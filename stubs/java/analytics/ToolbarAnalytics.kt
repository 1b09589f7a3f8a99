// A stand-in for the ads/billing SDK, not rebuilt here.
package analytics

import android.app.Activity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

object ToolbarAnalytics {
    /**
     * Whether premium is owned; never here.
     */
    fun shopVisibility(): Flow<Boolean> = flowOf(false)

    fun logClick(activity: Activity, name: String) {
    }
}
