/*
 * Room DAO for the proverbs table. It is the same shape as PhraseDao, without the single-row
 * lookup.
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
public interface ProverbDao {
    /**
     * A proverb with an existing id replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Proverb proverb);

    @Update
    void update(Proverb proverb);

    /**
     * Deletes by primary key only; the other fields are ignored.
     */
    @Delete
    void delete(Proverb proverb);

    @Query("DELETE FROM proverbs")
    void deleteAllProverbs();

    @Query("SELECT * FROM proverbs")
    LiveData<List<Proverb>> getAllProverbs();

    /**
     * A synchronous read capped at limit rows, with no set order.
     */
    @Query("SELECT * FROM proverbs LIMIT :limit")
    List<Proverb> getAllProverbsLimit(Integer limit);
}
