/*
 * Checks the search screen: submitting a word, the history stored in preferences, an empty search,
 * searches started from outside, the hot ranking, typed suggestions, the back-to-top button and
 * history rows that overflow. Every search posts to the sort path with the keyword URL-encoded in
 * the body, so the checks encode the word the same way. The history is read and written through
 * PreferenceUtils under one key. That is how a later launch sees an earlier search, and how a test
 * seeds words before launch.
 */
package com.jalsalia.hhcws.productlist;

import static com.jalsalia.hhcws.AppTestSupport.settle;
import static com.jalsalia.hhcws.AppTestSupport.texts;
import static com.jalsalia.hhcws.BrowseTestSupport.launch;
import static com.jalsalia.hhcws.BrowseTestSupport.request;
import static com.jalsalia.hhcws.BrowseTestSupport.requestBody;
import static com.jalsalia.hhcws.BuyTestSupport.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.utils.PreferenceUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.activity.NewSearchProductListActivity;

import java.net.URLEncoder;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendRule;

/**
 * The goods search: a keyword is searched and kept in the search history, which the next search
 * shows; an empty box with nothing to fall back on searches nothing; a word of the hot ranking is
 * searched; a suggestion shown while typing is searched; the 顶部 button of the results takes the
 * scrolled list back to its top.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static final String SORT_API = "wpc-api.synerel.com/wdg/goods_list_by_search/sort/v1";
    /**
     * The history is stored as one string. Several words are joined with ^^^, as the last test
     * writes them.
     */
    private static final String HISTORY_KEY = "search_list_data";

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aKeywordIsSearchedAndKeptInTheHistory() throws Exception {
        NewSearchProductListActivity activity = launch(NewSearchProductListActivity.class, NewSearchProductListActivity::startMe);
        ((EditText) activity.findViewById(R.id.search_edit)).setText("T恤");
        // Only submit starts the search; the typed text alone does not.
        activity.findViewById(R.id.search_sumbit).performClick();
        settle(2500);

        RecordedRequest search = request(backend, SORT_API);
        assertNotNull(search);
        // The body is form-encoded, so the word is compared in its UTF-8 percent-encoded form.
        assertTrue(search.getBody().readUtf8().contains("keyword=" + URLEncoder.encode("T恤", "UTF-8")));
        assertTrue(texts(activity.getWindow().getDecorView()).toString().contains("纯棉圆领T恤"));
        // After one search, the stored value is that word alone.
        assertEquals("T恤", PreferenceUtils.getStringByKey(RuntimeEnvironment.getApplication(), HISTORY_KEY));

        NewSearchProductListActivity again = launch(NewSearchProductListActivity.class, NewSearchProductListActivity::startMe);
        settle(500);
        // A new screen reads the history from preferences and shows the word.
        assertTrue(texts(again.getWindow().getDecorView()).contains("T恤"));
    }

    @Test
    public void anEmptyKeywordSearchesNothing() throws Exception {
        NewSearchProductListActivity activity = launch(NewSearchProductListActivity.class, NewSearchProductListActivity::startMe);
        // gotoSearch runs on the empty box with no history or default word to fall back on.
        activity.gotoSearch();
        settle(500);

        assertNull(request(backend, SORT_API));
        // null means the history key was never written.
        assertNull(PreferenceUtils.getStringByKey(RuntimeEnvironment.getApplication(), HISTORY_KEY));
    }

    @Test
    public void aKeywordFromElsewhereIsSearchedAtOnceOnItsSaleType() throws Exception {
        // as the favourite brands list opens it for a brand not on sale yet
        launch(NewSearchProductListActivity.class, host -> NewSearchProductListActivity.startMe(host, "棉语", true, 1));
        settle(2500);

        String body = requestBody(backend, SORT_API, "keyword=" + URLEncoder.encode("棉语", "UTF-8"));
        assertNotNull(body);
        assertTrue(body, body.contains("saleTimeType=1"));
    }

    @Test
    public void aWordOfTheHotRankingIsSearched() throws Exception {
        NewSearchProductListActivity activity = launch(NewSearchProductListActivity.class, NewSearchProductListActivity::startMe);
        settle(1500);

        // The ranking shows 纯棉T恤. The check is a substring match on keyword=, so it holds for any
        // keyword that starts with the encoded T恤.
        clickText(activity.getWindow().getDecorView(), "纯棉T恤");
        settle(2500);
        assertNotNull(requestBody(backend, SORT_API, "keyword=" + URLEncoder.encode("T恤", "UTF-8")));
    }

    @Test
    public void aSuggestionShownWhileTypingIsSearched() throws Exception {
        NewSearchProductListActivity activity = launch(NewSearchProductListActivity.class, NewSearchProductListActivity::startMe);
        ((EditText) activity.findViewById(R.id.search_edit)).setText("T恤");
        // Typing alone, without submit, asks the suggestion path for the typed word.
        settle(1500);
        assertNotNull(requestBody(backend, "wpc-api.synerel.com/wdg/goods/suggest/get_keyword/v1",
                "keyword=" + URLEncoder.encode("T恤", "UTF-8")));

        clickText(activity.getWindow().getDecorView(), "T恤纯棉");
        settle(2500);
        // The suggestion's own word is searched, not the typed one.
        assertNotNull(requestBody(backend, SORT_API, "keyword=" + URLEncoder.encode("T恤纯棉", "UTF-8")));
    }

    @Test
    public void theTopButtonTakesTheResultsBackToTheirTop() throws Exception {
        NewSearchProductListActivity activity = launch(NewSearchProductListActivity.class, NewSearchProductListActivity::startMe);
        ((EditText) activity.findViewById(R.id.search_edit)).setText("T恤");
        activity.findViewById(R.id.search_sumbit).performClick();
        settle(2500);

        RecyclerView results = activity.findViewById(R.id.recyclerview);
        // The offset before scrolling counts as the top.
        int atTop = results.computeVerticalScrollOffset();
        results.scrollBy(0, 600);
        settle(500);
        View top = activity.findViewById(R.id.go_top_container);
        // After scrolling 600 px, the button is shown.
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        settle(500);
        // A click brings the offset back and hides the button again.
        assertEquals(atTop, results.computeVerticalScrollOffset());
        assertEquals(View.GONE, top.getVisibility());
    }

    @Test
    public void aHistoryWordPastTheTwoRowsIsReachedThroughTheArrow() throws Exception {
        // five words of 96 letters (a letter is 1 px wide here), two to a row: the fifth shown
        // would open a third row
        StringBuilder history = new StringBuilder();
        // Each word is its digit plus 95 x, 96 letters in all. The words are joined with the ^^^
        // separator the history uses.
        for (int i = 1; i <= 5; i++) {
            history.append(i > 1 ? "^^^" : "").append(i).append(new String(new char[95]).replace('\0', 'x'));
        }
        // The history is written before launch, so the screen reads it on start.
        PreferenceUtils.addConfigInfo(RuntimeEnvironment.getApplication(), HISTORY_KEY, history.toString());
        NewSearchProductListActivity activity = launch(NewSearchProductListActivity.class, NewSearchProductListActivity::startMe);
        settle(500);

        View more = activity.findViewById(R.id.search_more_image);
        assertNotNull("no arrow to the hidden word", more);
        // The arrow must exist and have been laid out with a height.
        assertTrue(more.getHeight() > 0);
        more.performClick();
        settle(500);
        ViewGroup words = activity.findViewById(R.id.search_history_list);
        // After the arrow, all five words are in the list and each has been laid out.
        assertEquals(5, words.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertTrue(words.getChildAt(i).getHeight() > 0);
        }
    }
}
