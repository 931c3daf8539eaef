/*
 * Checks three paths of the splash screen. With the stub server up, it loads the items and ends on
 * the main screen. With no server reachable, it stays and, after 20 seconds of main-looper time,
 * swaps its visible layout without starting another screen; left early, it starts nothing
 * afterwards. The no-server tests clear the database, point the app at an address expected not to
 * answer, and drive time with Robolectric's idle calls on the main looper.
 */
package com.fenbevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevel.models.Phrase;
import com.fenbevel.repository.PhraseRepository;
import com.fenbevel.viewmodel.PhraseViewModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import apiserver.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLoadsTheServersItemsAndOpensTheMainScreen() throws Exception {
        StubApiServer server = AppTestSupport.startServer();
        try {
            MainActivity main = AppTestSupport.startMainScreen();
            RecyclerView phrases = main.findViewById(R.id.phrasesRecyclerView);
            // The names of the first phrase and the third question come from the server's sample
            // data.
            assertEquals("Good morning", ((TextView) phrases.getChildAt(0).findViewById(R.id.name)).getText().toString());
            RecyclerView questions = main.findViewById(R.id.questionsRecyclerView);
            assertEquals("Which proverb fits a wedding?", ((TextView) questions.getChildAt(2).findViewById(R.id.name)).getText().toString());
        } finally {
            // In finally, so a failed assertion still releases the activities and the server.
            AppTestSupport.destroyShownActivities();
            server.stop();
        }
    }

    @Test
    public void withoutServerSplashStaysAndSwapsItsLayoutAfter20Seconds() throws Exception {
        // Emptied so that only the server could supply items.
        AppTestSupport.clearDatabase();
        AppTestSupport.pointAt("http://127.0.0.1:9/");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // At 19 s the first layout is still shown; after 2 more seconds, at 21 s, it is gone and
        // the second is shown, so the swap falls between those two points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.linearLayout1).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, splash.findViewById(R.id.linearLayout1).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.linearLayout2).getVisibility());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    /** Back is pressed on the splash after it has seen the stored phrases, before its check. */
    @Test
    public void leavingTheSplashStopsItsChecks() throws Exception {
        AppTestSupport.clearDatabase();
        AppTestSupport.pointAt("http://127.0.0.1:9/");
        // One stored phrase, so the splash's phrase list becomes non-empty while the server stays
        // unreachable.
        new PhraseRepository(RuntimeEnvironment.getApplication()).insert(new Gson().fromJson("{'id': 1, 'name': 'Stored'}", Phrase.class));
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // With the splash as owner, the provider gives the view model scoped to it, the same one
        // the splash gets if it asks for PhraseViewModel.
        LiveData<List<Phrase>> seen = new ViewModelProvider(splash.get()).get(PhraseViewModel.class).getAllPhrases();
        long deadline = System.currentTimeMillis() + 20000;
        // Idles the main looper and sleeps 10 ms per round until the stored phrase shows, failing
        // after 20 s of real time.
        while (seen.getValue() == null || seen.getValue().isEmpty()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The splash is paused, stopped and destroyed before 2 s of looper time pass, so any check
        // it had scheduled runs after it is gone and must start no activity.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
    }
}
