/*
 * Binds an Event's five fields to an INSERT OR REPLACE statement, so writing an event whose key
 * already exists overwrites that row.
 */
package com.evsatec.insights.storage.events;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evsatec.insights.repo.db.PropertyConverters;
import com.evsatec.insights.repo.entities.Event;

class EventInsertionAdapter extends EntityInsertionAdapter<Event> {
  final EventDaoImpl __EventDaoImpl;

  EventInsertionAdapter(EventDaoImpl daoImpl, RoomDatabase __db) {
    super(__db);
    this.__EventDaoImpl=daoImpl;
  }

  @Override
  public String createQuery() {
    // The column order here fixes the bind indexes 1 to 5 used below; changing the order of one
    // means changing the other to match.
    return "INSERT OR REPLACE INTO `events`(`eventId`,`adid`,`eventName`,`properties`,`timestamp`) VALUES (?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement __stmt,
      Event __value) {
    // Each null field is bound explicitly as NULL rather than passed to bindString.
    if (__value.getEventId() == null) {
      __stmt.bindNull(1);
    } else {
      __stmt.bindString(1, __value.getEventId());
    }
    if (__value.getAdid() == null) {
      __stmt.bindNull(2);
    } else {
      __stmt.bindString(2, __value.getAdid());
    }
    if (__value.getEventName() == null) {
      __stmt.bindNull(3);
    } else {
      __stmt.bindString(3, __value.getEventName());
    }
    final String _tmp;
    // properties is stored as JSON text from PropertyConverters, the same form the DAO reads back
    // with propertiesFromJson.
    _tmp = PropertyConverters.propertiesToJson(__value.getProperties());
    if (_tmp == null) {
      __stmt.bindNull(4);
    } else {
      __stmt.bindString(4, _tmp);
    }
    if (__value.getTimestamp() == null) {
      __stmt.bindNull(5);
    } else {
      __stmt.bindString(5, __value.getTimestamp());
    }
  }
}
