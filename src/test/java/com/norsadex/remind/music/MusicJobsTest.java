/*
 * Walks the music picker through its jobs: loading categories with the device's songs among them,
 * listing a category's tracks, previewing tracks as they download, play and stop, choosing a song
 * from the media store, searching, unlocking a locked category, and returning a tapped track. Each
 * test queues MockWebServer responses in the order the screens will request them, opens the
 * screen, then reads requests, adapter items, track states and written files.
 */
package com.norsadex.remind.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.R;
import com.norsadex.remind.music.bean.LocalMusicCategory;
import com.norsadex.remind.music.bean.Music;
import com.norsadex.remind.music.bean.MusicCategory;
import com.norsadex.remind.music.download.MusicFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The music picker's jobs, each through its screens, with MockWebServer as the music API.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicJobsTest extends MusicTestBase {

    @Test
    public void categoriesAreLedByTheDeviceSongs() throws Exception {
        MusicCategoryActivity activity = categories();
        AdapterView<?> grid = activity.findViewById(R.id.music_category_grid_view);
        // The category list is the first request the screen makes.
        assertEquals("/music_category_data", server.takeRequest().getRequestUrl().encodedPath());
        // Position 2 holds the device-songs category, and position 4 holds a category from the
        // server.
        assertTrue(grid.getItemAtPosition(2) instanceof LocalMusicCategory);
        assertEquals("Calm", ((MusicCategory) grid.getItemAtPosition(4)).getName());

        // Clicking position 3 opens the tracks screen for a result, passing the category with id 7
        // in the MUSIC_CATEGORY extra.
        grid.performItemClick(null, 3, 3);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MusicActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", ((MusicCategory) started.getSerializableExtra("MUSIC_CATEGORY")).getId());
    }

    @Test
    public void categoryListsItsTracks() throws Exception {
        server.enqueue(json("{\"music\":[" + track("Song", "/song.mp3") + "]}"));
        MusicActivity activity = open(MusicActivity.class, category(rock()), 2);
        RecordedRequest request = server.takeRequest();
        assertEquals("/music_classify_data", request.getRequestUrl().encodedPath());
        // The track list is requested with the category id as the id query parameter.
        assertEquals("7", request.getRequestUrl().queryParameter("id"));
        assertEquals("Rock", ((TextView) activity.findViewById(R.id.name_view)).getText().toString());
        // Position 0 of the adapter is the ad row, so the first track is at position 1.
        assertEquals("Song", activity.musicAdapter.getMusic(1).getName());
    }

    @Test
    public void previewDownloadsThenPlaysAndStopsOrCancelsOrFails() throws Exception {
        // Responses come in request order: the list, the first track's body, a 20000-byte body
        // held to 1000 bytes per second, and a 404 for the broken track. The slow body takes about
        // 20 s, so the second track is still downloading when it is cancelled.
        server.enqueue(json("{\"music\":[" + track("One", "/1.mp3") + "," + track("Two", "/2.mp3") + ","
                + track("Broken", "/broken.mp3") + "]}"));
        server.enqueue(new MockResponse().setBody("first song"));
        server.enqueue(new MockResponse().setBody(new okio.Buffer().write(new byte[20000]))
                .throttleBody(1000, 1, TimeUnit.SECONDS));
        server.enqueue(new MockResponse().setResponseCode(404));
        final MusicActivity activity = open(MusicActivity.class, category(rock()), 4);
        final Music one = activity.musicAdapter.getMusic(1);
        // Registers a 60 s track with no preparation delay at the first track's download path, so
        // the media player can open the file once it is saved.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MusicFiles.getDownloadPath(one)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));

        row(activity, 1).findViewById(R.id.play_view).performClick();
        // Right after the tap the state is 3 while the file downloads; it becomes 2 once the file
        // is saved and playing.
        assertEquals(3, one.getMusicState());
        waitFor(() -> one.getMusicState() == 2);
        assertEquals("first song", new String(Files.readAllBytes(new File(one.getFilePath()).toPath())));

        // Another track's preview stops the playing one; a tap on its wheel cancels the download.
        Music two = activity.musicAdapter.getMusic(2);
        row(activity, 2).findViewById(R.id.play_view).performClick();
        assertEquals(3, two.getMusicState());
        // The second preview moves the playing track to state 4.
        assertEquals(4, one.getMusicState());
        // Taking three requests (the list, the first track and the second) makes sure the second
        // download has begun before it is cancelled.
        for (int i = 0; i < 3; i++) {
            server.takeRequest();
        }
        row(activity, 2).findViewById(R.id.loading_view).performClick();
        // The real sleep lets the download thread see the cancel, and the looper idle runs the
        // state update it posts.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, two.getMusicState());
        // Cancelling goes back to state 1 and leaves no partial file behind.
        assertFalse(new File(MusicFiles.getDownloadPath(two)).exists());

        // The downloaded one plays from its file until its stop is tapped.
        row(activity, 1).findViewById(R.id.play_view).performClick();
        // The file is already saved, so playing starts at once with no new download.
        assertEquals(2, one.getMusicState());
        row(activity, 1).findViewById(R.id.playing_view).performClick();
        assertEquals(4, one.getMusicState());

        final Music broken = activity.musicAdapter.getMusic(3);
        row(activity, 3).findViewById(R.id.play_view).performClick();
        // A 404 ends in state 1, with no path kept and no file written.
        waitFor(() -> broken.getMusicState() == 1);
        assertEquals("", broken.getFilePath());
        assertFalse(new File(MusicFiles.getDownloadPath(broken)).exists());

        // A track still downloading when the screen closes is not taken for a downloaded one.
        server.enqueue(new MockResponse().setBody(new okio.Buffer().write(new byte[20000]))
                .throttleBody(1000, 1, TimeUnit.SECONDS));
        row(activity, 2).findViewById(R.id.play_view).performClick();
        // Destroying the screen mid-download must leave the track at state 1, not marked as
        // downloaded.
        controller.destroy();
        assertEquals(1, two.getMusicState());
    }

    @Test
    public void deviceSongIsChosen() throws Exception {
        // A real 64-byte file backs the first cursor row; the second row names a file that does
        // not exist.
        File file = new File(app.getFilesDir(), "Morning.mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[64]);
        }
        final MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA});
        cursor.addRow(new Object[]{"Morning", "Morning.mp3", "Me", 3L, file.getPath()});
        cursor.addRow(new Object[]{"Gone", "Gone.mp3", "Me", 3L, file.getPath() + ".missing"});
        // Every query under the media authority answers with this cursor, whatever its arguments.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return cursor; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        Intent intent = new Intent(app, LocalMusicActivity.class).putExtra("MUSIC_CATEGORY", new LocalMusicCategory());
        LocalMusicActivity activity = open(LocalMusicActivity.class, intent, 2);

        // Clicking position 1 picks Morning, the row whose file exists, and returns it with its
        // path.
        activity.musicListView.performItemClick(null, 1, 1);
        Music chosen = selected(activity);
        assertEquals("Morning", chosen.getName());
        assertEquals(file.getPath(), chosen.getFilePath());
    }

    @Test
    public void searchFindsTracksByText() throws Exception {
        server.enqueue(json("{\"search\":\"quiet\",\"type\":\"music\",\"results\":[" + track("Quiet", "/q.mp3") + "]}"));
        final SearchMusicActivity activity = open(SearchMusicActivity.class, new Intent(app, SearchMusicActivity.class), 0);
        ((EditText) activity.findViewById(R.id.search_edit_text)).setText("quiet");
        activity.findViewById(R.id.search_button).performClick();
        // The search sends the typed text as the search query parameter. The adapter reaches 2
        // items: the leading row plus the one result.
        waitFor(() -> activity.musicAdapter.getCount() == 2);
        assertEquals("quiet", server.takeRequest().getRequestUrl().queryParameter("search"));
        assertEquals("Quiet", activity.musicAdapter.getMusic(1).getName());
    }

    @Test
    public void lockDialogOkStoresTheUnlockAndOpensTheStorePage() throws Exception {
        MusicCategoryActivity activity = categories();
        AdapterView<?> grid = activity.findViewById(R.id.music_category_grid_view);
        // The adapter builds the view at position 4 afresh each time, so rebuilding it after the
        // dialog shows the changed lock.
        View third = grid.getAdapter().getView(4, null, grid);
        third.findViewById(R.id.lock_view).performClick();
        // OK in the lock dialog clears the music lock preference and starts the store page for
        // this app's own package.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_view).performClick();

        assertFalse(new AppPreferences(app).getLockMusic().get());
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), store.getData());
        assertEquals(View.GONE, grid.getAdapter().getView(4, null, grid).findViewById(R.id.lock_view).getVisibility());
    }

    /** Taps the middle of a view as a finger would: the window hands the touch down. */
    private static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Finds the centre of the view in window coordinates, where the decor view will route the
        // touch.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Sends down and up 50 ms apart from the decor view, so the list's own touch handling
        // decides what the tap hits.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // 500 ms of looper time runs the click the list posts after the up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void aTapOnTheAdRowIsTheAdsAndATapOnATrackReturnsIt() throws Exception {
        server.enqueue(json("{\"music\":[" + track("Song", "/song.mp3") + "]}"));
        server.enqueue(new MockResponse().setBody("song"));
        MusicActivity tracks = open(MusicActivity.class, category(rock()), 2);
        // Child 0 is the ad row: tapping it leaves the screen open and starts no track download.
        tap(tracks, tracks.musicListView.getChildAt(0));
        assertFalse(tracks.isFinishing());
        assertEquals(1, tracks.musicAdapter.getMusic(1).getMusicState());

        tap(tracks, tracks.musicListView.getChildAt(1));
        // Tapping the track downloads it, after which the screen finishes with the track as its
        // result.
        waitFor(tracks::isFinishing);
        Music chosen = selected(tracks);
        assertEquals("Song", chosen.getName());
        assertEquals("song", new String(Files.readAllBytes(new File(chosen.getFilePath()).toPath())));
    }
}
