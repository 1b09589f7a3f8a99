/*
 * Access to the single settings row: getSettings streams it, observeSettings turns that stream
 * into LiveData for the UI, and insertSettings and updateSettings write it.
 */
package dao

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import pl.weldevo.jalvomex.library.room.settings.SettingsData

/**
 * Reads and writes the app settings, kept in the `settings` row with id 0.
 */
interface SettingsStore {

    fun getSettings(): Flow<SettingsData>

    /**
     * The row is missing until the first start has stored the defaults, so nothing is emitted before.
     */
    fun observeSettings(): LiveData<SettingsData> = getSettings().filterNotNull().asLiveData()

    suspend fun insertSettings(settings: SettingsData)

    suspend fun updateSettings(settings: SettingsData)
}
