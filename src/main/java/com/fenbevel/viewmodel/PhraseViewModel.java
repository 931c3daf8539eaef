/*
 * Holds the phrase list for the main screen. It builds a PhraseRepository from the application and
 * keeps that repository's LiveData for as long as the ViewModel lives.
 */
package com.fenbevel.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.fenbevel.models.Phrase;
import com.fenbevel.repository.PhraseRepository;

import java.util.List;

public class PhraseViewModel extends AndroidViewModel {
    private PhraseRepository repository;
    private LiveData<List<Phrase>> allPhrases;

    public PhraseViewModel(Application application) {
        super(application);
        // Uses the application context, since the ViewModel outlives activities.
        repository = new PhraseRepository(application.getApplicationContext());
        // Fetched once, so observers across configuration changes share a single LiveData.
        allPhrases = repository.getPhraseListLiveData();
    }

    public LiveData<List<Phrase>> getAllPhrases(){
        return allPhrases;
    }
}
