/*
 * Room DAO for the places table: insert-or-replace, update, delete-all, and a LiveData of every
 * row.
 */
package com.fenbevel.models;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface PlaceDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Place place);

    /**
     * Matches by primary key, and changes nothing when no row has that id.
     */
    @Update
    void update(Place place);

    @Query("DELETE FROM places")
    void deleteAllPlaces();

    @Query("SELECT * FROM places")
    LiveData<List<Place>> getAllPlaces();
}
