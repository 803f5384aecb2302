/*
 * Deletes an event's row by matching its eventId alone; none of the other fields of the Event are
 * bound.
 */
package com.evsatec.insights.storage.events;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evsatec.insights.repo.entities.Event;

class EventDeletionAdapter extends EntityDeletionOrUpdateAdapter<Event> {
  final EventDaoImpl __EventDaoImpl;

  EventDeletionAdapter(EventDaoImpl daoImpl, RoomDatabase __db) {
    super(__db);
    this.__EventDaoImpl=daoImpl;
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `events` WHERE `eventId` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement __stmt, Event __value) {
    // A null eventId binds NULL, and = NULL matches no row, so such an event deletes nothing.
    if (__value.getEventId() == null) {
      __stmt.bindNull(1);
    } else {
      __stmt.bindString(1, __value.getEventId());
    }
  }
}
