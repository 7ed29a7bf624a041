/*
 * Camera light settings; openDriver turns the torch on only for ON.
 */
package com.google.zxing.client.android.camera;

/**
 * When the camera's light is on while scanning: always, left to the camera, or never.
 */
public enum FrontLightMode {
    ON,
    AUTO,
    OFF
}
