/*
 * Implements the event queries by hand against a RoomDatabase. Reads acquire a pooled
 * RoomSQLiteQuery, bind arguments and map each cursor row to an Event, then close the cursor and
 * release the statement. Writes run one of the two adapters inside a transaction: the adapters
 * hold the SQL and the binding for each entity, and this class only wraps them. Row mapping
 * decodes the properties column from JSON via PropertyConverters and sets the timestamp after
 * construction, because the Event constructor takes only four fields.
 */
package com.evsatec.insights.storage.events;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;

import com.evsatec.insights.repo.db.PropertyConverters;
import com.evsatec.insights.repo.entities.Event;
import com.evsatec.insights.repo.entities.Property;

import java.util.ArrayList;
import java.util.List;

public class EventDaoImpl implements EventDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Event> __insertionAdapterOfEvent;

  private final EntityDeletionOrUpdateAdapter<Event> __deletionAdapterOfEvent;
  /**
   * The adapters are built once here and reused by every later write call.
   */
  public EventDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEvent = new EventInsertionAdapter(this, __db);
    this.__deletionAdapterOfEvent = new EventDeletionAdapter(this, __db);
  }

  @Override
  public List<Event> getLastEvents(final int limit) {
    // The offset is the row count minus limit. With 10 rows and limit 3 it skips 7 and returns the
    // final 3 in scan order, since no ORDER BY is given. With 2 rows and limit 5 the offset is -3,
    // which SQLite treats as zero, so both rows come back.
    final String _sql = "SELECT * FROM events LIMIT ?  OFFSET (SELECT COUNT(*) FROM events)-?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // limit is bound twice because the SQL uses it both in the LIMIT clause and in the offset
    // subtraction; SQLite arguments are numbered from 1.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws if the table lacks a column, and the finally block still
      // cleans up after it.
      final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("eventId");
      final int _cursorIndexOfAdid = _cursor.getColumnIndexOrThrow("adid");
      final int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("eventName");
      final int _cursorIndexOfProperties = _cursor.getColumnIndexOrThrow("properties");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Event _item;
        final String _tmpEventId;
        _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
        final String _tmpAdid;
        _tmpAdid = _cursor.getString(_cursorIndexOfAdid);
        final String _tmpEventName;
        _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
        final List<Property> _tmpProperties;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfProperties);
        _tmpProperties = PropertyConverters.propertiesFromJson(_tmp);
        _item = new Event(_tmpEventId,_tmpAdid,_tmpEventName,_tmpProperties);
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        // timestamp is not a constructor argument, so it is set after the Event is built; without
        // this line every read would leave it unset.
        _item.setTimestamp(_tmpTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Event> getByIds(final String... uuid) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM events WHERE eventId IN (");
    // One placeholder is appended per id, so the statement has exactly as many arguments as there
    // are ids; no other arguments are bound, hence 0 plus the size.
    final int _inputSize = uuid.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : uuid) {
      // A null id binds NULL, which never matches under IN, so it adds no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("eventId");
      final int _cursorIndexOfAdid = _cursor.getColumnIndexOrThrow("adid");
      final int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("eventName");
      final int _cursorIndexOfProperties = _cursor.getColumnIndexOrThrow("properties");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Event _item_1;
        final String _tmpEventId;
        _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
        final String _tmpAdid;
        _tmpAdid = _cursor.getString(_cursorIndexOfAdid);
        final String _tmpEventName;
        _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
        final List<Property> _tmpProperties;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfProperties);
        _tmpProperties = PropertyConverters.propertiesFromJson(_tmp);
        _item_1 = new Event(_tmpEventId,_tmpAdid,_tmpEventName,_tmpProperties);
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        _item_1.setTimestamp(_tmpTimestamp);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteEvent(final Event event) {
    // Nothing is committed unless setTransactionSuccessful runs; if the adapter throws,
    // endTransaction rolls the delete back.
    __db.beginTransaction();
    try {
      __deletionAdapterOfEvent.handle(event);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteEvents(final List<Event> events) {
    __db.beginTransaction();
    try {
      // The whole list is deleted in one transaction, so a failure part way leaves none of the
      // events deleted.
      __deletionAdapterOfEvent.handleMultiple(events);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertEvents(final Event... messages) {
    __db.beginTransaction();
    try {
      // The whole array is inserted under one transaction, so the batch is written all or nothing.
      __insertionAdapterOfEvent.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM events";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) yields a single row, so the zero branch only covers an empty cursor.
      if(_cursor.moveToFirst()) {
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
  public List<Event> getAll() {
    // Loads the whole table into memory in scan order, with no limit.
    final String _sql = "SELECT * FROM events";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("eventId");
      final int _cursorIndexOfAdid = _cursor.getColumnIndexOrThrow("adid");
      final int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("eventName");
      final int _cursorIndexOfProperties = _cursor.getColumnIndexOrThrow("properties");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Event _item;
        final String _tmpEventId;
        _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
        final String _tmpAdid;
        _tmpAdid = _cursor.getString(_cursorIndexOfAdid);
        final String _tmpEventName;
        _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
        final List<Property> _tmpProperties;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfProperties);
        _tmpProperties = PropertyConverters.propertiesFromJson(_tmp);
        _item = new Event(_tmpEventId,_tmpAdid,_tmpEventName,_tmpProperties);
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
