package dao;

import converters.SettingsConverter;

import O7.e_2;

import Z.i_2;
import Z.j_2;
import Z.r_2;
import Z.u_2;

import android.database.Cursor;

import androidx.lifecycle.I_2;

import d0.k_2;

import i6.A_2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import n6.d_2;

import pl.weldevo.jalvomex.library.keyboard.KeyboardSettings;
import pl.weldevo.jalvomex.library.room.settings.SettingsData;

/**
 * DAO for the settings table; reads only ever target the row with id 0.
 */
public final class SettingsDao implements SettingsStore {
   private final SettingsConverter converter = new SettingsConverter();
   private final r_2 database;
   private final j_2<SettingsData> insertAdapter;
   private final i_2<SettingsData> deleteAdapter;
   private final i_2<SettingsData> updateAdapter;

   public SettingsDao(r_2 database) {
      this.database = database;
      this.insertAdapter = new j_2<SettingsData>(database) {
         protected String e() {
            // On a uniqueness conflict, the old row is replaced instead of the insert failing.
            return "INSERT OR REPLACE INTO `settings` (`id`,`keyboardSettings`,`languageCode`) VALUES (?,?,?)";
         }

         protected void i(k_2 statement, SettingsData settings) {
            // Indexes are 1-based and follow the column order in the SQL; a null converted text or
            // language code takes the other branch instead of being bound as a string.
            statement.q(1, (long)settings.getId());
            String keyboardSettings = SettingsDao.this.converter.fromKeyboardSettings(settings.getKeyboardSettings());
            if (keyboardSettings == null) {
               statement.i0(2);
            } else {
               statement.i(2, keyboardSettings);
            }

            if (settings.getLanguageCode() == null) {
               statement.i0(3);
            } else {
               statement.i(3, settings.getLanguageCode());
            }

         }
      };
      this.deleteAdapter = new i_2<SettingsData>(database) {
         protected String e() {
            return "DELETE FROM `settings` WHERE `id` = ?";
         }

         protected void i(k_2 statement, SettingsData settings) {
            statement.q(1, (long)settings.getId());
         }
      };
      this.updateAdapter = new i_2<SettingsData>(database) {
         protected String e() {
            // OR ABORT undoes only this statement on a constraint violation; an id that matches no
            // row changes nothing and raises no error.
            return "UPDATE OR ABORT `settings` SET `id` = ?,`keyboardSettings` = ?,`languageCode` = ? WHERE `id` = ?";
         }

         protected void i(k_2 statement, SettingsData settings) {
            statement.q(1, (long)settings.getId());
            String keyboardSettings = SettingsDao.this.converter.fromKeyboardSettings(settings.getKeyboardSettings());
            if (keyboardSettings == null) {
               statement.i0(2);
            } else {
               statement.i(2, keyboardSettings);
            }

            if (settings.getLanguageCode() == null) {
               statement.i0(3);
            } else {
               statement.i(3, settings.getLanguageCode());
            }

            // Parameter 4 is the WHERE id, so the id is bound twice: once as the new value and
            // once to find the row.
            statement.q(4, (long)settings.getId());
         }
      };
   }

   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   @Override
   public e_2<SettingsData> getSettings() {
      // There are no bind arguments; the query is fixed to id 0, so rows with other ids are never
      // read.
      final u_2 query = u_2.c("SELECT * FROM settings WHERE id == 0", 0);
      return androidx.room.a_2.a(this.database, false, new String[]{"settings"}, new Callable<SettingsData>() {
         public SettingsData call() throws Exception {
            SettingsData result = null;
            Cursor cursor = b0.b_2.c(SettingsDao.this.database, query, false, null);

            try {
               int idColumn = b0.a_2.e(cursor, "id");
               int keyboardSettingsColumn = b0.a_2.e(cursor, "keyboardSettings");
               int languageCodeColumn = b0.a_2.e(cursor, "languageCode");
               // An empty result gives null, so callers must handle a missing settings row.
               if (cursor.moveToFirst()) {
                  int id = cursor.getInt(idColumn);
                  String keyboardSettingsText = cursor.isNull(keyboardSettingsColumn) ? null : cursor.getString(keyboardSettingsColumn);
                  KeyboardSettings keyboardSettings = SettingsDao.this.converter.toKeyboardSettings(keyboardSettingsText);
                  String languageCode = cursor.isNull(languageCodeColumn) ? null : cursor.getString(languageCodeColumn);
                  result = new SettingsData(id, keyboardSettings, languageCode);
               }
            } finally {
               // Closing in finally releases the cursor even if the column lookup or conversion
               // throws.
               cursor.close();
            }

            return result;
         }

         protected void finalize() {
            query.g();
         }
      });
   }

   @Override
   public I_2<SettingsData> observeSettings() {
      // Delegates to the interface's default implementation rather than running a query of its
      // own.
      return SettingsStore.DefaultImpls.observeSettings(this);
   }

   @Override
   public Object insertSettings(final SettingsData settings, d_2<? super A_2> continuation) {
      return androidx.room.a_2.c(this.database, true, new Callable<A_2>() {
         public A_2 call() throws Exception {
            // i() is in finally, so it follows e() even when the write throws; D() is reached only
            // after a successful write.
            SettingsDao.this.database.e();

            A_2 result;
            try {
               SettingsDao.this.insertAdapter.k(settings);
               SettingsDao.this.database.D();
               result = A_2.a;
            } finally {
               SettingsDao.this.database.i();
            }

            return result;
         }
      }, continuation);
   }

   @Override
   public Object updateSettings(final SettingsData settings, d_2<? super A_2> continuation) {
      return androidx.room.a_2.c(this.database, true, new Callable<A_2>() {
         public A_2 call() throws Exception {
            SettingsDao.this.database.e();

            A_2 result;
            try {
               // Same bracketing as insertSettings; D() is skipped if the update throws.
               SettingsDao.this.updateAdapter.j(settings);
               SettingsDao.this.database.D();
               result = A_2.a;
            } finally {
               SettingsDao.this.database.i();
            }

            return result;
         }
      }, continuation);
   }
}
