package com.fenbevel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevel.models.AppDatabase;
import com.fenbevel.utilities.AppDataStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import apiserver.StubApiServer;

/**
 * What the tests share: the stub API server with the sample data, the wait for the app's
 * background work, and the way from the launcher to the main screen.
 */
public final class AppTestSupport {
    private static final List<ActivityController<?>> shown = new ArrayList<>();

    private AppTestSupport() {
    }

    /** Starts a stub server with fresh sample data and points AppDataStore's URLs at it. */
    public static StubApiServer startServer() throws Exception {
        StubApiServer server = new StubApiServer(Paths.get("stubs/server/sample.json"));
        pointAt("http://127.0.0.1:" + server.start(0) + "/");
        return server;
    }

    public static void pointAt(String serverUrl) {
        AppDataStore.getInstance().setServerAPIUrl(serverUrl + "api/");
        AppDataStore.getInstance().setImageUrl(serverUrl + "images/");
        AppDataStore.getInstance().setAudioUrl(serverUrl + "uploads/");
    }

    /** Empties the tables, which outlive a test in the process-wide database. */
    public static void clearDatabase() throws Exception {
        AppDatabase database = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        Executors.newSingleThreadExecutor().submit(database::clearAllTables).get();
    }

    /**
     * Runs the main looper, its clock going with the real one, until the condition holds, failing
     * after 20 s.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** The activity that the given one has started, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(intent != null && intent.getComponent().getClassName().equals(type.getName()));
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shown.add(controller);
        return controller.get();
    }

    /** Ends the activities that next() showed, so that none observes the tables of a later test. */
    public static void destroyShownActivities() {
        for (ActivityController<?> controller : shown) {
            controller.pause().stop().destroy();
        }
        shown.clear();
    }

    /** From the splash screen, over the server's data, to the main screen with all four lists. */
    public static MainActivity startMainScreen() throws Exception {
        clearDatabase();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = next(splash, MainActivity.class);
        waitFor(() -> count(main, R.id.phrasesRecyclerView) == 4 && count(main, R.id.proverbsRecyclerView) == 3
                && count(main, R.id.placesRecyclerView) == 3 && count(main, R.id.questionsRecyclerView) == 3);
        return main;
    }

    public static int count(Activity activity, int recyclerViewId) {
        RecyclerView list = activity.findViewById(recyclerViewId);
        return list.getChildCount();
    }

    /** The card at the position of a list, as shown now. */
    public static View card(Activity activity, int recyclerViewId, int position) {
        RecyclerView list = activity.findViewById(recyclerViewId);
        return list.getChildAt(position);
    }

    /** Whether Glide has replaced the placeholder with an image that it fetched. */
    public static boolean loadedFromServer(ImageView image) {
        return image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.hourglass_white_512;
    }

    public static String text(View view, int textViewId) {
        return ((TextView) view.findViewById(textViewId)).getText().toString();
    }

    public static String text(Activity activity, int textViewId) {
        return text(activity.getWindow().getDecorView(), textViewId);
    }
}
