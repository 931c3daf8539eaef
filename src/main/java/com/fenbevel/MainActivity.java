/*
 * Builds the main screen as four vertical RecyclerViews. Each one starts empty and is refilled by
 * an observer whenever its table's LiveData emits. Phrases, proverbs and questions come through
 * ViewModels, while places come straight from a PlaceRepository. Every list follows the same
 * order: make the adapter, attach it through showList, then observe the data.
 */
package com.fenbevel;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevel.adapters.PhraseAdapter;
import com.fenbevel.adapters.PlaceAdapter;
import com.fenbevel.adapters.ProverbAdapter;
import com.fenbevel.adapters.QuestionAdapter;
import com.fenbevel.repository.PlaceRepository;
import com.fenbevel.viewmodel.PhraseViewModel;
import com.fenbevel.viewmodel.ProverbViewModel;
import com.fenbevel.viewmodel.QuestionViewModel;

import java.util.ArrayList;

/**
 * Main screen: the stored phrases, proverbs, places and questions, each list fed from the
 * database's LiveData, so that a change to a table shows at once.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before showList, whose findViewById needs the inflated layout.
        setContentView(R.layout.activity_main);

        // The empty list is only a starting value, and the first LiveData emission replaces it
        // through setPhraseList.
        PhraseAdapter phraseAdapter = new PhraseAdapter(this, new ArrayList<>());
        showList(R.id.phrasesRecyclerView, phraseAdapter);
        // observe(this, ...) ties the observer to the activity's lifecycle. Updates arrive only
        // while the activity is started, and the observer is removed on destroy. The ViewModel
        // outlives configuration changes, so its LiveData is not rebuilt on rotation.
        new ViewModelProvider(this).get(PhraseViewModel.class).getAllPhrases().observe(this, phraseAdapter::setPhraseList);

        ProverbAdapter proverbAdapter = new ProverbAdapter(this, new ArrayList<>());
        showList(R.id.proverbsRecyclerView, proverbAdapter);
        new ViewModelProvider(this).get(ProverbViewModel.class).getAllProverbs().observe(this, proverbAdapter::setProverbs);

        PlaceAdapter placeAdapter = new PlaceAdapter(this, new ArrayList<>());
        showList(R.id.placesRecyclerView, placeAdapter);
        // There is no ViewModel here, so each onCreate makes a new repository and with it a new
        // LiveData query.
        new PlaceRepository(this).getPlaceListLiveData().observe(this, placeAdapter::setPlaces);

        QuestionAdapter questionAdapter = new QuestionAdapter(this, new ArrayList<>());
        showList(R.id.questionsRecyclerView, questionAdapter);
        new ViewModelProvider(this).get(QuestionViewModel.class).getAllQuestions().observe(this, questionAdapter::setQuestions);
    }

    /**
     * LinearLayoutManager's default orientation is vertical, which stacks the cards top to bottom.
     */
    private void showList(int recyclerViewId, RecyclerView.Adapter<?> adapter) {
        RecyclerView recyclerView = findViewById(recyclerViewId);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }
}
