/*
 * Room DAO for the phrases table. It offers writes, a LiveData of all rows or of one row, and a
 * plain limited read.
 */
package com.fenbevel.models;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface PhraseDao {
    /**
     * REPLACE means inserting a phrase whose id already exists overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Phrase phrase);

    @Update
    void update(Phrase phrase);

    @Delete
    void delete(Phrase phrase);

    @Query("DELETE FROM phrases")
    void deleteAllPhrases();

    @Query("SELECT * FROM phrases")
    LiveData<List<Phrase>> getAllPhrasesLiveData();

    /**
     * Emits null while no row has that id, and emits again when the row appears or changes.
     */
    @Query("SELECT * FROM phrases WHERE id = :id")
    LiveData<Phrase> getPhrase(Integer id);

    /**
     * Returns a plain list, so it runs on the calling thread. With no ORDER BY, LIMIT 3 returns up
     * to three rows in no guaranteed order.
     */
    @Query("SELECT * FROM phrases LIMIT :limit")
    List<Phrase> getAllPhrasesLimit(Integer limit);
}
