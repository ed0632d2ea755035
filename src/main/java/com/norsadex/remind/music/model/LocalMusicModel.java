/*
 * Reads the device's external audio index through the content resolver and turns each row that
 * points at a readable, non-empty file with a supported extension into a LocalMusic entry.
 * queryLocalMusic walks the cursor and filters the rows, and isSupportedAudio decides the
 * extension test. The cursor is closed on every path, and errors are logged to CrashReporter
 * rather than thrown.
 */
package com.norsadex.remind.music.model;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.CrashReporter;
import com.norsadex.remind.music.bean.LocalMusic;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Model used to load local music.
 */
public class LocalMusicModel {

    /**
     * Loads local music.
     *
     * @return Readable music files, or null if nothing was found or the query failed.
     */
    public List<LocalMusic> queryLocalMusic() {

        // Declared outside the try so the finally block can close it however the query ends.
        Cursor cursor = null;

        try {
            ContentResolver resolver = AlarmClockApplication.getAppContext().getContentResolver();
            String[] projection = {
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.ALBUM_ID,
                    MediaStore.Audio.Media.DATA
            };

            // With no selection, every indexed audio row comes back; sorting by the music flag
            // descending puts rows flagged as music before the rest.
            cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    null,
                    null,
                    MediaStore.Audio.Media.IS_MUSIC + " DESC");

            // A null cursor, or one with no rows, skips to the final return null; a cursor whose
            // rows are all filtered out instead yields an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                List<LocalMusic> localMusicList = new ArrayList<>();
                // In this do-while, continue jumps to the moveToNext condition, so a rejected row
                // just advances to the next one.
                do {
                    String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    if (TextUtils.isEmpty(filePath)) {
                        continue;
                    }

                    // Index entries can outlive their files, so the file is checked on disk for
                    // existence, readability and a length above zero.
                    File file = new File(filePath);
                    if (!file.exists() || !file.canRead()) {
                        continue;
                    }

                    if (file.length() <= 0) {
                        continue;
                    }

                    String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                    if (!isSupportedAudio(fileName)) {
                        continue;
                    }

                    LocalMusic localMusic = new LocalMusic();
                    String musicName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    localMusic.setName(musicName);

                    String artistName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    localMusic.setArtist(artistName);

                    long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                    // The album id becomes the last path segment of the album-art URI, so album 42
                    // gives a URI ending in /42; the preview stores that URI as a string.
                    Uri artworkUri = Uri.parse("content://media/external/audio/albumart");
                    Uri imgUri = ContentUris.withAppendedId(artworkUri, albumId);
                    localMusic.setPreview(imgUri.toString());

                    // The file path serves as both the media source and the file path.
                    localMusic.setMedia(filePath);
                    localMusic.setFilePath(filePath);
                    localMusicList.add(localMusic);
                } while (cursor.moveToNext());

                return localMusicList;
            }
        } catch (Exception e) {
            // Any failure, such as a missing column, is logged, and the method falls through to
            // return null.
            CrashReporter.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Checks file format.
     *
     * @param fileName File name.
     * @return Boolean.
     */
    private boolean isSupportedAudio(String fileName) {
        // Takes the text from the last dot, lower-cases it, and accepts .aac, .mp3, .mp4 or .m4a.
        // For example, "Song.MP3" gives ".mp3" and passes. "song" has no dot (index -1) and fails.
        // ".mp3" has its dot at index 0, which the lastIndex > 0 test rejects.
        boolean result = false;

        if (!TextUtils.isEmpty(fileName)) {
            int lastIndex = fileName.lastIndexOf(".");
            if (lastIndex > 0 && lastIndex <= fileName.length()) {
                String suffix = fileName.substring(lastIndex, fileName.length()).toLowerCase();
                if (!TextUtils.isEmpty(suffix)) {
                    if (suffix.endsWith(".aac") || suffix.equals(".mp3") || suffix.equals(".mp4") || suffix.equals(".m4a")) {
                        result = true;
                    }
                }
            }
        }

        return result;
    }
}
