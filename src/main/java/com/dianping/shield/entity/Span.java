/*
 * Holds an integer start and end, both set by the constructor.
 */
package com.dianping.shield.entity;

public class Span {
    public int start = 0;
    public int end = 0;

    public Span(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
