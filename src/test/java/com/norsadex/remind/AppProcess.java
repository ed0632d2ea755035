/*
 * Test support that runs its static block once, when the class loads. That first load comes from
 * Surefire building the listener, or from main() when run directly. The block sets the VM name and
 * rewrites the process's argument area in memory, so later reads of /proc/self/cmdline return the
 * package name. A failure there throws from class initialisation, so the run stops before any
 * test.
 */
package com.norsadex.remind;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.runner.JUnitCore;
import org.junit.runner.notification.RunListener;

/**
 * Names the test JVM's process as Android names an app's main process before its Application is
 * created: /proc/self/cmdline reads the package name, so MainProcessChecker answers "main" and
 * AlarmClockApplication runs its main-process setup. Surefire's run listener; main() does the same
 * for a plain JUnitCore run.
 */
public class AppProcess extends RunListener {

    static {
        // Retrofit hands its answers to the main thread, as on a device, when it finds a Dalvik VM.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            nameProcess("com.norsadex.remind");
        } catch (IOException e) {
            // Turns the checked IOException into an unchecked one, since a static initializer
            // cannot throw it.
            throw new IllegalStateException("cannot name the process", e);
        }
    }

    public static void main(String[] args) {
        // Loading this class for main() has already run the static block before JUnitCore starts.
        JUnitCore.main(args);
    }

    // Overwrites the JVM's own argument area, found from /proc/self/stat (arg_start, arg_end).
    private static void nameProcess(String name) throws IOException {
        String stat = new String(Files.readAllBytes(Paths.get("/proc/self/stat")), StandardCharsets.US_ASCII);
        // Everything up to the last ")" is dropped because the command name in parentheses may
        // contain spaces. fields[0] is then stat field 3, so index 45 is field 48 (arg_start) and
        // 46 is field 49 (arg_end).
        String[] fields = stat.substring(stat.lastIndexOf(')') + 2).trim().split(" ");
        long start = Long.parseLong(fields[45]);
        long end = Long.parseLong(fields[46]);
        // The whole area is zero-filled, so the old arguments vanish rather than showing after the
        // new name.
        byte[] area = new byte[(int) (end - start)];
        byte[] bytes = name.getBytes(StandardCharsets.US_ASCII);
        // At most length - 1 bytes are copied, so the last byte stays zero as a terminator; a name
        // longer than the area is cut.
        System.arraycopy(bytes, 0, area, 0, Math.min(bytes.length, area.length - 1));
        // /proc/self/mem opened read-write maps file offsets to this process's own addresses, so
        // seeking to arg_start writes over the argument strings.
        try (RandomAccessFile mem = new RandomAccessFile("/proc/self/mem", "rw")) {
            mem.seek(start);
            mem.write(area);
        }
    }
}
