/*
 * Maps CloudSongData objects to rows of the cloud_songs table and back, through a Room database
 * passed in at construction. Writes go through three statement adapters built once in the
 * constructor: insert-or-replace, delete by id and update by id. The insert and update adapters
 * bind the same five columns in the same order. Reads bind their arguments into a pooled
 * RoomSQLiteQuery, then turn each cursor row into a CloudSongData with the same column-by-column
 * steps; midiNotes is stored as a String that the shared Converters instance turns to and from a
 * List of MidiNote. Blocking reads run once and release their query at once, while LiveData and
 * Flow reads keep the bound query and re-run it whenever cloud_songs changes.
 */
package app.songs.db;

import converters.Converters;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomSQLiteQuery;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import pl.weldevo.jalvomex.library.room.midi.MidiNote;
import pl.weldevo.jalvomex.library.room.song.CloudSongData;

public final class CloudSongDaoImpl implements CloudSongDao {
  /**
   * Database shared by every adapter and query here; all statements, transactions and change
   * tracking go through it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CloudSongData> __insertionAdapterOfCloudSongData;

  private final EntityDeletionOrUpdateAdapter<CloudSongData> __deletionAdapterOfCloudSongData;

  private final EntityDeletionOrUpdateAdapter<CloudSongData> __updateAdapterOfCloudSongData;

  /**
   * One converter instance serves both directions: the adapters call fromMidiNotes when writing
   * and every reader calls toMidiNotes when reading, so the two must stay inverse for a song's
   * notes to survive a round trip.
   */
  private final Converters midiConverter = new Converters();

  public CloudSongDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // A row whose id already exists is replaced instead of raising a conflict, so inserting the
    // same songs again overwrites them.
    this.__insertionAdapterOfCloudSongData = new EntityInsertionAdapter<CloudSongData>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `cloud_songs` (`id`,`title`,`lengthSeconds`,`midiNotes`,`isAdded`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final CloudSongData entity) {
        // Placeholders are numbered from 1 in the column order of the INSERT; title is nullable,
        // so a null title is bound as SQL NULL rather than passed to bindString.
        statement.bindLong(1, entity.getId());
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        statement.bindLong(3, entity.getLengthSeconds());
        // midiNotes is stored as text: the list is converted to a String first, and a null result
        // is bound as NULL.
        final String _tmp = midiConverter.fromMidiNotes(entity.getMidiNotes());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        // isAdded is stored as 1 or 0; the readers below treat any nonzero value as true.
        final int _tmp_1 = entity.isAdded() ? 1 : 0;
        statement.bindLong(5, _tmp_1);
      }
    };
    // Deletes match on id alone, so only the id of the passed song is bound and its other fields
    // are ignored.
    this.__deletionAdapterOfCloudSongData = new EntityDeletionOrUpdateAdapter<CloudSongData>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `cloud_songs` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final CloudSongData entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfCloudSongData = new EntityDeletionOrUpdateAdapter<CloudSongData>(__db) {
      @Override
      protected String createQuery() {
        // UPDATE OR ABORT makes a constraint failure abort the statement and throw; a song whose
        // id matches no row changes nothing.
        return "UPDATE OR ABORT `cloud_songs` SET `id` = ?,`title` = ?,`lengthSeconds` = ?,`midiNotes` = ?,`isAdded` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final CloudSongData entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        statement.bindLong(3, entity.getLengthSeconds());
        final String _tmp = midiConverter.fromMidiNotes(entity.getMidiNotes());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        final int _tmp_1 = entity.isAdded() ? 1 : 0;
        statement.bindLong(5, _tmp_1);
        // The sixth placeholder is the WHERE id, bound from the same getter as the first, so a row
        // is rewritten in place and its id never changes through this adapter.
        statement.bindLong(6, entity.getId());
      }
    };
  }

  /**
   * Reports no converter classes; the Converters used here is built by this class itself as
   * midiConverter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<CloudSongData> songs) {
    // Blocking call that must not run inside a suspending transaction. The whole list goes in one
    // transaction, so if any insert throws, setTransactionSuccessful is skipped and endTransaction
    // rolls back every row; an empty list commits nothing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCloudSongData.insert(songs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<CloudSongData>> getPage(final int limit, final int offset) {
    // The query has no ORDER BY, so rows come in the order SQLite returns them; with limit 20 and
    // offset 40 the 41st through 60th rows of that order are returned.
    final String _sql = "SELECT * FROM cloud_songs LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    // The LiveData re-runs the callable whenever a write invalidates cloud_songs; limit and offset
    // were bound once above, so every re-run reads the same page window.
    return __db.getInvalidationTracker().createLiveData(new String[] {"cloud_songs"}, false, new Callable<List<CloudSongData>>() {
      @Override
      public List<CloudSongData> call() throws Exception {
        // Each run opens a new cursor over the same bound statement and closes it in finally; the
        // statement itself outlives the run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run; a missing column throws instead
          // of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfLengthSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "lengthSeconds");
          final int _cursorIndexOfMidiNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "midiNotes");
          final int _cursorIndexOfIsAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdded");
          // Presized to the row count so the list does not grow while filling.
          final List<CloudSongData> _result = new ArrayList<CloudSongData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CloudSongData _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTitle;
            // title and midiNotes may be NULL in the table and are checked before reading; id,
            // lengthSeconds and isAdded are read directly with getInt.
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final int _tmpLengthSeconds;
            _tmpLengthSeconds = _cursor.getInt(_cursorIndexOfLengthSeconds);
            final String _tmpMidiNotes;
            if (_cursor.isNull(_cursorIndexOfMidiNotes)) {
              _tmpMidiNotes = null;
            } else {
              _tmpMidiNotes = _cursor.getString(_cursorIndexOfMidiNotes);
            }
            // A NULL midiNotes column reaches toMidiNotes as null; the list that yields is decided
            // by Converters.
            final List<MidiNote> _tmpMidiNotes_1 = midiConverter.toMidiNotes(_tmpMidiNotes);
            final boolean _tmpIsAdded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAdded);
            _tmpIsAdded = _tmp != 0;
            _item = new CloudSongData(_tmpId,_tmpTitle,_tmpLengthSeconds,_tmpMidiNotes_1,_tmpIsAdded);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the query once this callable is no longer referenced.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public CloudSongData getById(final int id) {
    // Returns the row with this id, or null when none exists; only the first row of the cursor is
    // read.
    final String _sql = "SELECT * FROM cloud_songs WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Runs synchronously on the caller's thread and must not be called from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfLengthSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "lengthSeconds");
      final int _cursorIndexOfMidiNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "midiNotes");
      final int _cursorIndexOfIsAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdded");
      final CloudSongData _result;
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final int _tmpLengthSeconds;
        _tmpLengthSeconds = _cursor.getInt(_cursorIndexOfLengthSeconds);
        final String _tmpMidiNotes;
        if (_cursor.isNull(_cursorIndexOfMidiNotes)) {
          _tmpMidiNotes = null;
        } else {
          _tmpMidiNotes = _cursor.getString(_cursorIndexOfMidiNotes);
        }
        final List<MidiNote> _tmpMidiNotes_1 = midiConverter.toMidiNotes(_tmpMidiNotes);
        final boolean _tmpIsAdded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAdded);
        _tmpIsAdded = _tmp != 0;
        _result = new CloudSongData(_tmpId,_tmpTitle,_tmpLengthSeconds,_tmpMidiNotes_1,_tmpIsAdded);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The query is used once here, so it is released together with the cursor, unlike the
      // observable reads that keep theirs.
      _statement.release();
    }
  }

  @Override
  public Flow<List<CloudSongData>> searchAll(final String query) {
    // Only songs with isAdded = 1 whose title contains the query anywhere are returned. SQLite's
    // LIKE ignores ASCII case, so "love" matches "Lovely Day"; % and _ in the query act as
    // wildcards because they are not escaped.
    final String _sql = "SELECT * FROM cloud_songs WHERE isAdded = 1 AND title LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null query is bound as NULL, which makes the concatenated pattern NULL, so LIKE matches no
    // row and the list is empty.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // The Flow re-runs the callable and emits a new list each time cloud_songs changes; false
    // means the read is not wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"cloud_songs"}, new Callable<List<CloudSongData>>() {
      @Override
      public List<CloudSongData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfLengthSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "lengthSeconds");
          final int _cursorIndexOfMidiNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "midiNotes");
          final int _cursorIndexOfIsAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdded");
          final List<CloudSongData> _result = new ArrayList<CloudSongData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CloudSongData _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final int _tmpLengthSeconds;
            _tmpLengthSeconds = _cursor.getInt(_cursorIndexOfLengthSeconds);
            final String _tmpMidiNotes;
            if (_cursor.isNull(_cursorIndexOfMidiNotes)) {
              _tmpMidiNotes = null;
            } else {
              _tmpMidiNotes = _cursor.getString(_cursorIndexOfMidiNotes);
            }
            final List<MidiNote> _tmpMidiNotes_1 = midiConverter.toMidiNotes(_tmpMidiNotes);
            final boolean _tmpIsAdded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAdded);
            _tmpIsAdded = _tmp != 0;
            _item = new CloudSongData(_tmpId,_tmpTitle,_tmpLengthSeconds,_tmpMidiNotes_1,_tmpIsAdded);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the query once this callable is no longer referenced.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int count() {
    // COUNT(id) counts rows with a non-null id; an aggregate query yields one row even on an empty
    // table, so the 0 fallback covers only an empty cursor.
    final String _sql = "SELECT COUNT(id) FROM cloud_songs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<List<CloudSongData>> getAll() {
    // Same isAdded = 1 filter as searchAll but with no title condition; a new list is emitted on
    // each cloud_songs change.
    final String _sql = "SELECT * FROM cloud_songs WHERE isAdded = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"cloud_songs"}, new Callable<List<CloudSongData>>() {
      @Override
      public List<CloudSongData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfLengthSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "lengthSeconds");
          final int _cursorIndexOfMidiNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "midiNotes");
          final int _cursorIndexOfIsAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdded");
          final List<CloudSongData> _result = new ArrayList<CloudSongData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CloudSongData _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final int _tmpLengthSeconds;
            _tmpLengthSeconds = _cursor.getInt(_cursorIndexOfLengthSeconds);
            final String _tmpMidiNotes;
            if (_cursor.isNull(_cursorIndexOfMidiNotes)) {
              _tmpMidiNotes = null;
            } else {
              _tmpMidiNotes = _cursor.getString(_cursorIndexOfMidiNotes);
            }
            final List<MidiNote> _tmpMidiNotes_1 = midiConverter.toMidiNotes(_tmpMidiNotes);
            final boolean _tmpIsAdded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAdded);
            _tmpIsAdded = _tmp != 0;
            _item = new CloudSongData(_tmpId,_tmpTitle,_tmpLengthSeconds,_tmpMidiNotes_1,_tmpIsAdded);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the query once this callable is no longer referenced.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<CloudSongData>> searchPage(final String query, final int limit,
      final int offset) {
    // Unlike searchAll, this query has no isAdded condition, so songs in either state match.
    // Binding follows the placeholder order: pattern text, then limit, then offset.
    final String _sql = "SELECT * FROM cloud_songs WHERE title LIKE '%' || ? || '%' LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    return __db.getInvalidationTracker().createLiveData(new String[] {"cloud_songs"}, false, new Callable<List<CloudSongData>>() {
      @Override
      public List<CloudSongData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfLengthSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "lengthSeconds");
          final int _cursorIndexOfMidiNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "midiNotes");
          final int _cursorIndexOfIsAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdded");
          final List<CloudSongData> _result = new ArrayList<CloudSongData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CloudSongData _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final int _tmpLengthSeconds;
            _tmpLengthSeconds = _cursor.getInt(_cursorIndexOfLengthSeconds);
            final String _tmpMidiNotes;
            if (_cursor.isNull(_cursorIndexOfMidiNotes)) {
              _tmpMidiNotes = null;
            } else {
              _tmpMidiNotes = _cursor.getString(_cursorIndexOfMidiNotes);
            }
            final List<MidiNote> _tmpMidiNotes_1 = midiConverter.toMidiNotes(_tmpMidiNotes);
            final boolean _tmpIsAdded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAdded);
            _tmpIsAdded = _tmp != 0;
            _item = new CloudSongData(_tmpId,_tmpTitle,_tmpLengthSeconds,_tmpMidiNotes_1,_tmpIsAdded);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the query once this callable is no longer referenced.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int countMatching(final String query) {
    // Uses the same title filter as searchPage without paging; with 45 matches and limit 20,
    // offsets 0, 20 and 40 cover them and the last page holds 5. A null query counts 0.
    final String _sql = "SELECT COUNT(id) FROM cloud_songs WHERE title LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object updateSong(final CloudSongData song, final Continuation<? super Unit> $completion) {
    // The Object return follows the Continuation form: it is either the result or a suspension
    // marker. CoroutinesRoom.execute runs the callable on Room's transaction dispatcher because
    // the flag is true.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle runs the UPDATE bound by the update adapter; if it throws, endTransaction runs
          // without success and the change is rolled back.
          __updateAdapterOfCloudSongData.handle(song);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }
}
