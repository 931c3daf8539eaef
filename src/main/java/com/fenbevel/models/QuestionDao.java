/*
 * Room DAO for the questions table: insert-or-replace, update, delete-all, and a LiveData of every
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
public interface QuestionDao {
    /**
     * REPLACE keeps a re-fetched question from failing on its existing id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Question question);

    @Update
    void update(Question question);

    @Query("DELETE FROM questions")
    void deleteAllQuestions();

    /**
     * Room re-runs the query and emits again after each change to the questions table.
     */
    @Query("SELECT * FROM questions")
    LiveData<List<Question>> getAllQuestions();
}
