/*
 * Abstracts the host that runs a scan, giving access to its handler, camera manager and context.
 * It also supplies asset and file access whose signatures match Android's Context, so an Activity
 * can implement them without extra code.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;

import com.google.zxing.client.android.camera.CameraManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public interface CaptureActivityProvider {

    public abstract void scanBegin();
    public abstract void scanSuccess();
    public abstract Handler getHandler();
    public abstract CameraManager getCameraManager();
    public abstract Context getContext();
    
    public AssetManager getAssets();
    
    public File getFilesDir();
    
    public FileOutputStream openFileOutput(String filename, int mode) throws FileNotFoundException;
}
