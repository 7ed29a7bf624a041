/*
 * Mutable width and height pair whose setters return this, so calls chain.
 */
package com.sankuai.xm.chatkit.provider;

public class ItemSize {
    /**
     * Both fields default to 0 until set.
     */
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public ItemSize setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public ItemSize setHeight(int height) {
        this.height = height;
        return this;
    }
}
