/*
 * Gives proverb data access through the DAO from the shared AppDatabase instance. The four write
 * operations each run in a new AsyncTask, so callers return before the DAO call completes. The
 * list LiveData is obtained once at construction and shared. getAllProverbsLimit instead queries
 * synchronously on the caller's thread and stores the result in proverbList before returning it.
 */
package com.fenbevel.repository;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.fenbevel.models.AppDatabase;
import com.fenbevel.models.Proverb;
import com.fenbevel.models.ProverbDao;

import java.util.List;

public class ProverbRepository {
    private ProverbDao proverbDao;
    private List<Proverb> proverbList;
    private LiveData<List<Proverb>> proverbsListLiveData;

    public ProverbRepository(Context context){
        AppDatabase database = AppDatabase.getInstance(context);
        proverbDao = database.proverbDao();
        // Created once, so every observer that calls getProverbsListLiveData watches the same
        // object.
        proverbsListLiveData = proverbDao.getAllProverbs();
    }

    public void insert (Proverb proverb){
        // The single proverb becomes element 0 of the varargs array given to doInBackground.
        new InsertProverbAsyncTask(proverbDao).execute(proverb);
    }

    public void update (Proverb proverb){
        new UpdateProverbAsyncTask(proverbDao).execute(proverb);
    }

    public void delete (Proverb proverb){
        new DeleteProverbAsyncTask(proverbDao).execute(proverb);
    }

    public void deleteAllProverbs(){
        new DeleteAllProverbsAsyncTask(proverbDao).execute();
    }

    public LiveData<List<Proverb>> getProverbsListLiveData(){
        return proverbsListLiveData;
    }

    /**
     * Blocks the calling thread until the DAO returns; the field only keeps the latest result.
     */
    public List<Proverb> getAllProverbsLimit(Integer limit){
        proverbList = proverbDao.getAllProverbsLimit(limit);
        return proverbList;
    }

    /**
     * Static nested class, so a running task holds the DAO but not the repository.
     */
    private static class InsertProverbAsyncTask extends AsyncTask<Proverb, Void, Void> {
        private ProverbDao proverbDao;

        private InsertProverbAsyncTask(ProverbDao proverbDao){
            this.proverbDao = proverbDao;
        }

        @Override
        protected Void doInBackground(Proverb... proverbs) {
            // Extra arguments passed to execute are never read; only index 0 is inserted.
            proverbDao.insert(proverbs[0]);
            return null;
        }
    }

    private static class UpdateProverbAsyncTask extends AsyncTask<Proverb, Void, Void> {
        private ProverbDao proverbDao;

        private UpdateProverbAsyncTask(ProverbDao proverbDao){
            this.proverbDao = proverbDao;
        }

        @Override
        protected Void doInBackground(Proverb... proverbs) {
            proverbDao.update(proverbs[0]);
            return null;
        }
    }


    private static class DeleteProverbAsyncTask extends AsyncTask<Proverb, Void, Void> {
        private ProverbDao proverbDao;

        private DeleteProverbAsyncTask(ProverbDao proverbDao){
            this.proverbDao = proverbDao;
        }

        @Override
        protected Void doInBackground(Proverb... proverbs) {
            proverbDao.delete(proverbs[0]);
            return null;
        }
    }

    /**
     * Declared with Void input, so execute() is called with no arguments.
     */
    private static class DeleteAllProverbsAsyncTask extends AsyncTask<Void, Void, Void> {
        private ProverbDao proverbDao;

        private DeleteAllProverbsAsyncTask(ProverbDao proverbDao){
            this.proverbDao = proverbDao;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            proverbDao.deleteAllProverbs();
            return null;
        }
    }
}
