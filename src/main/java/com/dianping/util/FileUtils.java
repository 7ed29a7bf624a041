/*
 * Reads a whole file into a byte array and stores or restores a Parcelable as its marshalled
 * Parcel bytes; each Parcel is obtained and recycled inside one call.
 */
package com.dianping.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers: a Parcelable kept in a file as its marshalled Parcel bytes.
 */
public class FileUtils {

    public static byte[] readBytes(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            // read may return fewer bytes than asked, so it loops; if the file ends early the rest
            // of the array stays zero.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        }
        return data;
    }

    /** The object written in the file, or null if the file can't be read. */
    public static <T> T readParcelable(File file, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            byte[] data = readBytes(file);
            parcel.unmarshall(data, 0, data.length);
            // unmarshall leaves the position at the end, so it is rewound before the creator
            // reads.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    public static boolean writeParcelable(File file, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        // Opening the stream truncates any existing file; an IOException returns false.
        try (FileOutputStream out = new FileOutputStream(file)) {
            value.writeToParcel(parcel, 0);
            out.write(parcel.marshall());
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            parcel.recycle();
        }
    }
}
