/*
 * Public fields with no checks, read and written directly.
 */
package com.dianping.shield.entity;

/**
 * A run of cells from start to end, and whether it stays fixed in place.
 */
public class CellRange {
    public int start;
    public int end;
    public boolean fixed;
}
