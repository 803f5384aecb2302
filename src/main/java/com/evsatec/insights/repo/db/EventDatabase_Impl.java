package com.evsatec.insights.repo.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.evsatec.insights.storage.events.EventDao;
import com.evsatec.insights.storage.events.EventDaoImpl;

public class EventDatabase_Impl extends EventDatabase {
  private volatile EventDao _eventDao;

  @Override
  protected SupportSQLiteOpenHelper a(DatabaseConfiguration configuration) {
    // The identity hash must equal the value written into room_master_table in createAllTables,
    // otherwise Room rejects an existing database as mismatched.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new EventDatabaseOpenCallback(this, 2), "8a652302aabc07ecc2e8e22b803071fe");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
          .name(configuration.name)
          .callback(_openCallback)
          .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker b() {
    // Only the events table is tracked, so observers are invalidated just for writes to it.
    return new InvalidationTracker(this, "events");
  }

  @Override
  public EventDao getEventDao() {
    // Double-checked locking: the volatile field lets the fast path skip the lock once the DAO
    // exists, and the second null check inside the lock keeps two threads from building two DAOs.
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDaoImpl(this);
        }
        return _eventDao;
      }
    }
  }
}
