/*
 * Works out once per process whether code runs in the app's main process by comparing the process
 * name with the package name. The name comes from /proc/self/cmdline, or from
 * ApplicationInfo.processName when that file cannot give one. The result is computed on the first
 * isMainProcess call and kept in static fields, and it relies on AlarmClockApplication having
 * stored its instance in attachBaseContext.
 */
package com.norsadex.remind;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class MainProcessChecker {
    private static String processName;
    private static boolean mainProcess = false;
    private static volatile boolean initialized = false;

    public static boolean isMainProcess() {
        ensureInitialized();
        return mainProcess;
    }

    private static void ensureInitialized() {
        if (!initialized) {
            // The flag is raised before the name is read, so a failed read is not retried on later
            // calls.
            initialized = true;
            processName = readProcessName();
            // A secondary process such as "com.norsadex.remind:remote" does not equal the
            // package name, so it counts as not main.
            mainProcess = AlarmClockApplication.getAppContext().getPackageName().equals(processName);
        }
    }

    // Reads the current process name, falling back to the application's process name.
    private static String readProcessName() {
        File file = new File("/proc/self/cmdline");
        // A missing file, a failed read or an empty first line all end in the
        // ApplicationInfo.processName fallback.
        if (file.exists() && !file.isDirectory()) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                // cmdline holds NUL-separated arguments rather than lines, so the first readLine
                // gets the name with its trailing NULs.
                String line = bufferedReader.readLine();
                if (TextUtils.isEmpty(line)) {
                    return AlarmClockApplication.getAppContext().getApplicationInfo().processName;
                } else {
                    // trim also strips NUL characters, so "com.norsadex.remind\0" becomes
                    // "com.norsadex.remind".
                    return line.trim();
                }
            } catch (Exception e) {
                // Read errors are reported, not thrown; control then reaches the fallback return
                // after the reader is closed.
                CrashReporter.logException(e);
            } finally {
                // The reader may still be null if opening the file threw, so it is closed only
                // when it was created.
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        CrashReporter.logException(e);
                    }
                }
            }
        }
        return AlarmClockApplication.getAppContext().getApplicationInfo().processName;
    }
}
