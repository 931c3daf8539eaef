/*
 * Tests the three comment screens against a stub server that is restarted with fresh sample data
 * for each test. Each test opens a screen through open(), by clicking the comments field of a card
 * on the main screen, and checks the item shown. It then posts comments through post(), which
 * waits for the answering toast. Setup order matters: the server starts before the main screen, so
 * the screen loads from it. Teardown destroys the shown activities before stopping the server.
 */
package com.fenbevel;

import static com.fenbevel.AppTestSupport.card;
import static com.fenbevel.AppTestSupport.next;
import static com.fenbevel.AppTestSupport.text;
import static com.fenbevel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenbevel.utilities.AppDataStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.StubApiServer;

/** The comments screens, opened from the main screen's cards, and the comments posted there. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    /**
     * Stopped in stopApp. The phrase test also stops it early to simulate the network failing.
     */
    private StubApiServer server;
    private MainActivity main;

    /**
     * startMainScreen clears the database first, so counts such as 4 phrases and 3 places come
     * only from the sample data.
     */
    @Before
    public void startApp() throws Exception {
        server = AppTestSupport.startServer();
        main = AppTestSupport.startMainScreen();
    }

    @After
    public void stopApp() {
        // Destroys the activities before the server goes away, so no leftover screen observes
        // tables or answers calls from the next test.
        AppTestSupport.destroyShownActivities();
        server.stop();
    }

    /**
     * position is the index among laid-out cards, not among all items. next() fails unless the
     * click started exactly the expected screen class.
     */
    private <T extends Activity> T open(int list, int position, Class<T> screen) throws Exception {
        card(main, list, position).findViewById(R.id.commentsTextView).performClick();
        T opened = next(main, screen);
        // Waits for the first comment row, which shows that the screen has received its item.
        waitFor(() -> comments(opened) > 0);
        return opened;
    }

    /**
     * Counts laid-out rows, which equals the comment count only while all of them fit on screen.
     */
    private static int comments(Activity screen) {
        ViewGroup list = screen.findViewById(R.id.commentsRecyclerView);
        return list.getChildCount();
    }

    /** Types and posts a comment, then waits for the toast that answers it. */
    private static String post(Activity screen, String comment) throws Exception {
        // Takes the count before clicking, so the wait below detects a new toast rather than an
        // older one.
        int toasts = ShadowToast.shownToastCount();
        ((EditText) screen.findViewById(R.id.commentEditText)).setText(comment);
        screen.findViewById(R.id.commentButton).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // One more pass of the main looper lets work posted after the toast, such as redrawing the
        // list, finish before the caller reads it.
        waitFor(() -> true);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void phraseScreenShowsThePhraseAndPostsComments() throws Exception {
        // Card 1 of the phrase list; it already has two comments, since the new one lands at index
        // 2.
        Activity screen = open(R.id.phrasesRecyclerView, 1, PhraseCommentsActivity.class);
        assertEquals("Thank you very much", text(screen, R.id.nameTextView));
        assertEquals("Thanks for a kindness.", text(screen, R.id.descriptionTextView));
        assertEquals("8", text(screen, R.id.upvote));
        assertEquals("polite", text(((ViewGroup) screen.findViewById(R.id.tagsRecyclerView)).getChildAt(0), R.id.name));
        assertEquals("Useful at the market.", text(((ViewGroup) screen.findViewById(R.id.commentsRecyclerView)).getChildAt(0), R.id.comment));

        // A successful post adds the comment to the list, 2 to 3. It also adds it to the phrase
        // that AppDataStore holds, which the line checking size 3 confirms.
        assertEquals("POSTED!", post(screen, "Also at the station."));
        assertEquals(3, comments(screen));
        assertEquals("Also at the station.", text(((ViewGroup) screen.findViewById(R.id.commentsRecyclerView)).getChildAt(2), R.id.comment));
        assertEquals(3, AppDataStore.getInstance().getPhrase().getComments().size());

        // A blank comment is still answered with POSTED!, but the count stays at 3.
        assertEquals("POSTED!", post(screen, ""));
        assertEquals(3, comments(screen));

        // With the server down, the call fails and the screen shows NETWORK ERROR! without adding
        // a row.
        server.stop();
        assertEquals("NETWORK ERROR!", post(screen, "Lost."));
        assertEquals(3, comments(screen));
    }

    @Test
    public void placeScreenShowsThePlaceAndPostsComments() throws Exception {
        // First place card: two tags, one comment, two downvotes.
        Activity screen = open(R.id.placesRecyclerView, 0, PlaceCommentsActivity.class);
        assertEquals("The old harbour", text(screen, R.id.nameTextView));
        assertEquals("2", text(screen, R.id.downvote));
        assertEquals(2, ((ViewGroup) screen.findViewById(R.id.tagsRecyclerView)).getChildCount());
        // Waits until Glide has swapped the hourglass placeholder for an image fetched from the
        // stub server.
        waitFor(() -> AppTestSupport.loadedFromServer(screen.findViewById(R.id.thumbnailImageView)));
        assertEquals(1, comments(screen));
        assertEquals("POSTED!", post(screen, "Windy in March."));
        assertEquals(2, comments(screen));
    }

    @Test
    public void questionScreenShowsTheQuestionAndPostsComments() throws Exception {
        // Third question card, which starts with two comments; one post raises the count to 3.
        Activity screen = open(R.id.questionsRecyclerView, 2, QuestionCommentsActivity.class);
        assertEquals("Which proverb fits a wedding?", text(screen, R.id.nameTextView));
        assertEquals(2, comments(screen));
        assertEquals("POSTED!", post(screen, "A river does not flow backwards."));
        assertEquals(3, comments(screen));
    }
}
