// Stand-in for the Audience Network ad type (com.facebook.ads), which is not on Maven Central.
package com.facebook.ads;

public interface Ad {
}
