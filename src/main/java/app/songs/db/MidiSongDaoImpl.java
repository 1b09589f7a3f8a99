/*
 * Stores, reads and watches rows of the midi_songs table as MidiSongData objects, using Room. The
 * constructor builds statement adapters that share one Converters instance, which turns a song's
 * note list into a single text column and back. The suspending insertSong and updateSong run an
 * adapter inside an explicit transaction through CoroutinesRoom.execute. getById and getFirst
 * query synchronously and return one object or null. search and getAll return Flows that re-run
 * their query whenever Room reports a change to midi_songs. Every read maps the eleven columns
 * into MidiSongData in the same order the writes bind them.
 */
package app.songs.db;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import android.database.Cursor;

import converters.Converters;
import kotlinx.coroutines.flow.Flow;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import pl.weldevo.jalvomex.library.room.midi.MidiNote;
import pl.weldevo.jalvomex.library.room.song.MidiSongData;

public final class MidiSongDaoImpl implements MidiSongDao {
  /**
   * Database handle shared by every adapter and query; transactions, statement pooling and
   * table-change notifications all go through it.
   */
  private final RoomDatabase __db;

  /**
   * Upsert statement used by insertSong, built once per DAO instance and reused on each call.
   */
  private final EntityInsertionAdapter<MidiSongData> __insertionAdapterOfMidiSongData;

  /**
   * Turns the midiNotes list into the one midiNotes text column on write and parses it back on
   * read; a single instance serves every adapter and query of this DAO.
   */
  private final Converters __converters = new Converters();

  private final EntityDeletionOrUpdateAdapter<MidiSongData> __deletionAdapterOfMidiSongData;

  /**
   * Full-row update statement used by updateSong.
   */
  private final EntityDeletionOrUpdateAdapter<MidiSongData> __updateAdapterOfMidiSongData;

  public MidiSongDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Each adapter supplies its SQL through createQuery and fills the placeholders through bind,
    // so the placeholder order in the SQL must match the bind indexes exactly.
    this.__insertionAdapterOfMidiSongData = new EntityInsertionAdapter<MidiSongData>(__db) {
      @Override
      protected String createQuery() {
        // INSERT OR REPLACE means a row that would break a uniqueness constraint is deleted and
        // replaced by the new row, instead of making the insert fail.
        return "INSERT OR REPLACE INTO `midi_songs` (`id`,`midiNotes`,`midiFileName`,`composerEn`,`titleEn`,`composerPl`,`titlePl`,`lengthSeconds`,`lengthNotes`,`bestStarsScore`,`pulsesPerMs`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, MidiSongData entity) {
        // Positions 1 to 11 follow the column order of the INSERT list; reordering either side
        // stores values in the wrong columns without any error.
        statement.bindLong(1, entity.getId());
        // The whole note list becomes one string; a null converter result is bound as SQL NULL,
        // because bindString does not accept null.
        final String _tmp = __converters.fromMidiNotes(entity.getMidiNotes());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        // Each nullable text field is checked on its own, so a missing file name, composer or
        // title is stored as NULL instead of failing the bind.
        if (entity.getMidiFileName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getMidiFileName());
        }
        if (entity.getComposerEn() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getComposerEn());
        }
        if (entity.getTitleEn() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTitleEn());
        }
        if (entity.getComposerPl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getComposerPl());
        }
        if (entity.getTitlePl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getTitlePl());
        }
        // The int fields are widened to long for bindLong; pulsesPerMs is the only floating-point
        // column and uses bindDouble.
        statement.bindLong(8, entity.getLengthSeconds());
        statement.bindLong(9, entity.getLengthNotes());
        statement.bindLong(10, entity.getBestStarsScore());
        statement.bindDouble(11, entity.getPulsesPerMs());
      }
    };
    this.__deletionAdapterOfMidiSongData = new EntityDeletionOrUpdateAdapter<MidiSongData>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `midi_songs` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, MidiSongData entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfMidiSongData = new EntityDeletionOrUpdateAdapter<MidiSongData>(__db) {
      @Override
      protected String createQuery() {
        // UPDATE OR ABORT rewrites every column of the row whose id matches. On a constraint
        // violation the statement is rolled back and the error reaches the caller. If no row has
        // that id, nothing changes and no error is raised.
        return "UPDATE OR ABORT `midi_songs` SET `id` = ?,`midiNotes` = ?,`midiFileName` = ?,`composerEn` = ?,`titleEn` = ?,`composerPl` = ?,`titlePl` = ?,`lengthSeconds` = ?,`lengthNotes` = ?,`bestStarsScore` = ?,`pulsesPerMs` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, MidiSongData entity) {
        // These eleven bindings repeat the insert adapter's, so a column added or reordered must
        // be changed in both adapters.
        statement.bindLong(1, entity.getId());
        final String _tmp = __converters.fromMidiNotes(entity.getMidiNotes());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        if (entity.getMidiFileName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getMidiFileName());
        }
        if (entity.getComposerEn() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getComposerEn());
        }
        if (entity.getTitleEn() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTitleEn());
        }
        if (entity.getComposerPl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getComposerPl());
        }
        if (entity.getTitlePl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getTitlePl());
        }
        statement.bindLong(8, entity.getLengthSeconds());
        statement.bindLong(9, entity.getLengthNotes());
        statement.bindLong(10, entity.getBestStarsScore());
        statement.bindDouble(11, entity.getPulsesPerMs());
        // The twelfth placeholder is the WHERE id. It uses the same getId value as position 1, so
        // the id column is rewritten with its own value. For example, a song with id 7 binds 7 at
        // positions 1 and 12.
        statement.bindLong(12, entity.getId());
      }
    };
  }

  /**
   * Java form of a Kotlin suspend function. It returns either Unit or the coroutine-suspended
   * marker, and the final result is delivered through $completion.
   */
  @Override
  public Object insertSong(final MidiSongData song, final Continuation<? super Unit> $completion) {
    // The true flag makes Room run the callable on its transaction dispatcher rather than its
    // query dispatcher; the transaction itself is opened inside the callable.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
        // block rolls the insert back; the exception then reaches the caller.
        __db.beginTransaction();
        try {
          __insertionAdapterOfMidiSongData.insert(song);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateSong(final MidiSongData song, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle runs the UPDATE for this one object and returns the changed-row count, which is
          // dropped here. A song whose id is not in the table therefore updates nothing, and
          // nothing signals it.
          __updateAdapterOfMidiSongData.handle(song);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Blocking lookup by id that returns the first matching row as MidiSongData, or null when no row
   * matches.
   */
  @Override
  public MidiSongData getById(final int id) {
    final String _sql = "SELECT * FROM midi_songs WHERE id = ?";
    // acquire takes a statement with one argument slot from Room's pool; it must be released after
    // use, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Throws IllegalStateException when called inside a suspending Room transaction, where this
    // blocking query is not allowed.
    __db.assertNotSuspendingTransaction();
    // The false flag skips copying the cursor into memory, and the null means the query has no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read; each lookup throws
      // IllegalArgumentException if the result lacks that column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMidiNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "midiNotes");
      final int _cursorIndexOfMidiFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "midiFileName");
      final int _cursorIndexOfComposerEn = CursorUtil.getColumnIndexOrThrow(_cursor, "composerEn");
      final int _cursorIndexOfTitleEn = CursorUtil.getColumnIndexOrThrow(_cursor, "titleEn");
      final int _cursorIndexOfComposerPl = CursorUtil.getColumnIndexOrThrow(_cursor, "composerPl");
      final int _cursorIndexOfTitlePl = CursorUtil.getColumnIndexOrThrow(_cursor, "titlePl");
      final int _cursorIndexOfLengthSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "lengthSeconds");
      final int _cursorIndexOfLengthNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "lengthNotes");
      final int _cursorIndexOfBestStarsScore = CursorUtil.getColumnIndexOrThrow(_cursor, "bestStarsScore");
      final int _cursorIndexOfPulsesPerMs = CursorUtil.getColumnIndexOrThrow(_cursor, "pulsesPerMs");
      final MidiSongData _result;
      // moveToFirst is false for an empty result, and that is the only path to a null return.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final List<MidiNote> _tmpMidiNotes;
        final String _tmp;
        // A NULL midiNotes column reaches toMidiNotes as null, so that converter decides what a
        // missing note list becomes.
        if (_cursor.isNull(_cursorIndexOfMidiNotes)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfMidiNotes);
        }
        _tmpMidiNotes = __converters.toMidiNotes(_tmp);
        final String _tmpMidiFileName;
        if (_cursor.isNull(_cursorIndexOfMidiFileName)) {
          _tmpMidiFileName = null;
        } else {
          _tmpMidiFileName = _cursor.getString(_cursorIndexOfMidiFileName);
        }
        final String _tmpComposerEn;
        if (_cursor.isNull(_cursorIndexOfComposerEn)) {
          _tmpComposerEn = null;
        } else {
          _tmpComposerEn = _cursor.getString(_cursorIndexOfComposerEn);
        }
        final String _tmpTitleEn;
        if (_cursor.isNull(_cursorIndexOfTitleEn)) {
          _tmpTitleEn = null;
        } else {
          _tmpTitleEn = _cursor.getString(_cursorIndexOfTitleEn);
        }
        final String _tmpComposerPl;
        if (_cursor.isNull(_cursorIndexOfComposerPl)) {
          _tmpComposerPl = null;
        } else {
          _tmpComposerPl = _cursor.getString(_cursorIndexOfComposerPl);
        }
        final String _tmpTitlePl;
        if (_cursor.isNull(_cursorIndexOfTitlePl)) {
          _tmpTitlePl = null;
        } else {
          _tmpTitlePl = _cursor.getString(_cursorIndexOfTitlePl);
        }
        final int _tmpLengthSeconds;
        _tmpLengthSeconds = _cursor.getInt(_cursorIndexOfLengthSeconds);
        final int _tmpLengthNotes;
        _tmpLengthNotes = _cursor.getInt(_cursorIndexOfLengthNotes);
        final int _tmpBestStarsScore;
        _tmpBestStarsScore = _cursor.getInt(_cursorIndexOfBestStarsScore);
        final double _tmpPulsesPerMs;
        _tmpPulsesPerMs = _cursor.getDouble(_cursorIndexOfPulsesPerMs);
        // Argument order must match the MidiSongData constructor: id, midiNotes, midiFileName,
        // composerEn, titleEn, composerPl, titlePl, lengthSeconds, lengthNotes, bestStarsScore,
        // pulsesPerMs.
        _result = new MidiSongData(_tmpId,_tmpMidiNotes,_tmpMidiFileName,_tmpComposerEn,_tmpTitleEn,_tmpComposerPl,_tmpTitlePl,_tmpLengthSeconds,_tmpLengthNotes,_tmpBestStarsScore,_tmpPulsesPerMs);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a Flow of every song whose titleEn, titlePl, composerEn or composerPl contains query
   * as a substring; the list is emitted again each time midi_songs changes.
   */
  @Override
  public Flow<List<MidiSongData>> search(final String query) {
    // '%' || ? || '%' wraps the argument in wildcards, so the query "ach" becomes %ach% and
    // matches a titleEn of "Bach Prelude". SQLite LIKE ignores ASCII case by default, and a % or _
    // inside query also acts as a wildcard. A null query makes every pattern NULL, so no row
    // matches and the list is empty.
    final String _sql = "SELECT * FROM midi_songs WHERE titleEn LIKE '%' || ? || '%' OR titlePl LIKE '%' || ? || '%' OR composerEn LIKE '%' || ? || '%' OR composerPl LIKE '%' || ? || '%'";
    // Each of the four ? marks is a separate parameter, so the same query value is bound four
    // times, at positions 1 to 4.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 3;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 4;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // createFlow runs the callable when the Flow is collected and again after each invalidation of
    // the listed table; false means no transaction is opened around each run.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"midi_songs"}, new Callable<List<MidiSongData>>() {
      @Override
      public List<MidiSongData> call() throws Exception {
        // Every re-run reuses the same statement, so only the cursor is closed here; the statement
        // is released in finalize.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMidiNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "midiNotes");
          final int _cursorIndexOfMidiFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "midiFileName");
          final int _cursorIndexOfComposerEn = CursorUtil.getColumnIndexOrThrow(_cursor, "composerEn");
          final int _cursorIndexOfTitleEn = CursorUtil.getColumnIndexOrThrow(_cursor, "titleEn");
          final int _cursorIndexOfComposerPl = CursorUtil.getColumnIndexOrThrow(_cursor, "composerPl");
          final int _cursorIndexOfTitlePl = CursorUtil.getColumnIndexOrThrow(_cursor, "titlePl");
          final int _cursorIndexOfLengthSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "lengthSeconds");
          final int _cursorIndexOfLengthNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "lengthNotes");
          final int _cursorIndexOfBestStarsScore = CursorUtil.getColumnIndexOrThrow(_cursor, "bestStarsScore");
          final int _cursorIndexOfPulsesPerMs = CursorUtil.getColumnIndexOrThrow(_cursor, "pulsesPerMs");
          // Sized from getCount so the list does not grow during the loop; an empty result gives
          // an empty list, never null.
          final List<MidiSongData> _result = new ArrayList<MidiSongData>(_cursor.getCount());
          // Applies the same column-to-constructor mapping as getById to every row, in cursor
          // order.
          while(_cursor.moveToNext()) {
            final MidiSongData _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final List<MidiNote> _tmpMidiNotes;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfMidiNotes)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMidiNotes);
            }
            _tmpMidiNotes = __converters.toMidiNotes(_tmp);
            final String _tmpMidiFileName;
            if (_cursor.isNull(_cursorIndexOfMidiFileName)) {
              _tmpMidiFileName = null;
            } else {
              _tmpMidiFileName = _cursor.getString(_cursorIndexOfMidiFileName);
            }
            final String _tmpComposerEn;
            if (_cursor.isNull(_cursorIndexOfComposerEn)) {
              _tmpComposerEn = null;
            } else {
              _tmpComposerEn = _cursor.getString(_cursorIndexOfComposerEn);
            }
            final String _tmpTitleEn;
            if (_cursor.isNull(_cursorIndexOfTitleEn)) {
              _tmpTitleEn = null;
            } else {
              _tmpTitleEn = _cursor.getString(_cursorIndexOfTitleEn);
            }
            final String _tmpComposerPl;
            if (_cursor.isNull(_cursorIndexOfComposerPl)) {
              _tmpComposerPl = null;
            } else {
              _tmpComposerPl = _cursor.getString(_cursorIndexOfComposerPl);
            }
            final String _tmpTitlePl;
            if (_cursor.isNull(_cursorIndexOfTitlePl)) {
              _tmpTitlePl = null;
            } else {
              _tmpTitlePl = _cursor.getString(_cursorIndexOfTitlePl);
            }
            final int _tmpLengthSeconds;
            _tmpLengthSeconds = _cursor.getInt(_cursorIndexOfLengthSeconds);
            final int _tmpLengthNotes;
            _tmpLengthNotes = _cursor.getInt(_cursorIndexOfLengthNotes);
            final int _tmpBestStarsScore;
            _tmpBestStarsScore = _cursor.getInt(_cursorIndexOfBestStarsScore);
            final double _tmpPulsesPerMs;
            _tmpPulsesPerMs = _cursor.getDouble(_cursorIndexOfPulsesPerMs);
            _item = new MidiSongData(_tmpId,_tmpMidiNotes,_tmpMidiFileName,_tmpComposerEn,_tmpTitleEn,_tmpComposerPl,_tmpTitlePl,_tmpLengthSeconds,_tmpLengthNotes,_tmpBestStarsScore,_tmpPulsesPerMs);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the shared statement to the pool only once the Callable is garbage-collected,
      // because the Flow may re-run the query until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Flow of the whole midi_songs table as a list, queried again after every change to that table.
   * No ordering is requested, so the list comes in whatever order SQLite returns the rows.
   */
  @Override
  public Flow<List<MidiSongData>> getAll() {
    final String _sql = "SELECT * FROM midi_songs";
    // Zero argument slots, because this SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"midi_songs"}, new Callable<List<MidiSongData>>() {
      @Override
      public List<MidiSongData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMidiNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "midiNotes");
          final int _cursorIndexOfMidiFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "midiFileName");
          final int _cursorIndexOfComposerEn = CursorUtil.getColumnIndexOrThrow(_cursor, "composerEn");
          final int _cursorIndexOfTitleEn = CursorUtil.getColumnIndexOrThrow(_cursor, "titleEn");
          final int _cursorIndexOfComposerPl = CursorUtil.getColumnIndexOrThrow(_cursor, "composerPl");
          final int _cursorIndexOfTitlePl = CursorUtil.getColumnIndexOrThrow(_cursor, "titlePl");
          final int _cursorIndexOfLengthSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "lengthSeconds");
          final int _cursorIndexOfLengthNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "lengthNotes");
          final int _cursorIndexOfBestStarsScore = CursorUtil.getColumnIndexOrThrow(_cursor, "bestStarsScore");
          final int _cursorIndexOfPulsesPerMs = CursorUtil.getColumnIndexOrThrow(_cursor, "pulsesPerMs");
          final List<MidiSongData> _result = new ArrayList<MidiSongData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MidiSongData _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final List<MidiNote> _tmpMidiNotes;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfMidiNotes)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMidiNotes);
            }
            _tmpMidiNotes = __converters.toMidiNotes(_tmp);
            final String _tmpMidiFileName;
            if (_cursor.isNull(_cursorIndexOfMidiFileName)) {
              _tmpMidiFileName = null;
            } else {
              _tmpMidiFileName = _cursor.getString(_cursorIndexOfMidiFileName);
            }
            final String _tmpComposerEn;
            if (_cursor.isNull(_cursorIndexOfComposerEn)) {
              _tmpComposerEn = null;
            } else {
              _tmpComposerEn = _cursor.getString(_cursorIndexOfComposerEn);
            }
            final String _tmpTitleEn;
            if (_cursor.isNull(_cursorIndexOfTitleEn)) {
              _tmpTitleEn = null;
            } else {
              _tmpTitleEn = _cursor.getString(_cursorIndexOfTitleEn);
            }
            final String _tmpComposerPl;
            if (_cursor.isNull(_cursorIndexOfComposerPl)) {
              _tmpComposerPl = null;
            } else {
              _tmpComposerPl = _cursor.getString(_cursorIndexOfComposerPl);
            }
            final String _tmpTitlePl;
            if (_cursor.isNull(_cursorIndexOfTitlePl)) {
              _tmpTitlePl = null;
            } else {
              _tmpTitlePl = _cursor.getString(_cursorIndexOfTitlePl);
            }
            final int _tmpLengthSeconds;
            _tmpLengthSeconds = _cursor.getInt(_cursorIndexOfLengthSeconds);
            final int _tmpLengthNotes;
            _tmpLengthNotes = _cursor.getInt(_cursorIndexOfLengthNotes);
            final int _tmpBestStarsScore;
            _tmpBestStarsScore = _cursor.getInt(_cursorIndexOfBestStarsScore);
            final double _tmpPulsesPerMs;
            _tmpPulsesPerMs = _cursor.getDouble(_cursorIndexOfPulsesPerMs);
            _item = new MidiSongData(_tmpId,_tmpMidiNotes,_tmpMidiFileName,_tmpComposerEn,_tmpTitleEn,_tmpComposerPl,_tmpTitlePl,_tmpLengthSeconds,_tmpLengthNotes,_tmpBestStarsScore,_tmpPulsesPerMs);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking read of a single row. LIMIT 1 without ORDER BY takes whichever row SQLite yields
   * first, and the method returns null when the table is empty.
   */
  @Override
  public MidiSongData getFirst() {
    final String _sql = "SELECT * FROM midi_songs LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMidiNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "midiNotes");
      final int _cursorIndexOfMidiFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "midiFileName");
      final int _cursorIndexOfComposerEn = CursorUtil.getColumnIndexOrThrow(_cursor, "composerEn");
      final int _cursorIndexOfTitleEn = CursorUtil.getColumnIndexOrThrow(_cursor, "titleEn");
      final int _cursorIndexOfComposerPl = CursorUtil.getColumnIndexOrThrow(_cursor, "composerPl");
      final int _cursorIndexOfTitlePl = CursorUtil.getColumnIndexOrThrow(_cursor, "titlePl");
      final int _cursorIndexOfLengthSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "lengthSeconds");
      final int _cursorIndexOfLengthNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "lengthNotes");
      final int _cursorIndexOfBestStarsScore = CursorUtil.getColumnIndexOrThrow(_cursor, "bestStarsScore");
      final int _cursorIndexOfPulsesPerMs = CursorUtil.getColumnIndexOrThrow(_cursor, "pulsesPerMs");
      final MidiSongData _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final List<MidiNote> _tmpMidiNotes;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfMidiNotes)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfMidiNotes);
        }
        _tmpMidiNotes = __converters.toMidiNotes(_tmp);
        final String _tmpMidiFileName;
        if (_cursor.isNull(_cursorIndexOfMidiFileName)) {
          _tmpMidiFileName = null;
        } else {
          _tmpMidiFileName = _cursor.getString(_cursorIndexOfMidiFileName);
        }
        final String _tmpComposerEn;
        if (_cursor.isNull(_cursorIndexOfComposerEn)) {
          _tmpComposerEn = null;
        } else {
          _tmpComposerEn = _cursor.getString(_cursorIndexOfComposerEn);
        }
        final String _tmpTitleEn;
        if (_cursor.isNull(_cursorIndexOfTitleEn)) {
          _tmpTitleEn = null;
        } else {
          _tmpTitleEn = _cursor.getString(_cursorIndexOfTitleEn);
        }
        final String _tmpComposerPl;
        if (_cursor.isNull(_cursorIndexOfComposerPl)) {
          _tmpComposerPl = null;
        } else {
          _tmpComposerPl = _cursor.getString(_cursorIndexOfComposerPl);
        }
        final String _tmpTitlePl;
        if (_cursor.isNull(_cursorIndexOfTitlePl)) {
          _tmpTitlePl = null;
        } else {
          _tmpTitlePl = _cursor.getString(_cursorIndexOfTitlePl);
        }
        final int _tmpLengthSeconds;
        _tmpLengthSeconds = _cursor.getInt(_cursorIndexOfLengthSeconds);
        final int _tmpLengthNotes;
        _tmpLengthNotes = _cursor.getInt(_cursorIndexOfLengthNotes);
        final int _tmpBestStarsScore;
        _tmpBestStarsScore = _cursor.getInt(_cursorIndexOfBestStarsScore);
        final double _tmpPulsesPerMs;
        _tmpPulsesPerMs = _cursor.getDouble(_cursorIndexOfPulsesPerMs);
        _result = new MidiSongData(_tmpId,_tmpMidiNotes,_tmpMidiFileName,_tmpComposerEn,_tmpTitleEn,_tmpComposerPl,_tmpTitlePl,_tmpLengthSeconds,_tmpLengthNotes,_tmpBestStarsScore,_tmpPulsesPerMs);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cleanup in finally mirrors getById, so the pooled statement is returned on every exit
      // path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports no extra converter classes; the Converters used above comes straight from the field
   * initializer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
