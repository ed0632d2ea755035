/*
 * Builds paths for cached music files under the app's cache directory. A track's file name comes
 * from Md5Utils.md5Hex of its media value plus .download, so the same media maps to the same file
 * and a later download finds it cached.
 */
package com.norsadex.remind.music.download;

import android.content.Context;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.common.Md5Utils;
import com.norsadex.remind.music.bean.Music;

import java.io.File;

/**
 * 音乐文件工具类
 */
public class MusicFiles {

    /**
     * 获取一个音乐的缓存地址
     */
    public static String getDownloadPath(Music music) {
        File dir = getCacheSubdir("music");
        String fileName = Md5Utils.md5Hex(music.getMedia()) + ".download";
        return dir.getAbsolutePath() + File.separatorChar + fileName;
    }

    /**
     * 获取相应文件名的缓存目录，如果目录不存在则创建之
     *
     * @param sub 缓存子目录名称
     * @return 缓存目录
     */
    public static File getCacheSubdir(String sub) {
        Context context = AlarmClockApplication.getAppContext();
        File parent = context.getCacheDir();
        // The external cache directory is used only when the internal one is null; the result of
        // mkdirs is not checked, so the returned directory may not exist.
        if (parent == null) {
            parent = context.getExternalCacheDir();
        }

        File f = new File(parent, sub);
        f.mkdirs();
        return f;
    }
}
