/*
 * Reads and writes rows of the user_data table, where each row holds three song objects stored as
 * strings plus an Integer type tag. The constructor builds an upsert adapter and a full-row update
 * adapter, and both share one Converters instance with getUserData. That instance turns
 * MidiSongData, CloudSongData and UserSongData into strings and back. insertUserData,
 * updateUserData and getUserData are all blocking calls. The two writes wrap their adapter in a
 * transaction, and getUserData maps the row for an id back into a UserData, or returns null.
 */
package app.songs.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import android.database.Cursor;

import converters.Converters;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import pl.weldevo.jalvomex.library.room.song.CloudSongData;
import pl.weldevo.jalvomex.library.room.song.MidiSongData;
import pl.weldevo.jalvomex.library.room.song.UserSongData;

public final class UserDataDaoImpl implements UserDataRepository {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserData> __insertionAdapterOfUserData;

  /**
   * Each song object is stored as one text column, produced by its ...ToString method on write and
   * parsed back by the matching stringTo... method on read.
   */
  private final Converters __converters = new Converters();

  private final EntityDeletionOrUpdateAdapter<UserData> __updateAdapterOfUserData;

  public UserDataDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserData = new EntityInsertionAdapter<UserData>(__db) {
      @Override
      protected String createQuery() {
        // INSERT OR REPLACE makes insertUserData an upsert keyed on the value of getId.
        return "INSERT OR REPLACE INTO `user_data` (`id`,`midiSongData`,`cloudSongData`,`userSongData`,`songDataClassType`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, UserData entity) {
        statement.bindLong(1, entity.getId());
        // A null converter result is bound as SQL NULL, because bindString does not accept null.
        final String _tmp = __converters.midiSongDataToString(entity.getMidiSongData());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        final String _tmp_1 = __converters.cloudSongDataToString(entity.getCloudSongData());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_1);
        }
        final String _tmp_2 = __converters.userSongDataToString(entity.getUserSongData());
        if (_tmp_2 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_2);
        }
        // songDataClassType is a nullable Integer, so it is checked before being unboxed for
        // bindLong, which would otherwise throw NullPointerException.
        if (entity.getSongDataClassType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getSongDataClassType());
        }
      }
    };
    this.__updateAdapterOfUserData = new EntityDeletionOrUpdateAdapter<UserData>(__db) {
      @Override
      protected String createQuery() {
        // UPDATE OR ABORT rolls back this statement and raises the error on a constraint
        // violation; a missing id simply matches no row.
        return "UPDATE OR ABORT `user_data` SET `id` = ?,`midiSongData` = ?,`cloudSongData` = ?,`userSongData` = ?,`songDataClassType` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, UserData entity) {
        statement.bindLong(1, entity.getId());
        final String _tmp = __converters.midiSongDataToString(entity.getMidiSongData());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        final String _tmp_1 = __converters.cloudSongDataToString(entity.getCloudSongData());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_1);
        }
        final String _tmp_2 = __converters.userSongDataToString(entity.getUserSongData());
        if (_tmp_2 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_2);
        }
        if (entity.getSongDataClassType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getSongDataClassType());
        }
        // The sixth placeholder is the WHERE id, bound to the same getId value as position 1.
        statement.bindLong(6, entity.getId());
      }
    };
  }

  @Override
  public void insertUserData(final UserData userData) {
    // Refuses to run inside a suspending transaction. If insert throws, setTransactionSuccessful
    // is skipped and endTransaction rolls the change back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserData.insert(userData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UserData getUserData(final int id) {
    final String _sql = "SELECT * FROM user_data WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // Same cursor handling as the song lookups: blocking query, column indexes resolved once, and
    // cursor and pooled statement released in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMidiSongData = CursorUtil.getColumnIndexOrThrow(_cursor, "midiSongData");
      final int _cursorIndexOfCloudSongData = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudSongData");
      final int _cursorIndexOfUserSongData = CursorUtil.getColumnIndexOrThrow(_cursor, "userSongData");
      final int _cursorIndexOfSongDataClassType = CursorUtil.getColumnIndexOrThrow(_cursor, "songDataClassType");
      final UserData _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final MidiSongData _tmpMidiSongData;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfMidiSongData)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfMidiSongData);
        }
        _tmpMidiSongData = __converters.stringToMidiSongData(_tmp);
        final CloudSongData _tmpCloudSongData;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCloudSongData)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCloudSongData);
        }
        _tmpCloudSongData = __converters.stringToCloudSongData(_tmp_1);
        final UserSongData _tmpUserSongData;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUserSongData)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfUserSongData);
        }
        _tmpUserSongData = __converters.stringToUserSongData(_tmp_2);
        final Integer _tmpSongDataClassType;
        // The isNull check keeps a NULL tag as a null Integer, instead of reading it as a number.
        if (_cursor.isNull(_cursorIndexOfSongDataClassType)) {
          _tmpSongDataClassType = null;
        } else {
          _tmpSongDataClassType = _cursor.getInt(_cursorIndexOfSongDataClassType);
        }
        // Constructor order is id, midiSongData, cloudSongData, userSongData, songDataClassType,
        // matching the column order of both writes.
        _result = new UserData(_tmpId,_tmpMidiSongData,_tmpCloudSongData,_tmpUserSongData,_tmpSongDataClassType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateUserData(final UserData userData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the changed-row count, which is dropped, so an id missing from user_data
      // updates nothing and raises no error.
      __updateAdapterOfUserData.handle(userData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reports no extra converter classes; Converters comes straight from the field initializer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
