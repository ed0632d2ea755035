// Stand-in for the Audience Network load error, which is not on Maven Central; the stand-in
// NativeAd never fails, so nothing makes one.
package com.facebook.ads;

public class AdError {
}
