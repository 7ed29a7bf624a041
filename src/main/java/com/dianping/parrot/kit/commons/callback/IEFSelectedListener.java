/*
 * Emojis arrive as a single key; stickers arrive as category, sticker and bitmap names.
 */
package com.dianping.parrot.kit.commons.callback;

/**
 * 表情、贴纸选择事件监听接口
 */
public interface IEFSelectedListener {
    void onEmojiSelected(String key);

    void onStickerSelected(String categoryName, String stickerName, String stickerBitmapName);

}
