/*
 * Drives the app from its launcher activity to the main screen inside one Robolectric test, then
 * dumps that screen as text and as a PNG. launch() turns each started Intent into a running
 * activity through start(). Between steps it lets AppTestSupport.waitFor run the main looper, so
 * that server replies and database updates reach the views. Output comes from each RecyclerView's
 * current children, read through text(). pointAt has to run before the first activity, because
 * ApiClient builds its Retrofit from the API URL that AppDataStore holds at that moment.
 */
package com.fenbevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's example: does the host's part in starting the app under Robolectric. It points
 * AppDataStore at the API server that the system property fenbevel.server names (default
 * http://127.0.0.1:8080/), launches the manifest's launcher activity, and opens what it starts;
 * then it prints what each list of the main screen shows and saves a picture of that screen to
 * target/main-screen.png. Run: mvn test -Dtest=LaunchApp -Dfenbevel.server=http://127.0.0.1:PORT/
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    /**
     * Dumps a live session rather than checking anything: it asserts nothing itself, and only the
     * waits inside AppTestSupport.waitFor can fail it, after 20 s.
     */
    @Test
    public void launch() throws Exception {
        AppTestSupport.pointAt(System.getProperty("fenbevel.server", "http://127.0.0.1:8080/"));
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the manifest's launcher entry, so the first activity is whatever the manifest
        // declares rather than a class named here.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = start(launcher);
        System.out.println("Launched " + splash.getClass().getSimpleName() + ", waiting for the main screen");
        // peek leaves the intent queued, so the following line can still take it with
        // getNextStartedActivity.
        AppTestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity main = start(shadowOf(splash).getNextStartedActivity());
        // One phrase card proves that data has reached the database and the first list, but the
        // other three lists have no condition of their own.
        AppTestSupport.waitFor(() -> AppTestSupport.count(main, R.id.phrasesRecyclerView) > 0);
        // The extra 3 s of real time gives the remaining lists and any pending loads a chance to
        // fill. waitFor keeps idling the main looper in 20 ms steps until the deadline passes,
        // instead of just sleeping.
        long settle = System.currentTimeMillis() + 3000;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > settle);

        System.out.println("Main screen: " + main.getClass().getSimpleName());
        int[] lists = {R.id.phrasesRecyclerView, R.id.proverbsRecyclerView, R.id.placesRecyclerView, R.id.questionsRecyclerView};
        for (int list : lists) {
            ViewGroup cards = main.findViewById(list);
            // getResourceEntryName turns the id back into its name, so a header reads like "==
            // phrasesRecyclerView: 4 cards".
            System.out.println("== " + main.getResources().getResourceEntryName(list) + ": " + cards.getChildCount() + " cards");
            // A RecyclerView's children are only the rows laid out on the 360 by 640 dp screen, so
            // items further down the list are neither counted nor printed.
            for (int i = 0; i < cards.getChildCount(); i++) {
                View card = cards.getChildAt(i);
                StringBuilder tags = new StringBuilder();
                ViewGroup chips = card.findViewById(R.id.tagsRecyclerView);
                // Joins the chips of a card into one suffix: tags "polite" and "formal" give "
                // #polite #formal".
                for (int j = 0; j < chips.getChildCount(); j++) {
                    tags.append(" #").append(text(chips.getChildAt(j), R.id.name));
                }
                // Prints one line per card in the form name | date | +up -down | comments | tags.
                // Fields missing from a card's layout come out empty through text().
                System.out.println(text(card, R.id.name) + " | " + text(card, R.id.dateTextView) + " | +" + text(card, R.id.upvote)
                        + " -" + text(card, R.id.downvote) + " | " + text(card, R.id.commentsTextView) + " |" + tags);
            }
        }

        // Uses the decor view so that the picture covers the whole window, and the bitmap takes
        // that view's laid-out size. The qualifiers give 360 by 640 dp at xhdpi, which is 2 px per
        // dp.
        View screen = main.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels come out only because @GraphicsMode(NATIVE) makes Canvas draw for real.
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, which under Maven is the project
        // directory, where target exists.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/main-screen.png");
    }

    /**
     * Starts whatever activity an explicit intent names. asSubclass throws ClassCastException if
     * the named class is not an Activity. setup() takes it through create, start, resume and
     * visible, so its views are laid out on return.
     */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Gives "" when a card has no view with that id, so a card layout without a field still prints
     * one line with an empty slot.
     */
    private static String text(View card, int id) {
        TextView view = card.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }
}
