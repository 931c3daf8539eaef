/*
 * Gives the main screen its question list. The constructor makes a QuestionRepository and keeps
 * its LiveData for the life of the ViewModel.
 */
package com.fenbevel.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.fenbevel.models.Question;
import com.fenbevel.repository.QuestionRepository;

import java.util.List;

public class QuestionViewModel extends AndroidViewModel {
    private QuestionRepository repository;
    private LiveData<List<Question>> allQuestions;

    public QuestionViewModel(Application application) {
        super(application);
        // Application context only, so no activity is held past its destruction.
        repository = new QuestionRepository(application.getApplicationContext());
        // The same LiveData object is returned by every getAllQuestions call, whichever activity
        // observes it.
        allQuestions = repository.getQuestionListLiveData();
    }

    public LiveData<List<Question>> getAllQuestions(){
        return allQuestions;
    }
}
