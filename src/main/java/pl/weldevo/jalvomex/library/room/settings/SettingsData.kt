/*
 * Holds the settings row: keyboard settings and a language code that defaults to the English code.
 */
package pl.weldevo.jalvomex.library.room.settings

import androidx.annotation.Keep
import pl.weldevo.jalvomex.library.keyboard.KeyboardSettings

@Keep
data class SettingsData(
    var id: Int = 0,
    val keyboardSettings: KeyboardSettings = KeyboardSettings(),
    val languageCode: String = ENGLISH_CODE
) {
    /**
     * TABLE_NAME names the storage table, and the two codes are the language values defined here.
     */
    companion object {
        const val POLISH_CODE = "pl"
        const val ENGLISH_CODE = "en"
        const val TABLE_NAME = "settings"
    }
}
