package pl.weldevo.jalvomex.library.room

import android.content.Context
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Version 1 to 2 creates simple_songs and fills it from the bundled asset.
 */
class SimpleSongsMigration(private val context: Context) : Migration(1, 2) {
    override fun migrate(db: SupportSQLiteDatabase) {
        try {
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS `simple_songs` (
                    `id` INTEGER NOT NULL,
                    `name` TEXT NOT NULL,
                    `duration` INTEGER NOT NULL,
                    PRIMARY KEY(`id`)
                )""".trimIndent())

            for (song in PianoDatabase.readSimpleSongs(context)) {
                // Escapes single quotes for the SQL literal
                val songName = song.getName().replace("'", "''")
                db.execSQL("""
                INSERT INTO `simple_songs` (`id`, `name`, `duration`) VALUES (${song.getId()}, '$songName', ${song.getDuration()})
                """.trimIndent())
            }
        } catch (e: Exception) {
            // Rethrown, so the upgrade is rolled back and runs again on the next open.
            throw e
        }
    }
}
