/*
 * Gives phrase data access through the DAO taken from the shared AppDatabase instance. Insert,
 * update, delete and delete-all each start a new AsyncTask whose doInBackground calls the matching
 * DAO method, so these calls return before the write is done. The full-list LiveData is fetched
 * once in the constructor and handed to every caller. getPhrase and getAllPhrasesLimit query the
 * DAO on every call and keep the latest result in a field.
 */
package com.fenbevel.repository;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.fenbevel.models.AppDatabase;
import com.fenbevel.models.Phrase;
import com.fenbevel.models.PhraseDao;

import java.util.List;

public class PhraseRepository {
    private PhraseDao phraseDao;
    private List<Phrase> phraseList;
    private LiveData<List<Phrase>> phraseListLiveData;
    private LiveData<Phrase> phraseLiveData;

    public PhraseRepository(Context context){
        AppDatabase database = AppDatabase.getInstance(context);
        phraseDao = database.phraseDao();
        // Fetched once here, so every caller of getPhraseListLiveData gets this same LiveData
        // object.
        phraseListLiveData = phraseDao.getAllPhrasesLiveData();
    }

    public void insert (Phrase phrase){
        // The phrase travels through execute as a one-element varargs array, which doInBackground
        // reads at index 0.
        new PhraseRepository.InsertPhraseAsyncTask(phraseDao).execute(phrase);
    }

    public void update (Phrase phrase){
        new PhraseRepository.UpdatePhraseAsyncTask(phraseDao).execute(phrase);
    }

    public void delete (Phrase phrase){
        new PhraseRepository.DeletePhraseAsyncTask(phraseDao).execute(phrase);
    }

    public void deleteAllPhrases(){
        new PhraseRepository.DeleteAllPhrasesAsyncTask(phraseDao).execute();
    }

    public LiveData<List<Phrase>> getPhraseListLiveData(){
        return phraseListLiveData;
    }

    /**
     * Each call asks the DAO for a new LiveData and overwrites phraseLiveData; a LiveData returned
     * earlier is left as it was.
     */
    public LiveData<Phrase> getPhrase(Integer id){
        phraseLiveData = phraseDao.getPhrase(id);
        return phraseLiveData;
    }

    /**
     * Unlike the writes, this runs the DAO query on the calling thread and returns the plain list
     * directly.
     */
    public List<Phrase> getAllPhrasesLimit(Integer limit){
        phraseList = phraseDao.getAllPhrasesLimit(limit);
        return phraseList;
    }

    /**
     * Static, so the task keeps only the DAO and no reference to the enclosing repository.
     */
    private static class InsertPhraseAsyncTask extends AsyncTask<Phrase, Void, Void> {
        private PhraseDao phraseDao;

        private InsertPhraseAsyncTask(PhraseDao phraseDao){
            this.phraseDao = phraseDao;
        }

        @Override
        protected Void doInBackground(Phrase... phrases) {
            // Only the first element is used, so any extra phrases passed to execute are ignored.
            phraseDao.insert(phrases[0]);
            return null;
        }
    }

    private static class UpdatePhraseAsyncTask extends AsyncTask<Phrase, Void, Void> {
        private PhraseDao phraseDao;

        private UpdatePhraseAsyncTask(PhraseDao phraseDao){
            this.phraseDao = phraseDao;
        }

        @Override
        protected Void doInBackground(Phrase... phrases) {
            phraseDao.update(phrases[0]);
            return null;
        }
    }

    private static class DeletePhraseAsyncTask extends AsyncTask<Phrase, Void, Void> {
        private PhraseDao phraseDao;

        private DeletePhraseAsyncTask(PhraseDao phraseDao){
            this.phraseDao = phraseDao;
        }

        @Override
        protected Void doInBackground(Phrase... phrases) {
            phraseDao.delete(phrases[0]);
            return null;
        }
    }

    /**
     * Takes no input, which matches the argument-free execute() call in deleteAllPhrases.
     */
    private static class DeleteAllPhrasesAsyncTask extends AsyncTask<Void, Void, Void> {
        private PhraseDao phraseDao;

        private DeleteAllPhrasesAsyncTask(PhraseDao phraseDao){
            this.phraseDao = phraseDao;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            phraseDao.deleteAllPhrases();
            return null;
        }
    }
}
