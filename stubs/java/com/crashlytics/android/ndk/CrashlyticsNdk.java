// Stand-in for the Crashlytics NDK kit, which is not on Maven Central: a kit handed to
// Fabric.with, doing nothing itself.
package com.crashlytics.android.ndk;

public class CrashlyticsNdk {
}
