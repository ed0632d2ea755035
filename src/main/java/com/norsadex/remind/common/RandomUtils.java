/*
 * Returns a uniform int between from and to, both inclusive: 3 and 5 give 3, 4 or 5, and a to
 * below from throws.
 */
package com.norsadex.remind.common;

import java.util.Random;

public class RandomUtils {

    public static int randomInt(int from, int to) {
        Random random = new Random();
        return random.nextInt(to - from  + 1)+ from;
    }
}
