/*
 * Settings screen model: it exposes the stored settings as LiveData and applies each change as a
 * read-modify-write on the single row. update launches a coroutine that takes the mutex, reads the
 * current row once, applies the change and writes the result back. Two quick taps therefore add up
 * instead of overwriting each other.
 */
package pl.weldevo.jalvomex.library.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dao.SettingsStore
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import pl.weldevo.jalvomex.library.room.settings.SettingsData

/**
 * Reads and changes the stored settings; the keyboard and the playlist observe the same row.
 */
class MenuViewModel @Inject constructor(private val settingsStore: SettingsStore) : ViewModel() {

    /**
     * Built once, so every caller of settings() shares this one LiveData.
     */
    private val settings = settingsStore.observeSettings()

    // Changes run one at a time, each on the row the previous one stored.
    private val updateLock = Mutex()

    fun settings(): LiveData<SettingsData> = settings

    fun changeVisibleWhiteKeys(diff: Int) = update {
        // Clamped to 1..52: with 14 keys shown, a diff of +50 gives 52 and a diff of -20 gives 1.
        val keys = (it.keyboardSettings.visibleWhiteKeys + diff).coerceIn(MIN_WHITE_KEYS, MAX_WHITE_KEYS)
        it.copy(keyboardSettings = it.keyboardSettings.copy(visibleWhiteKeys = keys))
    }

    fun setSubtitlesEnabled(enabled: Boolean) = update {
        it.copy(keyboardSettings = it.keyboardSettings.copy(subtitlesState = it.keyboardSettings.subtitlesState.copy(enabled = enabled)))
    }

    fun setLanguageCode(languageCode: String) = update {
        it.copy(languageCode = languageCode)
    }

    private fun update(change: (SettingsData) -> SettingsData) {
        // The coroutine is cancelled with the view model, so a change launched just before the
        // screen is cleared may never be written.
        viewModelScope.launch {
            updateLock.withLock {
                // The lambda runs on the freshly read row, never on the LiveData's cached value.
                settingsStore.updateSettings(change(settingsStore.getSettings().first()))
            }
        }
    }

    companion object {
        /**
         * The keyboard has 52 white keys; at least one is shown.
         */
        const val MIN_WHITE_KEYS = 1
        const val MAX_WHITE_KEYS = 52
    }
}
