/*
 * Declares the Room queries and writes for the events table: reading the newest rows, looking up
 * by id, counting, listing, deleting and inserting.
 */
package com.evsatec.insights.storage.events;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.evsatec.insights.repo.entities.Event;

import java.util.List;

@Dao
public interface EventDao {

    @Query("SELECT * FROM events LIMIT :limit  OFFSET (SELECT COUNT(*) FROM events)-:limit")
    List<Event> getLastEvents(int limit);

    @Query("SELECT * FROM events WHERE eventId IN (:uuid)")
    List<Event> getByIds(String... uuid);

    @Delete
    void deleteEvent(Event event);

    @Delete
    void deleteEvents(List<Event> events);

    /**
     * A row that conflicts on a unique key is replaced rather than making the insert fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertEvents(Event... messages);

    @Query("SELECT COUNT(*) FROM events")
    int count();

    @Query("SELECT * FROM events")
    List<Event> getAll();

}
