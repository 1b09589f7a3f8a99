/*
 * Builds default SettingsData, taking the language from the device's first configured locale:
 * Polish when that locale's language equals the Polish code, and English for any other language or
 * when there is no locale.
 */
package storage

import android.content.Context
import androidx.core.os.ConfigurationCompat
import pl.weldevo.jalvomex.library.room.settings.SettingsData

object SettingsHelper {

    /**
     * The default settings, in Polish when the device language is Polish and in English otherwise.
     */
    fun loadSettings(context: Context): SettingsData {
        val locale = ConfigurationCompat.getLocales(context.resources.configuration)[0]
        val languageCode = if (locale?.language == SettingsData.POLISH_CODE) {
            SettingsData.POLISH_CODE
        } else {
            SettingsData.ENGLISH_CODE
        }
        return SettingsData(languageCode = languageCode)
    }
}
