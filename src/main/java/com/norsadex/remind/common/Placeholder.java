/*
 * Empty class with only a no-argument constructor; it holds no state.
 */
package com.norsadex.remind.common;

/**
 * 占位用的类
 */
public class Placeholder {
    public Placeholder() {
        // empty
    }
}
