/*
 * Carries one picked file's values, all final and set once by the constructor. getType answers
 * Image for every item, whatever its path. Width and height are the only numeric fields; size and
 * date are text as given.
 */
package com.dianping.parrot.kit.commons.model;

/**
 * A picked file to send: its path, name, size text, date and, for pictures, its pixel size.
 */
public class FileItem {

    public enum Type {
        Image,
        Video
    }

    private final String filePath;
    private final String fileName;
    private final String size;
    private final String date;
    private final int width;
    private final int height;

    public FileItem(String filePath, String fileName, String size, String date, int width, int height) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.size = size;
        this.date = date;
        this.width = width;
        this.height = height;
    }

    public Type getType() {
        return Type.Image;
    }
}
