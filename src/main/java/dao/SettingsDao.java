/*
 * Stores and observes a single app-settings row in the Room table settings. The constructor builds
 * three statement adapters whose bind methods turn a SettingsData into SQL parameters, using
 * Converters to serialize KeyboardSettings into a string column. getSettings reads the row with id
 * 0 as a Flow that re-queries when the settings table changes, while insertSettings and
 * updateSettings run their adapter inside a transaction on Room's coroutine executor. Because the
 * write adapters and the read path share one converter field, keyboardSettings is read back in the
 * same text form it was written.
 */
package dao;

import converters.Converters;

import kotlinx.coroutines.flow.Flow;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import pl.weldevo.jalvomex.library.keyboard.KeyboardSettings;
import pl.weldevo.jalvomex.library.room.settings.SettingsData;

public final class SettingsDao implements SettingsStore {
   /**
    * One Converters instance serves every bind call and every row read; keyboard settings go
    * through fromKeyboardSettings on write and toKeyboardSettings on read.
    */
   private final Converters converter = new Converters();
   private final RoomDatabase database;
   private final EntityInsertionAdapter<SettingsData> insertAdapter;
   private final EntityDeletionOrUpdateAdapter<SettingsData> deleteAdapter;
   private final EntityDeletionOrUpdateAdapter<SettingsData> updateAdapter;

   public SettingsDao(RoomDatabase database) {
      this.database = database;
      // INSERT OR REPLACE replaces a row whose id already exists rather than raising a conflict,
      // so inserting id 0 twice leaves one row holding the latest values.
      this.insertAdapter = new EntityInsertionAdapter<SettingsData>(database) {
         protected String createQuery() {
            return "INSERT OR REPLACE INTO `settings` (`id`,`keyboardSettings`,`languageCode`) VALUES (?,?,?)";
         }

         // Parameters are 1-based and follow the column order in the query: 1 id, 2 serialized
         // keyboard settings, 3 language code. A null from the converter or a null language code
         // is stored as SQL NULL instead of calling bindString.
         protected void bind(SupportSQLiteStatement statement, SettingsData settings) {
            statement.bindLong(1, (long)settings.getId());
            String keyboardSettings = SettingsDao.this.converter.fromKeyboardSettings(settings.getKeyboardSettings());
            if (keyboardSettings == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, keyboardSettings);
            }

            if (settings.getLanguageCode() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, settings.getLanguageCode());
            }

         }
      };
      this.deleteAdapter = new EntityDeletionOrUpdateAdapter<SettingsData>(database) {
         protected String createQuery() {
            return "DELETE FROM `settings` WHERE `id` = ?";
         }

         // Only the id is bound, so deletion matches by primary key regardless of the other
         // fields.
         protected void bind(SupportSQLiteStatement statement, SettingsData settings) {
            statement.bindLong(1, (long)settings.getId());
         }
      };
      this.updateAdapter = new EntityDeletionOrUpdateAdapter<SettingsData>(database) {
         protected String createQuery() {
            // OR ABORT makes a constraint failure abort the statement; when no row has the
            // matching id, nothing is changed.
            return "UPDATE OR ABORT `settings` SET `id` = ?,`keyboardSettings` = ?,`languageCode` = ? WHERE `id` = ?";
         }

         protected void bind(SupportSQLiteStatement statement, SettingsData settings) {
            // Parameters 1 to 3 are the new column values and parameter 4 is the WHERE id; both
            // come from the same getId(), so the id itself is left as it is.
            statement.bindLong(1, (long)settings.getId());
            String keyboardSettings = SettingsDao.this.converter.fromKeyboardSettings(settings.getKeyboardSettings());
            if (keyboardSettings == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, keyboardSettings);
            }

            if (settings.getLanguageCode() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, settings.getLanguageCode());
            }

            statement.bindLong(4, (long)settings.getId());
         }
      };
   }

   /**
    * No extra converter classes are reported here; the Converters instance is created directly in
    * this class.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   @Override
   public Flow<SettingsData> getSettings() {
      // The query has no bind arguments, hence the count 0, and it only ever looks at id 0.
      final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM settings WHERE id == 0", 0);
      // The table-name array tells Room which table's changes re-run the Callable; the false
      // argument means the read does not run inside a transaction.
      return CoroutinesRoom.createFlow(this.database, false, new String[]{"settings"}, new Callable<SettingsData>() {
         public SettingsData call() throws Exception {
            SettingsData result = null;
            Cursor cursor = DBUtil.query(SettingsDao.this.database, query, false, null);

            try {
               // Column indices are looked up by name before reading, and a missing column throws
               // instead of reading the wrong position.
               int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               int keyboardSettingsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "keyboardSettings");
               int languageCodeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "languageCode");
               // With no row for id 0 the cursor is empty and the Flow emits null; a non-null
               // result needs an inserted row.
               if (cursor.moveToFirst()) {
                  int id = cursor.getInt(idColumn);
                  // NULL columns are read as null, so a row written with a null keyboard-settings
                  // string passes null to toKeyboardSettings.
                  String keyboardSettingsText = cursor.isNull(keyboardSettingsColumn) ? null : cursor.getString(keyboardSettingsColumn);
                  KeyboardSettings keyboardSettings = SettingsDao.this.converter.toKeyboardSettings(keyboardSettingsText);
                  String languageCode = cursor.isNull(languageCodeColumn) ? null : cursor.getString(languageCodeColumn);
                  result = new SettingsData(id, keyboardSettings, languageCode);
               }
            } finally {
               // The cursor is closed in finally so a failed conversion does not leak it.
               cursor.close();
            }

            return result;
         }

         // The acquired query goes back to Room's pool only when the Callable is finalized,
         // because every Flow re-run reuses the same query object.
         protected void finalize() {
            query.release();
         }
      });
   }

   @Override
   public LiveData<SettingsData> observeSettings() {
      // Delegates to the default implementation that the Kotlin interface compiles into its
      // DefaultImpls class, passing this DAO as the receiver.
      return SettingsStore.DefaultImpls.observeSettings(this);
   }

   @Override
   public Object insertSettings(final SettingsData settings, Continuation<? super Unit> continuation) {
      // The true argument marks the work as a transaction, and the returned Object is either the
      // coroutine result or the suspension marker for the caller's continuation.
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            // endTransaction() is in finally, so it follows beginTransaction() even when the write
            // throws; setTransactionSuccessful() is reached only after a successful write.
            SettingsDao.this.database.beginTransaction();

            Unit result;
            try {
               SettingsDao.this.insertAdapter.insert(settings);
               SettingsDao.this.database.setTransactionSuccessful();
               result = Unit.INSTANCE;
            } finally {
               SettingsDao.this.database.endTransaction();
            }

            return result;
         }
      }, continuation);
   }

   @Override
   public Object updateSettings(final SettingsData settings, Continuation<? super Unit> continuation) {
      // Same as insert but uses the update adapter, whose handle binds and executes the UPDATE for
      // the given entity.
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            SettingsDao.this.database.beginTransaction();

            Unit result;
            try {
               // Same bracketing as insertSettings; setTransactionSuccessful() is skipped if the
               // update throws.
               SettingsDao.this.updateAdapter.handle(settings);
               SettingsDao.this.database.setTransactionSuccessful();
               result = Unit.INSTANCE;
            } finally {
               SettingsDao.this.database.endTransaction();
            }

            return result;
         }
      }, continuation);
   }
}
