package com.norsadex.remind.music.bean;

import java.io.Serializable;

/**
 * A track from the music API (Gson fills name, artist, preview and media) or from the device.
 * musicState: 1 not downloaded, 2 playing, 3 downloading, 4 file ready at filePath.
 */
public class Music implements Serializable {

    private String name;
    private String artist;
    private String preview;
    private String media;
    private String filePath;
    private int musicState = 1;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getMusicState() {
        return musicState;
    }

    public void setMusicState(int musicState) {
        this.musicState = musicState;
    }
}
