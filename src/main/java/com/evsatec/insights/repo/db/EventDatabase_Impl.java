/*
 * Room implementation of EventDatabase. It builds the SQLite open helper, whose delegate creates,
 * validates and drops the events table and fires the registered callbacks, and it lazily hands out
 * one shared EventDao. The schema is stated three times: in the CREATE statement, in the expected
 * TableInfo of validateMigration, and in the annotations of Event. All three must agree, or
 * opening a migrated database throws.
 */
package com.evsatec.insights.repo.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.evsatec.insights.storage.events.EventDao;
import com.evsatec.insights.storage.events.EventDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class EventDatabase_Impl extends EventDatabase {
  /**
   * Declared volatile so that threads taking the unlocked fast path in getEventDao see a DAO that
   * was fully built under the lock.
   */
  private volatile EventDao _eventDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version 2 must equal the @Database version. The same hash string is written to
    // room_master_table in createAllTables, and RoomOpenHelper checks the stored copy on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new EventDatabaseOpenCallback(this, 2), "8a652302aabc07ecc2e8e22b803071fe");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
          .name(configuration.name)
          .callback(_openCallback)
          .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Tracks the events table so that its observers are told after writes.
    return new InvalidationTracker(this, "events");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If the DELETE throws, setTransactionSuccessful is skipped, and endTransaction in finally
      // rolls the deletion back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `events`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public EventDao getEventDao() {
    if (_eventDao != null) {
      return _eventDao;
    } else {
      // The second null test stops two threads that both missed the fast path from each building a
      // DAO.
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDaoImpl(this);
        }
        return _eventDao;
      }
    }
  }

  static final class EventDatabaseOpenCallback extends RoomOpenHelper.Delegate {
    final EventDatabase_Impl db;

    EventDatabaseOpenCallback(EventDatabase_Impl db, int version) {
      super(version);
      this.db = db;
    }

    // notifies the registered database callbacks that the database was created
    @Override
    protected void onCreate(SupportSQLiteDatabase _db) {
      if (db.mCallbacks != null) {
        for (int _i = 0, _size = db.mCallbacks.size(); _i < _size; _i++) {
          db.mCallbacks.get(_i).onCreate(_db);
        }
      }
    }

    // checks that the existing events table matches the expected schema
    @Override
    protected void validateMigration(SupportSQLiteDatabase _db) {
      final HashMap<String, TableInfo.Column> _columnsEvents = new HashMap<String, TableInfo.Column>(5);
      // The arguments are name, SQL type, not-null, and primary key position. eventId is the only
      // key column (position 1), and eventId and adid are the only NOT NULL columns, matching the
      // CREATE statement.
      _columnsEvents.put("eventId", new TableInfo.Column("eventId", "TEXT", true, 1));
      _columnsEvents.put("adid", new TableInfo.Column("adid", "TEXT", true, 0));
      _columnsEvents.put("eventName", new TableInfo.Column("eventName", "TEXT", false, 0));
      _columnsEvents.put("properties", new TableInfo.Column("properties", "TEXT", false, 0));
      _columnsEvents.put("timestamp", new TableInfo.Column("timestamp", "TEXT", false, 0));
      final HashSet<TableInfo.ForeignKey> _foreignKeysEvents = new HashSet<TableInfo.ForeignKey>(0);
      final HashSet<TableInfo.Index> _indicesEvents = new HashSet<TableInfo.Index>(0);
      final TableInfo _infoEvents = new TableInfo("events", _columnsEvents, _foreignKeysEvents, _indicesEvents);
      final TableInfo _existingEvents = TableInfo.read(_db, "events");
      // Any difference between the expected and on-disk table in columns, types, nullability,
      // keys, foreign keys or indices throws. A migration must therefore reproduce this exact
      // shape.
      if (! _infoEvents.equals(_existingEvents)) {
        throw new IllegalStateException("Migration didn't properly handle events(com.evsatec.insights.repo.entities.Event).\n"
                + " Expected:\n" + _infoEvents + "\n"
                + " Found:\n" + _existingEvents);
      }
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase _db) {
      _db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`eventId` TEXT NOT NULL, `adid` TEXT NOT NULL, `eventName` TEXT, `properties` TEXT, `timestamp` TEXT, PRIMARY KEY(`eventId`))");
      _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
      // This stores the same hash string that is passed to RoomOpenHelper, and INSERT OR REPLACE
      // keeps a single row for it.
      _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"8a652302aabc07ecc2e8e22b803071fe\")");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase _db) {
      _db.execSQL("DROP TABLE IF EXISTS `events`");
    }

    @Override
    public void onOpen(SupportSQLiteDatabase _db) {
      // The database reference and the invalidation tracker are set up before the registered
      // onOpen callbacks run.
      db.mDatabase = _db;
      db.internalInitInvalidationTracker(_db);
      if (db.mCallbacks != null) {
        for (int _i = 0, _size = db.mCallbacks.size(); _i < _size; _i++) {
          db.mCallbacks.get(_i).onOpen(_db);
        }
      }
    }
  }
}
