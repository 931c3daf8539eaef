/*
 * Exercises the app's local store under Robolectric by writing phrases, proverbs, places and
 * questions through their repositories and view models and reading them back. Model objects are
 * built from JSON literals with Gson. List and item LiveData are watched through observeForever
 * into AtomicReferences, and waitFor polls those references until the asynchronous writes become
 * visible. Direct limit reads go through inBackground.
 */
package com.fenbevel;

import static com.fenbevel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fenbevel.models.Phrase;
import com.fenbevel.models.Place;
import com.fenbevel.models.Proverb;
import com.fenbevel.models.Question;
import com.fenbevel.repository.PhraseRepository;
import com.fenbevel.repository.PlaceRepository;
import com.fenbevel.repository.ProverbRepository;
import com.fenbevel.repository.QuestionRepository;
import com.fenbevel.viewmodel.PhraseViewModel;
import com.fenbevel.viewmodel.ProverbViewModel;
import com.fenbevel.viewmodel.QuestionViewModel;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

/** The local store: the four tables through their repositories and view models. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {
    /**
     * The Robolectric application, handed to every repository and view model constructor in this
     * class.
     */
    private Application app;

    @Before
    public void emptyStore() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Without this, rows left by another test would change the sizes asserted below, such as
        // the two phrases or the empty lists after deletion.
        AppTestSupport.clearDatabase();
    }

    private static <T> T item(Class<T> type, String json) {
        // Gson parses leniently here, so the single-quoted JSON is accepted; only the fields named
        // in the literal are read from it, so a test states just the id, the name and the values
        // it checks.
        return new Gson().fromJson(json, type);
    }

    private static <T> AtomicReference<T> observe(LiveData<T> data) {
        // Holds null until the LiveData first delivers a value, which is why the first wait on
        // each reference checks for null.
        AtomicReference<T> latest = new AtomicReference<>();
        // observeForever needs no lifecycle owner and is never removed here, so the reference
        // follows every later change for the rest of the test.
        data.observeForever(latest::set);
        return latest;
    }

    /** Room refuses reads on the main thread, the test's. */
    private static <T> T inBackground(Callable<T> read) throws Exception {
        // get() blocks the test thread until the read finishes; a failure inside the read comes
        // back as an ExecutionException and fails the test.
        return Executors.newSingleThreadExecutor().submit(read).get();
    }

    @Test
    public void phrasesAreInsertedReplacedUpdatedReadAndDeleted() throws Exception {
        PhraseRepository repository = new PhraseRepository(app);
        AtomicReference<List<Phrase>> phrases = observe(new PhraseViewModel(app).getAllPhrases());
        // This phrase carries nested tags and comments, so the two assertions after the wait check
        // that those lists are stored and read back with the row.
        repository.insert(item(Phrase.class, "{'id': 1, 'name': 'Hello', 'tags': [{'tag': 'greeting'}], 'comments': [{'comment': 'Nice'}]}"));
        repository.insert(item(Phrase.class, "{'id': 2, 'name': 'Bye'}"));
        // The checks read index 0 as the phrase with id 1, so they rely on the list coming back in
        // the order 1, 2.
        waitFor(() -> phrases.get() != null && phrases.get().size() == 2);
        assertEquals("greeting", phrases.get().get(0).getTags().get(0).getTag());
        assertEquals("Nice", phrases.get().get(0).getComments().get(0).getComment());

        // Inserting id 1 again replaces the stored row instead of adding one: the wait below
        // expects still two phrases, the first now named Hi.
        repository.insert(item(Phrase.class, "{'id': 1, 'name': 'Hi'}"));
        // update changes the existing id 2 row, so its upvotes read back as 5.
        repository.update(item(Phrase.class, "{'id': 2, 'name': 'Bye', 'upvotes': 5}"));
        waitFor(() -> phrases.get().size() == 2 && phrases.get().get(0).getName().equals("Hi") && phrases.get().get(1).getUpvotes() == 5);
        AtomicReference<Phrase> second = observe(repository.getPhrase(2));
        waitFor(() -> second.get() != null && second.get().getName().equals("Bye"));
        // Two rows are stored, so a limit of 1 returns exactly one.
        assertEquals(1, inBackground(() -> repository.getAllPhrasesLimit(1)).size());

        // Deletes the phrase shown first (id 1, now Hi); the list drops to one before
        // deleteAllPhrases empties it.
        repository.delete(phrases.get().get(0));
        waitFor(() -> phrases.get().size() == 1);
        repository.deleteAllPhrases();
        waitFor(() -> phrases.get().isEmpty());
    }

    @Test
    public void proverbsAreInsertedUpdatedReadAndDeletedThroughTheirViewModel() throws Exception {
        ProverbViewModel viewModel = new ProverbViewModel(app);
        AtomicReference<List<Proverb>> proverbs = observe(viewModel.getAllProverbs());
        viewModel.insert(item(Proverb.class, "{'id': 1, 'name': 'Owl', 'tags': [{'tag': 'wisdom'}]}"));
        viewModel.insert(item(Proverb.class, "{'id': 2, 'name': 'River'}"));
        // Issued right after the inserts without waiting; the wait expects id 2 at index 1 with 3
        // downvotes, so it relies on the writes taking effect in call order.
        viewModel.update(item(Proverb.class, "{'id': 2, 'name': 'River', 'downvotes': 3}"));
        waitFor(() -> proverbs.get() != null && proverbs.get().size() == 2 && proverbs.get().get(1).getDownvotes() == 3);
        assertEquals("wisdom", proverbs.get().get(0).getTags().get(0).getTag());
        // A separate repository instance reads the same table the view model wrote: a limit of 5
        // over two rows gives 2.
        assertEquals(2, inBackground(() -> new ProverbRepository(app).getAllProverbsLimit(5)).size());

        viewModel.delete(proverbs.get().get(1));
        waitFor(() -> proverbs.get().size() == 1);
        viewModel.deleteAllProverbs();
        waitFor(() -> proverbs.get().isEmpty());
    }

    @Test
    public void placesAndQuestionsAreInsertedUpdatedAndCleared() throws Exception {
        PlaceRepository places = new PlaceRepository(app);
        QuestionRepository questions = new QuestionRepository(app);
        // Places are watched through the repository's LiveData, questions through the view
        // model's.
        AtomicReference<List<Place>> storedPlaces = observe(places.getPlaceListLiveData());
        AtomicReference<List<Question>> storedQuestions = observe(new QuestionViewModel(app).getAllQuestions());
        places.insert(item(Place.class, "{'id': 1, 'name': 'Lake', 'image': 'lake.png', 'comments': [{'comment': 'Cold'}]}"));
        places.update(item(Place.class, "{'id': 1, 'name': 'Lake', 'image': 'lake.png', 'upvotes': 4}"));
        questions.insert(item(Question.class, "{'id': 7, 'name': 'When?'}"));
        // The update adds a comments list that the insert lacked; the wait checks it is stored,
        // with size 1.
        questions.update(item(Question.class, "{'id': 7, 'name': 'When?', 'comments': [{'comment': 'Now'}]}"));
        // One combined wait covers both tables' writes before any assertion reads them.
        waitFor(() -> storedPlaces.get() != null && storedPlaces.get().size() == 1 && storedPlaces.get().get(0).getUpvotes() == 4
                && storedQuestions.get() != null && storedQuestions.get().size() == 1
                && storedQuestions.get().get(0).getComments().size() == 1);
        // The image survives the update because the update's JSON repeats it.
        assertEquals("lake.png", storedPlaces.get().get(0).getImage());

        places.deleteAllPlaces();
        questions.deleteAllQuestions();
        waitFor(() -> storedPlaces.get().isEmpty() && storedQuestions.get().isEmpty());
    }
}
