package com.sankuai.android.share.interfaces;

/**
 * The share listeners' name for the channels of {@link IShareAction} (the same
 * {@code ShareChannel} enum).
 */
public interface ShareChannels extends IShareAction {
}
