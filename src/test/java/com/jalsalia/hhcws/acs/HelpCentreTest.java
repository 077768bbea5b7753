/*
 * Drives the help centre screens under Robolectric against a BackendRule. The main activity loads
 * the categories, and a category tab swaps the sub-category list. Clicking a sub-category starts
 * the question list with that sub-category's id, a question opens its answer, and the answer's
 * online-service button starts the chat with JSON params. Robolectric only records started
 * activities, so each next screen is built by hand from the Intent the previous one started. A
 * second test makes the categories call answer with an error code and checks that the centre shows
 * the message and finishes.
 */
package com.jalsalia.hhcws.acs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.acs.activity.AcsQuestionDetailsActivity;
import com.jalsalia.hhcws.acs.activity.AcsQuestionListActivity;
import com.jalsalia.hhcws.acs.activity.AcsServiceMainActivity;
import com.jalsalia.vchat2.app.ChatSwitcher2Activity;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.BackendRule;
import standin.LocalBackend;

/**
 * The help centre as the "mine" tab opens it: the question categories, a sub-category's questions
 * and a question's answer come from the backend stand-in; from the answer the user reaches the
 * live chat.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpCentreTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Polls up to 100 times, 50 ms apart, idling the main looper each round so posted network
     * callbacks run. It returns the first non-null value, or null after about five seconds, which
     * the callers turn into an assertion failure.
     */
    private static <T> T await(Callable<T> value) throws Exception {
        T result = null;
        for (int i = 0; i < 100 && (result = value.call()) == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return result;
    }

    /** The row view at position, after laying the list out. */
    private static android.view.View row(RecyclerView list, int position) {
        // A RecyclerView creates no view holders until it is measured and laid out; the fixed
        // 1080x1920 bounds get the first rows bound, so findViewHolderForAdapterPosition returns a
        // holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void categoriesQuestionsAndAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setup() drives create, start and resume, which starts the categories request before the
        // test waits on it.
        Activity centre = Robolectric.buildActivity(AcsServiceMainActivity.class,
                new Intent(app, AcsServiceMainActivity.class).putExtra("page_type", "2")).setup().get();

        LinearLayout tabs = centre.findViewById(R.id.ll_question_cate);
        // Waits until both categories have become tabs; by then the sub-category list already
        // holds the first category's two entries.
        assertNotNull("no categories", await(() -> tabs.getChildCount() == 2 ? tabs : null));
        RecyclerView subCategories = centre.findViewById(R.id.rcv_question_list);
        assertEquals(2, subCategories.getAdapter().getItemCount());
        // the second category's tab shows its own sub-categories
        tabs.getChildAt(1).performClick();
        assertEquals(1, subCategories.getAdapter().getItemCount());
        // Switching back to the first tab restores its sub-categories before a row is clicked.
        tabs.getChildAt(0).performClick();
        TextView first = row(subCategories, 0).findViewById(R.id.tv_title);
        assertEquals("如何取消订单", first.getText().toString());
        first.performClick();

        // The Intent is taken from the application's shadow and checked for the target class and
        // for sub-category id 11.
        Intent toQuestions = shadowOf(app).getNextStartedActivity();
        assertEquals(AcsQuestionListActivity.class.getName(), toQuestions.getComponent().getClassName());
        assertEquals("11", toQuestions.getStringExtra("extra_sub_cate_id"));
        Activity questions = Robolectric.buildActivity(AcsQuestionListActivity.class, toQuestions).setup().get();
        RecyclerView questionList = questions.findViewById(R.id.rcv_question_info);
        assertNotNull("no questions", await(() -> questionList.getAdapter().getItemCount() == 2 ? questionList : null));
        okhttp3.mockwebserver.RecordedRequest request;
        // Recorded requests come out in order and the main screen's calls come first, so they are
        // skipped until the question-list call; a null fails the test.
        do {
            request = backend.takeRequest();
            assertNotNull("the question list was never asked for", request);
        } while (!request.getPath().endsWith("/wdg/acs/question/list/v2"));
        // The form body must carry the sub-category id that came through the Intent.
        assertTrue(request.getBody().readUtf8().contains("categoryId=11"));
        row(questionList, 0).findViewById(R.id.tv_title).performClick();

        Intent toAnswer = shadowOf(app).getNextStartedActivity();
        Activity answer = Robolectric.buildActivity(AcsQuestionDetailsActivity.class, toAnswer).setup().get();
        assertEquals("未付款的订单可以取消吗？", ((TextView) answer.findViewById(R.id.tv_question_title)).getText().toString());
        assertTrue(((TextView) answer.findViewById(R.id.tv_question_answer)).getText().toString().startsWith("未付款的订单"));

        // The chat receives its options as a JSON string in vchat_params; both flag values are
        // compared as literal strings.
        answer.findViewById(R.id.tv_online_service).performClick();
        Intent toChat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatSwitcher2Activity.class.getName(), toChat.getComponent().getClassName());
        JSONObject params = new JSONObject(toChat.getStringExtra("vchat_params"));
        assertEquals("25", params.getString("cih_acs_qs_flag"));
        assertEquals("10", params.getString("cih_source_page"));
    }

    @Test
    public void aServerRefusalIsShownAndClosesTheCentre() throws Exception {
        // The categories route answers HTTP 200 with a body code of 500, so the app's error-code
        // path runs rather than a transport failure.
        backend.handle("wpc-api.synerel.com/wdg/acs/question/categories/v2",
                request -> LocalBackend.json(200, "{\"code\":\"500\",\"msg\":\"客服繁忙，请稍后再试\",\"data\":null}"));
        Activity centre = Robolectric.buildActivity(AcsServiceMainActivity.class).setup().get();

        // Waits for finish() instead of a fixed sleep; the toast must show the server's msg
        // unchanged.
        assertNotNull(await(() -> centre.isFinishing() ? Boolean.TRUE : null));
        assertEquals("客服繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
    }
}
