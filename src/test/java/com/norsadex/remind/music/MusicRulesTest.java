/*
 * Robolectric tests for the music picker, run against the MockWebServer that MusicTestBase sets
 * up. One test checks that a track's download path is an MD5-named file in the music cache, and
 * that a file already there is returned without any request. One drives MusicDownloader over a
 * chunked body and an empty body and checks that every progress value stays within 0 to 100. The
 * last checks the lock view on the category grid and that a search pick passes through a
 * confirmation dialog before the track comes back. The category screen then hands the track on as
 * its own result.
 */
package com.norsadex.remind.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.R;
import com.norsadex.remind.music.bean.Music;
import com.norsadex.remind.music.download.MusicDownloader;
import com.norsadex.remind.music.download.MusicFiles;
import com.norsadex.remind.music.presenter.MusicPlaybackController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

/**
 * The rules the picker's jobs rest on: the download cache and its progress, the lock flags.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicRulesTest extends MusicTestBase {

    /**
     * A MusicPageView that only records the music handed to returnMusic. The other callbacks do
     * nothing, and isFinishing is always false, so the controller never sees a closing page.
     */
    static class Page implements MusicPageView {
        Music returned;

        public void setTitle(String title) {
        }

        public void close() {
        }

        public void returnMusic(Music music) {
            returned = music;
        }

        public void refreshList() {
        }

        public boolean isFinishing() {
            return false;
        }
    }

    /**
     * The media URL points at the mock server, so any download would show up in
     * server.getRequestCount.
     */
    Music music(String file) {
        Music music = new Music();
        music.setMedia(server.url(file).toString());
        return music;
    }

    @Test
    public void downloadGoesToTheCacheUnderTheMediaHashAndIsReused() throws Exception {
        Music song = music("/song.mp3");
        // The expected name is the MD5 of the media URL's bytes, written as 32 uppercase hex
        // digits. BigInteger with signum 1 keeps the value positive, and %032X pads with leading
        // zeros, so a digest beginning with byte 0x0A still yields a name starting "0A".
        byte[] md5 = MessageDigest.getInstance("MD5").digest(song.getMedia().getBytes());
        File expected = new File(app.getCacheDir(), "music/" + String.format("%032X", new BigInteger(1, md5)) + ".download");
        assertEquals(expected.getAbsolutePath(), MusicFiles.getDownloadPath(song));

        // Writing the file before selectMusic means the controller finds the track already cached.
        Files.write(expected.toPath(), "cached".getBytes());
        Page page = new Page();
        new MusicPlaybackController(page).selectMusic(song);
        waitFor(() -> page.returned != null);
        assertEquals(expected.getAbsolutePath(), song.getFilePath());
        assertEquals(4, song.getMusicState());
        // No request reached the server, so the cached file was reused rather than downloaded
        // again.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void aBodyOfUnknownOrNoLengthDownloadsWithoutBadProgress() throws Exception {
        // The chunked reply has no Content-Length and arrives in 4-byte chunks, and the empty
        // reply has a length of zero. These are the two cases where a percentage of a total could
        // go out of range.
        server.enqueue(new MockResponse().setChunkedBody("chunked song", 4));
        server.enqueue(new MockResponse().setBody(""));
        for (String file : new String[]{"/chunked.mp3", "/empty.mp3"}) {
            final List<Integer> progress = new ArrayList<>();
            // A one-element array so the anonymous listener can set the flag that the waitFor
            // lambda reads.
            final boolean[] done = new boolean[1];
            new MusicDownloader().setUrl(server.url(file).toString())
                    .setPath(new File(app.getCacheDir(), file).getPath())
                    .setListener(new MusicDownloader.EmptyDownloadListener() {
                        @Override
                        public void onProgress(int percent) {
                            progress.add(percent);
                        }

                        @Override
                        public void onSuccess() {
                            done[0] = true;
                        }
                    }).start();
            // waitFor idles the main looper on every round, so listener calls delivered there run
            // while the test waits.
            waitFor(() -> done[0]);
            // Only the range is checked, so a download that reports no progress at all also
            // passes.
            for (int percent : progress) {
                assertTrue(percent >= 0 && percent <= 100);
            }
        }
    }

    @Test
    public void lockFlagsGateTheThirdCategoryAndSearch() throws Exception {
        MusicCategoryActivity categories = categories();
        AdapterView<?> grid = categories.findViewById(R.id.music_category_grid_view);
        // Positions 0 and 1 are the two-column header row, and 2 to 4 are the category cells. Only
        // the last cell, position 4, shows its lock.
        for (int position = 2; position < 5; position++) {
            View lock = grid.getAdapter().getView(position, null, grid).findViewById(R.id.lock_view);
            assertEquals(position == 4 ? View.VISIBLE : View.GONE, lock.getVisibility());
        }

        // First the search reply with one track, then the body "quiet" that picking the track
        // downloads.
        server.enqueue(json("{\"results\":[" + track("Quiet", "/q.mp3") + "]}"));
        server.enqueue(new MockResponse().setBody("quiet"));
        final SearchMusicActivity search = open(SearchMusicActivity.class, new Intent(app, SearchMusicActivity.class), 0);
        search.searchEditText.setText("quiet");
        search.searchButton.performClick();
        // A count of 2 is the ad row plus the one found track.
        waitFor(() -> search.musicAdapter.getCount() == 2);
        // Position 1 is the track, because position 0 is the ad row.
        search.musicListView.performItemClick(null, 1, 1);
        // The first pick shows a dialog; pressing its ok view leaves the screen open and both lock
        // preferences false.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_view).performClick();
        assertFalse(search.isFinishing());
        AppPreferences preferences = new AppPreferences(app);
        assertFalse(preferences.getLockSearch().get());
        assertFalse(preferences.getLockMusic().get());

        // The second pick finishes the screen, and the downloaded body must sit at the returned
        // file path.
        search.musicListView.performItemClick(null, 1, 1);
        waitFor(search::isFinishing);
        String path = selected(search).getFilePath();
        assertEquals("quiet", new String(Files.readAllBytes(new File(path).toPath())));

        // The category screen that opened the search hands the track on.
        categories.findViewById(R.id.search_view).performClick();
        // Robolectric does not launch the started search screen. Instead, the search screen's
        // result intent is fed back to the categories screen for the request it made.
        Intent opened = shadowOf(categories).getNextStartedActivityForResult().intent;
        shadowOf(categories).receiveResult(opened, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals(path, selected(categories).getFilePath());
    }
}
