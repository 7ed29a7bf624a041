/*
 * Receives a width and a height when a calculation finishes.
 */
package com.facebook.react.uimanager;

public interface CalculateCallback {
    void onFinishCalculation(float width, float height);
}
