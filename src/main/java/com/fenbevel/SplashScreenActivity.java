/*
 * Keeps the splash screen up while it refreshes local data, then opens MainActivity. onCreate
 * observes cached phrases through PhraseViewModel and starts four independent API requests. Each
 * request fetches up to 12 phrases, proverbs, places or questions and replaces the matching
 * repository's contents. A one-second poll opens MainActivity and finishes once the observed
 * phrase list is non-empty, and a separate timer swaps two layouts after 20 seconds. All timed
 * tasks run on one Handler, which onDestroy clears.
 */
package com.fenbevel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.fenbevel.api.ApiClient;
import com.fenbevel.api.ApiInterface;
import com.fenbevel.models.Phrase;
import com.fenbevel.models.Place;
import com.fenbevel.models.Proverb;
import com.fenbevel.models.Question;
import com.fenbevel.repository.PhraseRepository;
import com.fenbevel.repository.PlaceRepository;
import com.fenbevel.repository.ProverbRepository;
import com.fenbevel.repository.QuestionRepository;
import com.fenbevel.viewmodel.PhraseViewModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenActivity extends AppCompatActivity {

    private ApiInterface apiInterface;

    private PhraseViewModel phraseViewModel;

    /**
     * Filled only by the observer in getPhrasesFromDb; the API callbacks write to the repository
     * and never touch this list.
     */
    private List<Phrase> phrases;

    private PhraseRepository phraseRepository;

    private ProverbRepository proverbRepository;

    private PlaceRepository placeRepository;

    private QuestionRepository questionRepository;

    private boolean dataLoaded;

    /**
     * A Handler built with no arguments binds to the creating thread's Looper, here the main
     * thread, so its runnables may touch views.
     */
    private final Handler handler = new Handler();

    public SplashScreenActivity()
    {
        this.phrases = new ArrayList<>();
        this.dataLoaded = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // The repositories are created before any request is enqueued, because the response
        // callbacks use them.
        this.phraseRepository = new PhraseRepository(this);

        this.proverbRepository = new ProverbRepository(this);

        this.placeRepository = new PlaceRepository(this);

        this.questionRepository = new QuestionRepository(this);

        // The observer is registered before the requests start; the requests then run concurrently
        // and may finish in any order.
        getPhrasesFromDb();

        getPhrasesFromApi();

        getProverbsFromApi();

        getPlacesFromApi();

        getQuestionsFromApi();

        startApp();

        // If the splash is still open after 20000 ms, linearLayout2 is shown in place of
        // linearLayout1; leaving earlier cancels this in onDestroy.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout linearLayout1 = findViewById(R.id.linearLayout1);
                linearLayout1.setVisibility(View.GONE);

                LinearLayout linearLayout2 = findViewById(R.id.linearLayout2);
                linearLayout2.setVisibility(View.VISIBLE);
            }
        }, 20000);
    }

    private void getPhrasesFromDb(){
        phraseViewModel = new ViewModelProvider(this).get(PhraseViewModel.class);
        phraseViewModel.getAllPhrases().observe(this, new Observer<List<Phrase>>() {
            @Override
            public void onChanged(List<Phrase> phraseList) {
                // Each emission is appended without clearing the list, so repeated emissions add
                // their items again.
                phrases.addAll(phraseList);
            }
        });
    }

    private void getPhrasesFromApi() {
        this.apiInterface = ApiClient.getInstance().create(ApiInterface.class);
        // Asks for at most 12 phrases. Each of the four fetch methods overwrites the shared
        // apiInterface field, but each builds its own call at once.
        Call<List<Phrase>> call = this.apiInterface.getPhrasesLimit(12);

        call.enqueue(new Callback<List<Phrase>>() {
            @Override
            public void onResponse(Call<List<Phrase>> call, Response<List<Phrase>> response) {
                if(response.body() != null) {
                    List<Phrase> phrases = response.body();
                    // Any non-null body, even an empty list, first clears all stored phrases, so
                    // an empty reply leaves the table empty.
                    phraseRepository.deleteAllPhrases();
                    for (Phrase phrase : phrases) {
                        phraseRepository.insert(phrase);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Phrase>> call, Throwable t) {
                // On failure the stored phrases are left as they were, and the message goes only
                // to standard output.
                System.out.println("Failed");
            }
        });
    }

    private void getProverbsFromApi() {
        this.apiInterface = ApiClient.getInstance().create(ApiInterface.class);
        Call<List<Proverb>> call = this.apiInterface.getProverbsLimit(12);

        call.enqueue(new Callback<List<Proverb>>() {
            @Override
            public void onResponse(Call<List<Proverb>> call, Response<List<Proverb>> response) {
                if(response.body() != null) {
                    List<Proverb> proverbList = response.body();
                    // Same replace-all rule as for phrases: old proverbs are deleted, then each
                    // returned one is inserted in list order.
                    proverbRepository.deleteAllProverbs();
                    for (Proverb proverb : proverbList) {
                        proverbRepository.insert(proverb);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Proverb>> call, Throwable t) {
                System.out.println("Failed");
            }
        });
    }

    private void getPlacesFromApi() {
        this.apiInterface = ApiClient.getInstance().create(ApiInterface.class);
        Call<List<Place>> call = this.apiInterface.getPlacesLimit(12);

        call.enqueue(new Callback<List<Place>>() {
            @Override
            public void onResponse(Call<List<Place>> call, Response<List<Place>> response) {
                if(response.body() != null) {
                    List<Place> placeList = response.body();
                    // Places follow the same rule; a null body, as with an error status, keeps the
                    // old rows.
                    placeRepository.deleteAllPlaces();
                    for (Place place : placeList) {
                        placeRepository.insert(place);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Place>> call, Throwable t) {
                System.out.println("Failed");
            }
        });
    }

    private void getQuestionsFromApi() {
        this.apiInterface = ApiClient.getInstance().create(ApiInterface.class);
        Call<List<Question>> call = this.apiInterface.getQuestionsLimit(12);

        call.enqueue(new Callback<List<Question>>() {
            @Override
            public void onResponse(Call<List<Question>> call, Response<List<Question>> response) {
                if(response.body() != null) {
                    List<Question> questionList = response.body();
                    questionRepository.deleteAllQuestions();
                    for (Question question : questionList) {
                        questionRepository.insert(question);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Question>> call, Throwable t) {
                System.out.println("Failed");
            }
        });
    }

    /**
     * Rechecks every 1000 ms. If no phrase ever arrives, it keeps rescheduling itself and the
     * splash never closes; leaving the splash stops it.
     */
    private void startApp() {

        // Check every second until phrases are available, then open the main screen
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Only the in-memory list is checked, so MainActivity opens once the database
                // observer has delivered at least one phrase.
                if (!phrases.isEmpty()){
                    startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));

                    // Finishing takes the splash off the back stack and leads to onDestroy, which
                    // cancels the 20-second timer.
                    finish();
                } else{
                    // This call only posts a fresh delayed runnable and returns, so the main
                    // thread is never blocked and the stack does not grow.
                    startApp();
                }
            }
        }, 1000);

    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler, covering both
        // the poll and the layout timer.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
