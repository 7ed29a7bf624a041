package com.sankuai.android.share.interfaces;

/**
 * The share flow's name for {@link IShareAction} (the same interface, with its channels), which the
 * share actions implement through BaseShareAction.
 */
public interface ShareAction extends IShareAction {
}
