package com.jalsalia.hhcws.home;

import static com.jalsalia.hhcws.AppTestSupport.settle;
import static com.jalsalia.hhcws.AppTestSupport.texts;
import static org.junit.Assert.assertTrue;

import com.jalsalia.hhcws.home.ui.NotifyListActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendRule;

/**
 * The notification list shows the notices of the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyListTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheNotices() {
        NotifyListActivity activity = Robolectric.buildActivity(NotifyListActivity.class).setup().visible().get();
        settle(1500);
        List<String> texts = texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("系统通知"));
    }
}
