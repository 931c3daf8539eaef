/*
 * Sits between callers and PlaceDao. Each write is handed to its own single-use AsyncTask, because
 * Room rejects writes on the main thread. Reads go through one LiveData query that is made in the
 * constructor and returned on every call. A caller writes through insert, update or
 * deleteAllPlaces, and the change then comes back to observers through that LiveData.
 */
package com.fenbevel.repository;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.fenbevel.models.AppDatabase;
import com.fenbevel.models.Place;
import com.fenbevel.models.PlaceDao;

import java.util.List;

/**
 * Wraps PlaceDao: writes run on AsyncTask background threads, and the list is read as LiveData.
 */
public class PlaceRepository {
    private PlaceDao placeDao;
    /**
     * Created once here, so every caller of getPlaceListLiveData shares the same query and its
     * observers.
     */
    private LiveData<List<Place>> placeListLiveData;

    public PlaceRepository(Context context){
        AppDatabase database = AppDatabase.getInstance(context);
        placeDao = database.placeDao();
        placeListLiveData = placeDao.getAllPlaces();
    }

    public void insert (Place place){
        // AsyncTask.execute runs tasks one at a time on a shared serial executor, so writes apply
        // in the order they were called. The method returns before the write is done.
        new InsertPlaceAsyncTask(placeDao).execute(place);
    }

    public void update (Place place){
        new UpdatePlaceAsyncTask(placeDao).execute(place);
    }

    public void deleteAllPlaces(){
        new DeleteAllPlacesAsyncTask(placeDao).execute();
    }

    public LiveData<List<Place>> getPlaceListLiveData(){
        return placeListLiveData;
    }

    /**
     * Static so that the task holds only the DAO, not the repository or its caller.
     */
    private static class InsertPlaceAsyncTask extends AsyncTask<Place, Void, Void> {
        private PlaceDao placeDao;

        private InsertPlaceAsyncTask(PlaceDao placeDao){
            this.placeDao = placeDao;
        }

        @Override
        protected Void doInBackground(Place... places) {
            // Only the first argument is written, since insert passes exactly one place.
            placeDao.insert(places[0]);
            return null;
        }
    }

    private static class UpdatePlaceAsyncTask extends AsyncTask<Place, Void, Void> {
        private PlaceDao placeDao;

        private UpdatePlaceAsyncTask(PlaceDao placeDao){
            this.placeDao = placeDao;
        }

        @Override
        protected Void doInBackground(Place... places) {
            // Updates by id, and has no effect if the place was never inserted.
            placeDao.update(places[0]);
            return null;
        }
    }

    private static class DeleteAllPlacesAsyncTask extends AsyncTask<Void, Void, Void> {
        private PlaceDao placeDao;

        private DeleteAllPlacesAsyncTask(PlaceDao placeDao){
            this.placeDao = placeDao;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Empties the places table, after which the LiveData emits an empty list.
            placeDao.deleteAllPlaces();
            return null;
        }
    }
}
