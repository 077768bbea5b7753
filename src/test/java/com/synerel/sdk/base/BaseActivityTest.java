/*
 * Checks BaseActivity's onCreate template. With a StatisticsClientProvider installed on the
 * application, building the activity must first ask the provider for a client, then run the four
 * template hooks in order, and then call the client's onCreate. The static calls list is written
 * by the provider, the activity and the recording client, and it is cleared after each test.
 */
package com.synerel.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.synerel.sdk.base.activity.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * Static because Robolectric creates TemplateActivity itself, so the test cannot hand the
     * activity a list.
     */
    static final List<String> calls = new ArrayList<>();

    public static class TemplateActivity extends BaseActivity {
        @Override
        protected int provideLayoutResId() {
            calls.add("provideLayoutResId");
            // Returns 0 and gives the activity its content in initView with setContentView
            // instead.
            return 0;
        }

        @Override
        protected void initView(Bundle savedInstanceState) {
            calls.add("initView");
            setContentView(new FrameLayout(this));
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
            calls.add("initData");
        }

        @Override
        protected void initListener() {
            calls.add("initListener");
        }

        @Override
        protected int customStatusBarColor() {
            // The test reads this color back from the window's status bar.
            return Color.BLUE;
        }
    }

    static class RecordingClient extends StatisticsActivityClient {
        RecordingClient(BaseActivity activity) {
            super(activity);
        }

        @Override
        public void onCreate() {
            calls.add("client.onCreate");
        }

        @Override
        public void onDestroy() {
            calls.add("client.onDestroy");
        }

        @Override
        public void uploadCpPageV2() {
        }

        @Override
        public void put2Stack() {
        }

        @Override
        public void popPageStack() {
        }

        @Override
        public long getPut2StackTime() {
            // A marker value; seeing 42 from activity.getPut2StackTime shows the activity answers
            // through its statistics client.
            return 42;
        }
    }

    @After
    public void tearDown() {
        calls.clear();
    }

    @Test
    public void onCreateRunsTheTemplateInOrderThenTheStatisticsClient() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // Installed before the activity is built, because makeActivityClient is the first call
        // recorded during onCreate.
        app.statisticsClientProvider = new StatisticsClientProvider() {
            @Override
            public StatisticsActivityClient makeActivityClient(BaseActivity activity) {
                calls.add("makeActivityClient");
                return new RecordingClient(activity);
            }

            @Override
            public StatisticsFragmentClient makeFragmentClient(BaseFragment fragment) {
                // No fragment is created in this test, so no fragment client is needed.
                return null;
            }
        };
        // setup drives the activity through create, start and resume, so every call up to resume
        // is in the list.
        TemplateActivity activity = Robolectric.buildActivity(TemplateActivity.class).setup().get();

        // The client is made before the hooks run, but its onCreate is called only after
        // initListener.
        assertEquals(Arrays.asList("makeActivityClient", "provideLayoutResId", "initView", "initData", "initListener",
                "client.onCreate"), calls);
        assertEquals(Color.BLUE, activity.getWindow().getStatusBarColor());
        assertEquals(42, activity.getPut2StackTime());
        assertNotNull(activity.getSupportFragmentManager());
    }
}
