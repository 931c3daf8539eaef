/*
 * View model that builds a ProverbRepository from the application context and forwards insert,
 * update, delete and delete-all calls to it unchanged. The full proverb list LiveData is read from
 * the repository once in the constructor, and getAllProverbs returns that same object. Observers
 * therefore all share one source.
 */
package com.fenbevel.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.fenbevel.models.Proverb;
import com.fenbevel.repository.ProverbRepository;

import java.util.List;

public class ProverbViewModel extends AndroidViewModel {
    private ProverbRepository repository;
    private LiveData<List<Proverb>> allProverbs;
    private LiveData<List<Proverb>> proverbsByCategory;

    public ProverbViewModel(Application application) {
        super(application);
        // The repository is created per view model instance, but it draws its DAO from the single
        // AppDatabase instance.
        repository = new ProverbRepository(application.getApplicationContext());
        allProverbs = repository.getProverbsListLiveData();
    }

    public void insert(Proverb proverb){
        repository.insert(proverb);
    }

    public void update(Proverb proverb){
        repository.update(proverb);
    }

    public void delete(Proverb proverb){
        repository.delete(proverb);
    }

    public void deleteAllProverbs(){
        repository.deleteAllProverbs();
    }

    public LiveData<List<Proverb>> getAllProverbs(){
        return allProverbs;
    }
}
