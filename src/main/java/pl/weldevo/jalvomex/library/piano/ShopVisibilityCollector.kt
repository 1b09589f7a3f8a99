package pl.weldevo.jalvomex.library.piano

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

// Hides the shop button while the emitted flag is set
internal class ShopVisibilityCollector(
    private val fragment: PianoFragment,
) : FlowCollector<Boolean> {
    /**
     * Hiding uses GONE, so the button also gives up its layout space.
     */
    override suspend fun emit(value: Boolean) {
        fragment.binding.badgeImage.visibility = if (!value) View.VISIBLE else View.GONE
    }
}
