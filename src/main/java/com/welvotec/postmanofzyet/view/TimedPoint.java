/*
 * Mutable x and y pair whose public fields callers read and change directly.
 */
package com.welvotec.postmanofzyet.view;

/**
 * A point of a stroke, as Bezier reads it.
 */
public class TimedPoint {
    public float x;
    public float y;

    public TimedPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
