/*
 * Room migration that creates the settings table unless it already exists. It then writes one row
 * built from SettingsHelper's defaults, with keyboardSettings turned into text by Converters.
 */
package storage

import android.content.Context
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import converters.Converters

/**
 * Version 2 to 3 creates the settings table and stores the default settings row.
 */
class SettingsMigration(private val context: Context) : Migration(2, 3) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("""
            CREATE TABLE IF NOT EXISTS `settings` (
                `id` INTEGER NOT NULL,
                `keyboardSettings` TEXT NOT NULL,
                `languageCode` TEXT NOT NULL,
                PRIMARY KEY(`id`)
            )""".trimIndent())

        val settings = SettingsHelper.loadSettings(context)
        // INSERT OR REPLACE overwrites any row with the same id, so the table ends with a single
        // default row even if one was already there.
        db.execSQL(
            "INSERT OR REPLACE INTO `settings` (`id`, `keyboardSettings`, `languageCode`) VALUES (?, ?, ?)",
            arrayOf<Any>(
                settings.id,
                Converters().fromKeyboardSettings(settings.keyboardSettings),
                settings.languageCode
            )
        )
    }
}
