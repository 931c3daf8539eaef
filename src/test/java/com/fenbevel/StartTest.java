package com.fenbevel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import apiserver.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLoadsTheServersItemsAndOpensTheMainScreen() throws Exception {
        StubApiServer server = AppTestSupport.startServer();
        try {
            MainActivity main = AppTestSupport.startMainScreen();
            RecyclerView phrases = main.findViewById(R.id.phrasesRecyclerView);
            assertEquals("Good morning", ((TextView) phrases.getChildAt(0).findViewById(R.id.name)).getText().toString());
            RecyclerView questions = main.findViewById(R.id.questionsRecyclerView);
            assertEquals("Which proverb fits a wedding?", ((TextView) questions.getChildAt(2).findViewById(R.id.name)).getText().toString());
        } finally {
            AppTestSupport.destroyShownActivities();
            server.stop();
        }
    }

    @Test
    public void withoutServerSplashStaysAndSwapsItsLayoutAfter20Seconds() throws Exception {
        AppTestSupport.clearDatabase();
        AppTestSupport.pointAt("http://127.0.0.1:9/");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.linearLayout1).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, splash.findViewById(R.id.linearLayout1).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.linearLayout2).getVisibility());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
