/*
 * Package-private, so only the tracking views of this package use these states.
 */
package com.meituan.android.hplus.overwatch.track.view;

/**
 * Where a tracked scroll stands: touched but not yet moved, dragged by the finger, or flinging on
 * after the finger lifted.
 */
enum ScrollState {
    UNDECIDED, DRAG, FLING
}
