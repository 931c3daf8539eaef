/*
 * Declares the Room database over the four Post tables, with Converters storing their list fields.
 * getInstance builds it lazily once per process.
 */
package com.fenbevel.models;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

/**
 * The local store of the four tables, one instance per process.
 */
@Database(entities = {Phrase.class, Proverb.class, Place.class, Question.class}, version = 1, exportSchema = false)
@TypeConverters(Converters.class)
public abstract class AppDatabase extends RoomDatabase {
    // Shared by every DAO user in the process, which is why the tests have to clear tables between
    // runs.
    private static AppDatabase instance;

    public abstract PhraseDao phraseDao();

    public abstract ProverbDao proverbDao();

    public abstract PlaceDao placeDao();

    public abstract QuestionDao questionDao();

    // synchronized keeps two threads from building two databases. The application context keeps
    // the instance from holding on to an activity. Room by default rejects queries on the main
    // thread, which is why the repositories write through AsyncTask.
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            // Schema version 1 with no migrations added.
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "fenbevel_database")
                    .build();
        }
        return instance;
    }
}
