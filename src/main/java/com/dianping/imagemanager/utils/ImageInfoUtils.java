package com.dianping.imagemanager.utils;

/**
 * Tells an image's format from the first bytes of its file.
 */
public final class ImageInfoUtils {

    /** The formats that the loader tells apart. */
    public enum ImageInfo {
        JPEG, PNG, GIF, WEBP, ANIMATED_WEBP, BMP, UNKNOWN
    }

    private ImageInfoUtils() {
    }

    public static ImageInfo getImageInfo(byte[] data) {
        if (data == null || data.length < 4) {
            return ImageInfo.UNKNOWN;
        }
        if ((data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) {
            return ImageInfo.JPEG;
        }
        if ((data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            return ImageInfo.PNG;
        }
        if (data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
            return ImageInfo.GIF;
        }
        if (data[0] == 'B' && data[1] == 'M') {
            return ImageInfo.BMP;
        }
        if (data.length >= 21 && data[0] == 'R' && data[1] == 'I' && data[2] == 'F' && data[3] == 'F'
                && data[8] == 'W' && data[9] == 'E' && data[10] == 'B' && data[11] == 'P') {
            // an extended (VP8X) header with the animation flag set
            boolean extended = data[12] == 'V' && data[13] == 'P' && data[14] == '8' && data[15] == 'X';
            return extended && (data[20] & 0x02) != 0 ? ImageInfo.ANIMATED_WEBP : ImageInfo.WEBP;
        }
        return ImageInfo.UNKNOWN;
    }
}
