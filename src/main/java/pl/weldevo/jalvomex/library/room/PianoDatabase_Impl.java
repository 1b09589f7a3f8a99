/*
 * Binds the app's Room database class to SQLite and hands out one lazily built DAO per interface.
 * It declares six tables and creates them when the database is first built. After creation or
 * migration it checks the file's schema against the expected column sets. Room drives the open
 * helper built in createOpenHelper, which calls the delegate's createAllTables, onValidateSchema,
 * onCreate and onOpen hooks. onOpen stores the connection and starts the invalidation tracker, so
 * observers of the six tables get change notices. The DAO getters all lock on this instance, and
 * clearAllTables empties every table in one transaction before compacting the file.
 */
package pl.weldevo.jalvomex.library.room;

import app.songs.db.CloudSongDao;
import app.songs.db.CloudSongDaoImpl;
import app.songs.db.MidiSongDao;
import app.songs.db.MidiSongDaoImpl;
import app.songs.db.UserDataDaoImpl;
import app.songs.db.UserDataRepository;
import app.songs.db.UserSongDao;
import dao.UserSongDaoImpl;
import app.songs.db.ConvertersProvider;
import app.songs.db.EmptyConvertersProvider;

import dao.SettingsDao;
import dao.SettingsStore;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PianoDatabase_Impl extends PianoDatabase {
  /**
   * Each DAO field starts null and is filled once by its getter; volatile lets the unlocked first
   * read in a getter see a fully built instance that another thread published.
   */
  private volatile CloudSongDao _cloudSongDao;

  private volatile MidiSongDao _midiSongDao;

  /**
   * Declared as the SettingsStore interface but filled with a SettingsDao by getSettingsDao.
   */
  private volatile SettingsStore _settingsDao;

  private volatile UserDataRepository _userDataRepository;

  private volatile UserSongDao _userSongDao;

  /**
   * Double-checked locking: the unlocked read skips the monitor once the DAO exists. The second
   * check inside synchronized(this) stops two racing threads from each building one, so every
   * caller gets the same CloudSongDaoImpl for the life of this database.
   */
  @Override
  public CloudSongDao getCloudSongDao() {
    if (_cloudSongDao != null) {
      return _cloudSongDao;
    } else {
      synchronized(this) {
        if(_cloudSongDao == null) {
          _cloudSongDao = new CloudSongDaoImpl(this);
        }
        return _cloudSongDao;
      }
    }
  }

  /**
   * Same single-instance pattern as getCloudSongDao and the same monitor, so the first build of
   * one DAO briefly blocks the first build of any other.
   */
  @Override
  public MidiSongDao getMidiSongDao() {
    if (_midiSongDao != null) {
      return _midiSongDao;
    } else {
      synchronized(this) {
        if(_midiSongDao == null) {
          _midiSongDao = new MidiSongDaoImpl(this);
        }
        return _midiSongDao;
      }
    }
  }

  /**
   * Same lazy pattern; callers see only the SettingsStore interface.
   */
  @Override
  public SettingsStore getSettingsDao() {
    if (_settingsDao != null) {
      return _settingsDao;
    } else {
      synchronized(this) {
        if(_settingsDao == null) {
          _settingsDao = new SettingsDao(this);
        }
        return _settingsDao;
      }
    }
  }

  /**
   * Same lazy pattern, building a UserDataDaoImpl on first use.
   */
  @Override
  public UserDataRepository getUserDataRepository() {
    if (_userDataRepository != null) {
      return _userDataRepository;
    } else {
      synchronized(this) {
        if(_userDataRepository == null) {
          _userDataRepository = new UserDataDaoImpl(this);
        }
        return _userDataRepository;
      }
    }
  }

  /**
   * Same lazy pattern, building a UserSongDaoImpl on first use.
   */
  @Override
  public UserSongDao getUserSongDao() {
    if (_userSongDao != null) {
      return _userSongDao;
    } else {
      synchronized(this) {
        if(_userSongDao == null) {
          _userSongDao = new UserSongDaoImpl(this);
        }
        return _userSongDao;
      }
    }
  }

  /**
   * Lists the tables whose writes notify observers; the two empty maps mean no table is shadowed
   * by a full-text table and no view depends on any table. A table left out of this list would
   * change without notifying anyone watching it.
   */
  @Override
  protected androidx.room.InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "cloud_songs","midi_songs","settings","simple_songs","user_data","user_songs");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(3) declares schema version 3. The two strings after the delegate are the hashes
    // Room compares with the one recorded in room_master_table, and the first equals the value
    // createAllTables inserts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs when the database is first built and again after dropAllTables; IF NOT EXISTS keeps
        // a rerun from failing on a table already present. Column types and NOT NULL flags here
        // must agree with the TableInfo built in onValidateSchema, or a freshly created file would
        // fail its own check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cloud_songs` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `lengthSeconds` INTEGER NOT NULL, `midiNotes` TEXT NOT NULL, `isAdded` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `midi_songs` (`id` INTEGER NOT NULL, `midiNotes` TEXT NOT NULL, `midiFileName` TEXT NOT NULL, `composerEn` TEXT NOT NULL, `titleEn` TEXT NOT NULL, `composerPl` TEXT NOT NULL, `titlePl` TEXT NOT NULL, `lengthSeconds` INTEGER NOT NULL, `lengthNotes` INTEGER NOT NULL, `bestStarsScore` INTEGER NOT NULL, `pulsesPerMs` REAL NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `settings` (`id` INTEGER NOT NULL, `keyboardSettings` TEXT NOT NULL, `languageCode` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `simple_songs` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `duration` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_data` (`id` INTEGER NOT NULL, `midiSongData` TEXT, `cloudSongData` TEXT, `userSongData` TEXT, `songDataClassType` INTEGER, PRIMARY KEY(`id`))");
        // Only user_songs lets SQLite assign ids through AUTOINCREMENT; every other table expects
        // the caller to supply id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_songs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `midiNotes` TEXT NOT NULL)");
        // The master table records the schema hash so a later open can tell whether the file
        // matches this schema; INSERT OR REPLACE keeps a single row under its fixed id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1e102ed080bc142ecf7ac16b655b578b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `cloud_songs`");
        _db.execSQL("DROP TABLE IF EXISTS `midi_songs`");
        _db.execSQL("DROP TABLE IF EXISTS `settings`");
        _db.execSQL("DROP TABLE IF EXISTS `simple_songs`");
        _db.execSQL("DROP TABLE IF EXISTS `user_data`");
        _db.execSQL("DROP TABLE IF EXISTS `user_songs`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the tracker initialises on this connection. Callbacks run
        // last, so they see a database that is already tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Removes leftover full-text sync triggers after a migration; this schema has no such
        // tables, so nothing it needs is removed.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsCloudSongs = new HashMap<String, TableInfo.Column>(5);
        // Arguments are the name, SQL type, NOT NULL flag, position in the primary key (1 for the
        // single-column key, 0 otherwise), no default value, and 1 marking an entity-declared
        // column.
        _columnsCloudSongs.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCloudSongs.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsCloudSongs.put("lengthSeconds", new TableInfo.Column("lengthSeconds", "INTEGER", true, 0, null, 1));
        _columnsCloudSongs.put("midiNotes", new TableInfo.Column("midiNotes", "TEXT", true, 0, null, 1));
        _columnsCloudSongs.put("isAdded", new TableInfo.Column("isAdded", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCloudSongs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCloudSongs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCloudSongs = new TableInfo("cloud_songs", _columnsCloudSongs, _foreignKeysCloudSongs, _indicesCloudSongs);
        final TableInfo _existingCloudSongs = TableInfo.read(_db, "cloud_songs");
        // The comparison covers columns, foreign keys and indices, so an extra, missing, retyped
        // or re-nulled column makes it fail.
        if (!_infoCloudSongs.equals(_existingCloudSongs)) {
          return new RoomOpenHelper.ValidationResult(false, "cloud_songs(pl.weldevo.jalvomex.library.room.song.CloudSongData).\n"
                  + " Expected:\n" + _infoCloudSongs + "\n"
                  + " Found:\n" + _existingCloudSongs);
        }
        final HashMap<String, TableInfo.Column> _columnsMidiSongs = new HashMap<String, TableInfo.Column>(11);
        _columnsMidiSongs.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsMidiSongs.put("midiNotes", new TableInfo.Column("midiNotes", "TEXT", true, 0, null, 1));
        _columnsMidiSongs.put("midiFileName", new TableInfo.Column("midiFileName", "TEXT", true, 0, null, 1));
        _columnsMidiSongs.put("composerEn", new TableInfo.Column("composerEn", "TEXT", true, 0, null, 1));
        _columnsMidiSongs.put("titleEn", new TableInfo.Column("titleEn", "TEXT", true, 0, null, 1));
        _columnsMidiSongs.put("composerPl", new TableInfo.Column("composerPl", "TEXT", true, 0, null, 1));
        _columnsMidiSongs.put("titlePl", new TableInfo.Column("titlePl", "TEXT", true, 0, null, 1));
        _columnsMidiSongs.put("lengthSeconds", new TableInfo.Column("lengthSeconds", "INTEGER", true, 0, null, 1));
        _columnsMidiSongs.put("lengthNotes", new TableInfo.Column("lengthNotes", "INTEGER", true, 0, null, 1));
        _columnsMidiSongs.put("bestStarsScore", new TableInfo.Column("bestStarsScore", "INTEGER", true, 0, null, 1));
        _columnsMidiSongs.put("pulsesPerMs", new TableInfo.Column("pulsesPerMs", "REAL", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMidiSongs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMidiSongs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMidiSongs = new TableInfo("midi_songs", _columnsMidiSongs, _foreignKeysMidiSongs, _indicesMidiSongs);
        final TableInfo _existingMidiSongs = TableInfo.read(_db, "midi_songs");
        if (!_infoMidiSongs.equals(_existingMidiSongs)) {
          return new RoomOpenHelper.ValidationResult(false, "midi_songs(pl.weldevo.jalvomex.library.room.song.MidiSongData).\n"
                  + " Expected:\n" + _infoMidiSongs + "\n"
                  + " Found:\n" + _existingMidiSongs);
        }
        final HashMap<String, TableInfo.Column> _columnsSettings = new HashMap<String, TableInfo.Column>(3);
        _columnsSettings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSettings.put("keyboardSettings", new TableInfo.Column("keyboardSettings", "TEXT", true, 0, null, 1));
        _columnsSettings.put("languageCode", new TableInfo.Column("languageCode", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSettings = new TableInfo("settings", _columnsSettings, _foreignKeysSettings, _indicesSettings);
        final TableInfo _existingSettings = TableInfo.read(_db, "settings");
        if (!_infoSettings.equals(_existingSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "settings(pl.weldevo.jalvomex.library.room.settings.SettingsData).\n"
                  + " Expected:\n" + _infoSettings + "\n"
                  + " Found:\n" + _existingSettings);
        }
        final HashMap<String, TableInfo.Column> _columnsSimpleSongs = new HashMap<String, TableInfo.Column>(3);
        _columnsSimpleSongs.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSimpleSongs.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsSimpleSongs.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSimpleSongs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSimpleSongs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSimpleSongs = new TableInfo("simple_songs", _columnsSimpleSongs, _foreignKeysSimpleSongs, _indicesSimpleSongs);
        final TableInfo _existingSimpleSongs = TableInfo.read(_db, "simple_songs");
        if (!_infoSimpleSongs.equals(_existingSimpleSongs)) {
          return new RoomOpenHelper.ValidationResult(false, "simple_songs(pl.weldevo.jalvomex.library.room.song.SimpleSongData).\n"
                  + " Expected:\n" + _infoSimpleSongs + "\n"
                  + " Found:\n" + _existingSimpleSongs);
        }
        final HashMap<String, TableInfo.Column> _columnsUserData = new HashMap<String, TableInfo.Column>(5);
        _columnsUserData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        // Unlike in the other tables, these four user_data columns are nullable, matching their
        // CREATE statement; changing only one side breaks validation.
        _columnsUserData.put("midiSongData", new TableInfo.Column("midiSongData", "TEXT", false, 0, null, 1));
        _columnsUserData.put("cloudSongData", new TableInfo.Column("cloudSongData", "TEXT", false, 0, null, 1));
        _columnsUserData.put("userSongData", new TableInfo.Column("userSongData", "TEXT", false, 0, null, 1));
        _columnsUserData.put("songDataClassType", new TableInfo.Column("songDataClassType", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserData = new TableInfo("user_data", _columnsUserData, _foreignKeysUserData, _indicesUserData);
        final TableInfo _existingUserData = TableInfo.read(_db, "user_data");
        if (!_infoUserData.equals(_existingUserData)) {
          return new RoomOpenHelper.ValidationResult(false, "user_data(pl.weldevo.jalvomex.library.room.song.UserData).\n"
                  + " Expected:\n" + _infoUserData + "\n"
                  + " Found:\n" + _existingUserData);
        }
        final HashMap<String, TableInfo.Column> _columnsUserSongs = new HashMap<String, TableInfo.Column>(3);
        // AUTOINCREMENT is not part of TableInfo, so only the type, NOT NULL flag and key position
        // of id are checked.
        _columnsUserSongs.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsUserSongs.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsUserSongs.put("midiNotes", new TableInfo.Column("midiNotes", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserSongs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserSongs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserSongs = new TableInfo("user_songs", _columnsUserSongs, _foreignKeysUserSongs, _indicesUserSongs);
        final TableInfo _existingUserSongs = TableInfo.read(_db, "user_songs");
        if (!_infoUserSongs.equals(_existingUserSongs)) {
          return new RoomOpenHelper.ValidationResult(false, "user_songs(pl.weldevo.jalvomex.library.room.song.UserSongData).\n"
                  + " Expected:\n" + _infoUserSongs + "\n"
                  + " Found:\n" + _existingUserSongs);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1e102ed080bc142ecf7ac16b655b578b", "18a74eda128915c113f52ed365df9a6e");
    // The helper gets the configured context and name plus the RoomOpenHelper callback, so
    // creating, upgrading and opening the file all pass through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory builds the actual helper, so the SQLite implementation is chosen by
    // the configuration, not here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six DELETEs share one transaction: if any throws, setTransactionSuccessful is skipped
      // and endTransaction rolls back, so no table is left half cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `cloud_songs`");
      _db.execSQL("DELETE FROM `midi_songs`");
      _db.execSQL("DELETE FROM `settings`");
      _db.execSQL("DELETE FROM `simple_songs`");
      _db.execSQL("DELETE FROM `user_data`");
      _db.execSQL("DELETE FROM `user_songs`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs only after the transaction has ended. A full WAL checkpoint moves pending pages into
      // the main file, then VACUUM shrinks it; SQLite refuses VACUUM inside a transaction, so it
      // is skipped while an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CloudSongDao.class, CloudSongDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(MidiSongDao.class, MidiSongDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SettingsStore.class, SettingsDao.getRequiredConverters());
    _typeConvertersMap.put(ConvertersProvider.class, EmptyConvertersProvider.getRequiredConverters());
    _typeConvertersMap.put(UserDataRepository.class, UserDataDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(UserSongDao.class, UserSongDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
