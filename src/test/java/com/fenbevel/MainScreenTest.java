/*
 * Runs the main screen against a fresh stub API server for each test and checks what its phrase,
 * proverb, place and question lists show: card dates, vote and comment counts, play buttons,
 * images, tag chips and tag filtering. @Before starts the server and then the main screen through
 * AppTestSupport; @After destroys the shown activities and then stops the server. The expected
 * texts and positions come from the server's sample data. Votes and repository writes change the
 * cards asynchronously, so the tests poll the views with waitFor; the last test drives a
 * PhraseAdapter directly, without the screen.
 */
package com.fenbevel;

import static com.fenbevel.AppTestSupport.card;
import static com.fenbevel.AppTestSupport.count;
import static com.fenbevel.AppTestSupport.text;
import static com.fenbevel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevel.adapters.PhraseAdapter;
import com.fenbevel.models.Phrase;
import com.fenbevel.models.Place;
import com.fenbevel.repository.PhraseRepository;
import com.fenbevel.repository.PlaceRepository;
import com.fenbevel.utilities.AppDataStore;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import apiserver.StubApiServer;

/** The main screen's cards, votes and tag filter, against the stub server's sample data. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private StubApiServer server;
    private MainActivity main;

    @Before
    public void startApp() throws Exception {
        // Started before the screen, whose lists are expected to show the server's items.
        server = AppTestSupport.startServer();
        main = AppTestSupport.startMainScreen();
    }

    @After
    public void stopApp() {
        AppTestSupport.destroyShownActivities();
        server.stop();
    }

    @Test
    public void cardsShowDateVotesCommentsAudioTagsAndImages() throws Exception {
        View first = card(main, R.id.phrasesRecyclerView, 0);
        // The date appears as abbreviated month, two-digit day and year.
        assertEquals("Mar 05, 2020", text(first, R.id.dateTextView));
        assertEquals("12", text(first, R.id.upvote));
        assertEquals("1", text(first, R.id.downvote));
        // The label follows the count: one comment gives the singular word, two the plural.
        assertEquals("1 Comment", text(first, R.id.commentsTextView));
        assertEquals("2 Comments", text(card(main, R.id.phrasesRecyclerView, 1), R.id.commentsTextView));
        // Each card holds a nested list of tag chips, each chip showing its tag in R.id.name.
        ViewGroup tags = first.findViewById(R.id.tagsRecyclerView);
        assertEquals("greeting", text(tags.getChildAt(0), R.id.name));
        assertEquals("daily", text(tags.getChildAt(1), R.id.name));

        // The play action is hidden on the second phrase card and shown on the first.
        assertEquals(View.GONE, card(main, R.id.phrasesRecyclerView, 1).findViewById(R.id.action_play).getVisibility());
        View play = first.findViewById(R.id.action_play);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        // The tap is checked through the toast it shows, read from Robolectric's ShadowToast.
        assertEquals("Playing!", ShadowToast.getTextOfLatestToast());

        View harbour = card(main, R.id.placesRecyclerView, 0);
        View mill = card(main, R.id.placesRecyclerView, 2);
        // The mill place's second image and the third proverb's thumbnail are GONE, while the
        // images listed next are shown.
        assertEquals(View.GONE, mill.findViewById(R.id.imageView2).getVisibility());
        assertEquals(View.GONE, card(main, R.id.proverbsRecyclerView, 2).findViewById(R.id.thumbnail_id).getVisibility());
        for (ImageView image : Arrays.asList((ImageView) harbour.findViewById(R.id.imageView1), harbour.findViewById(R.id.imageView2),
                harbour.findViewById(R.id.imageView3), mill.findViewById(R.id.imageView1),
                card(main, R.id.proverbsRecyclerView, 0).findViewById(R.id.thumbnail_id))) {
            assertEquals(View.VISIBLE, image.getVisibility());
            // Each of these must also end up loaded from the server, as checked by
            // AppTestSupport.loadedFromServer.
            waitFor(() -> AppTestSupport.loadedFromServer(image));
        }
    }

    @Test
    public void voteArrowsReachTheServerAndCardsShowItsCount() throws Exception {
        // The server no longer has the items: it answers each vote with 404 and no item.
        String api = AppDataStore.getInstance().getServerAPIUrl();
        AppDataStore.getInstance().setServerAPIUrl(api + "gone/");
        // The old default handler is saved so the finally block can put it back for the tests that
        // follow.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] crash = new Throwable[1];
        // Records an exception left uncaught on any thread, such as one thrown while handling the
        // empty 404 reply to a vote.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            card(main, R.id.phrasesRecyclerView, 0).findViewById(R.id.arrow_up).performClick();
            card(main, R.id.placesRecyclerView, 0).findViewById(R.id.arrow_down).performClick();
            // With no crash the wait ends after 1.5 s, so the assertion then checks that none
            // arrived in that time.
            long until = System.currentTimeMillis() + 1500;
            waitFor(() -> crash[0] != null || System.currentTimeMillis() > until);
            assertNull(crash[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        // Restores the real API path so the votes below reach items the server has.
        AppDataStore.getInstance().setServerAPIUrl(api);

        // The earlier 404 votes left the server's counts unchanged, so each expected value is the
        // sample count plus one: the first phrase's 12 upvotes, shown in the first test, become
        // 13.
        card(main, R.id.phrasesRecyclerView, 0).findViewById(R.id.arrow_up).performClick();
        card(main, R.id.proverbsRecyclerView, 0).findViewById(R.id.arrow_down).performClick();
        card(main, R.id.placesRecyclerView, 1).findViewById(R.id.arrow_up).performClick();
        card(main, R.id.questionsRecyclerView, 2).findViewById(R.id.arrow_down).performClick();
        // The cards must come to show the count the server returned after each vote.
        waitFor(() -> text(card(main, R.id.phrasesRecyclerView, 0), R.id.upvote).equals("13")
                && text(card(main, R.id.proverbsRecyclerView, 0), R.id.downvote).equals("4")
                && text(card(main, R.id.placesRecyclerView, 1), R.id.upvote).equals("15")
                && text(card(main, R.id.questionsRecyclerView, 2), R.id.downvote).equals("1"));
    }

    /** A tap rebinds cards to other items: each card then shows its new item's own state. */
    @Test
    public void tagChipsNarrowTheirList() throws Exception {
        // Taps the second chip of the fourth phrase card; the list narrows to two phrases.
        tapTag(R.id.phrasesRecyclerView, 3, 1);
        assertEquals(2, count(main, R.id.phrasesRecyclerView));
        View second = card(main, R.id.phrasesRecyclerView, 1);
        assertEquals("How much is it?", text(second, R.id.name));
        // The card now bound to this item shows plain "Comments", not the comment count of the
        // item it showed before.
        assertEquals("Comments", text(second, R.id.commentsTextView));
        // A chip on the narrowed list narrows it again, down to one phrase.
        tapTag(R.id.phrasesRecyclerView, 1, 0);
        assertEquals(1, count(main, R.id.phrasesRecyclerView));
        View first = card(main, R.id.phrasesRecyclerView, 0);
        assertEquals("How much is it?", text(first, R.id.name));
        assertEquals("Comments", text(first, R.id.commentsTextView));
        // The play action follows the new item too, and is hidden.
        assertEquals(View.GONE, first.findViewById(R.id.action_play).getVisibility());

        // The third proverb card's first chip leaves one proverb, whose card hides the thumbnail.
        tapTag(R.id.proverbsRecyclerView, 2, 0);
        assertEquals(1, count(main, R.id.proverbsRecyclerView));
        assertEquals(View.GONE, card(main, R.id.proverbsRecyclerView, 0).findViewById(R.id.thumbnail_id).getVisibility());
        // The second place card's first chip leaves two places: the first has no third image, and
        // the second is the stone mill without its second image.
        tapTag(R.id.placesRecyclerView, 1, 0);
        assertEquals(2, count(main, R.id.placesRecyclerView));
        View lake = card(main, R.id.placesRecyclerView, 0);
        assertEquals("Comments", text(lake, R.id.commentsTextView));
        assertEquals(View.GONE, lake.findViewById(R.id.imageView3).getVisibility());
        View mill = card(main, R.id.placesRecyclerView, 1);
        assertEquals("Stone mill", text(mill, R.id.name));
        assertEquals(View.GONE, mill.findViewById(R.id.imageView2).getVisibility());
    }

    /** The server's copies, as a vote brings them, lost their tags or got many with a blank one. */
    @Test
    public void cardsShowNoChipsOfTheirEarlierItems() throws Exception {
        Gson gson = new Gson();
        // Fields shared by the updates; the name Changed lets the wait see each card rebound to
        // its changed row.
        String fields = "'name': 'Changed', 'createdAt': '2020-03-05 14:30:00', 'comments': [], ";
        StringBuilder many = new StringBuilder();
        // 25 long tags push the blank tag added after them to adapter position 25, beyond the
        // visible part of the chip row.
        for (int i = 0; i < 25; i++) {
            many.append("{'tag': 'long-tag-").append(i).append("'}, ");
        }
        // Writes go to the local store through the repositories; the wait below expects the main
        // screen's cards to pick them up.
        PhraseRepository phrases = new PhraseRepository(main);
        // An empty tag list: the first phrase card's chip row must end with no chips.
        phrases.update(gson.fromJson("{'id': 1, " + fields + "'tags': []}", Phrase.class));
        phrases.update(gson.fromJson("{'id': 2, " + fields + "'tags': [" + many + "{'tag': ' '}]}", Phrase.class));
        // Tags set to null for place 1; its card must still rebind and show Changed.
        new PlaceRepository(main).update(gson.fromJson("{'id': 1, " + fields + "'tags': null}", Place.class));
        waitFor(() -> chips(R.id.phrasesRecyclerView, 0).getChildCount() == 0 && text(card(main, R.id.phrasesRecyclerView, 1), R.id.name).equals("Changed")
                && text(card(main, R.id.placesRecyclerView, 0), R.id.name).equals("Changed"));

        RecyclerView row = chips(R.id.phrasesRecyclerView, 1);
        // Scrolls the chip row right by 200 px at a time, at most 20 times, until the holder for
        // position 25 is bound, so the blank chip can be inspected.
        for (int i = 0; i < 20 && row.findViewHolderForAdapterPosition(25) == null; i++) {
            row.scrollBy(200, 0);
            waitFor(() -> true);
        }
        // The chip for the blank tag is bound but hidden.
        assertEquals(View.GONE, row.findViewHolderForAdapterPosition(25).itemView.getVisibility());

        // With place 1's tags now null, a tap on the second place card's first chip still lists
        // two places.
        tapTag(R.id.placesRecyclerView, 1, 0);
        assertEquals(2, count(main, R.id.placesRecyclerView));
    }

    private RecyclerView chips(int list, int cardPosition) {
        return card(main, list, cardPosition).findViewById(R.id.tagsRecyclerView);
    }

    private void tapTag(int list, int cardPosition, int tagPosition) throws Exception {
        ViewGroup tags = card(main, list, cardPosition).findViewById(R.id.tagsRecyclerView);
        // Clicks the chip at tagPosition among the row's shown children; waitFor(() -> true)
        // follows, as after the scrolls above.
        tags.getChildAt(tagPosition).performClick();
        waitFor(() -> true);
    }

    @Test
    public void anItemMatchingByTwoTagsIsListedOnce() {
        Phrase phrase = new Gson().fromJson("{'id': 1, 'tags': [{'tag': 'love'}, {'tag': 'lovers'}]}", Phrase.class);
        Phrase other = new Gson().fromJson("{'id': 2, 'tags': [{'tag': 'sea'}]}", Phrase.class);
        // Built on the application context, with no screen, over two phrases.
        PhraseAdapter adapter = new PhraseAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(phrase, other));
        // The tap position given to onTagClick is read against this tag list, so it is set first;
        // position 0 is love.
        AppDataStore.getInstance().setTags(phrase.getTags());
        adapter.onTagClick(0);
        // The phrase carries both love and lovers, and sea carries neither, so a count of 1 means
        // the phrase is listed once, not once for each of its tags.
        assertEquals(1, adapter.getItemCount());
    }
}
