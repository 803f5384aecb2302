/*
 * Room database over the single events table at schema version 2, exposing the DAO that reads and
 * writes Event rows.
 */
package com.evsatec.insights.repo.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.evsatec.insights.repo.entities.Event;
import com.evsatec.insights.storage.events.EventDao;

@Database(entities = Event.class, version = 2, exportSchema = false)
public abstract class EventDatabase extends RoomDatabase {

    public abstract EventDao getEventDao();

}
