/*
 * Shared setup for the music tests. Each test gets a fresh MockWebServer, whose root URL is
 * published through the remind.music.url system property before any screen is built, plus the
 * Robolectric application. Helpers build JSON replies and track entries, open screens and wait for
 * their lists to fill, and read the selected Music from a finished screen. They all rest on
 * waitFor, which idles the main looper between polls while background requests complete.
 */
package com.norsadex.remind.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.norsadex.remind.R;
import com.norsadex.remind.music.bean.Music;
import com.norsadex.remind.music.bean.MusicCategory;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * What the music tests share: MockWebServer as the music API (the remind.music.url setting) and
 * waiting for replies on the main thread.
 */
public abstract class MusicTestBase {

    MockWebServer server;
    Application app;
    ActivityController<? extends BaseMusicActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // Set in setUp so each test's screens talk to that test's own server. Cleared in tearDown,
        // so no later code reaches a server that has been shut down.
        System.setProperty("remind.music.url", server.url("/").toString());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("remind.music.url");
        server.shutdown();
    }

    /**
     * Each round first runs what is queued on the main looper, then checks the condition, then
     * sleeps 10 ms. The timeout is checked only after the condition, so a condition that turns
     * true on the last round still passes; otherwise the test fails with "timed out" after about
     * 5000 ms.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    String track(String name, String file) {
        // The media field is an absolute mock-server URL, so a download of the track hits the same
        // server. The name is inserted unescaped and must not contain quotes.
        return "{\"name\":\"" + name + "\",\"artist\":\"Band\",\"media\":\"" + server.url(file) + "\"}";
    }

    /**
     * Same id and name as the first category in the categories() reply.
     */
    static MusicCategory rock() {
        return new Gson().fromJson("{\"id\":\"7\",\"name\":\"Rock\"}", MusicCategory.class);
    }

    /** Opens a screen and waits until its list holds the ad row and count - 1 tracks. */
    <T extends BaseMusicActivity> T open(Class<T> type, Intent intent, final int count) throws Exception {
        ActivityController<T> opened = Robolectric.buildActivity(type, intent).setup();
        controller = opened;
        final T activity = opened.get();
        // A count of 0 skips the wait, as for the search screen, whose list fills only after a
        // search.
        if (count > 0) {
            waitFor(() -> activity.musicListView.getAdapter().getCount() == count);
        }
        return activity;
    }

    Intent category(MusicCategory category) {
        return new Intent(app, MusicActivity.class).putExtra("MUSIC_CATEGORY", category);
    }

    static View row(BaseMusicActivity activity, int position) {
        return activity.musicAdapter.getView(position, null, activity.musicListView);
    }

    static Music selected(Activity activity) {
        // Checking the result code and finishing first makes a screen that never returned fail
        // here, rather than yielding a null Music.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        return (Music) shadowOf(activity).getResultIntent().getSerializableExtra("SELECTED_MUSIC");
    }

    MusicCategoryActivity categories() throws Exception {
        // Enqueued before the activity is built, so the reply is waiting whenever the screen's
        // category request arrives.
        server.enqueue(json("{\"categories\":[{\"id\":\"7\",\"name\":\"Rock\"},{\"id\":\"8\",\"name\":\"Calm\"}]}"));
        final MusicCategoryActivity activity = Robolectric.buildActivity(MusicCategoryActivity.class).setup().get();
        final AdapterView<?> grid = activity.findViewById(R.id.music_category_grid_view);
        waitFor(() -> grid.getAdapter().getCount() == 5); // header row of 2 columns, then 3 categories
        return activity;
    }
}
