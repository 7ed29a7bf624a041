package com.sankuai.xm.integration.mediaeditor;

import android.content.Context;
import android.content.Intent;

/**
 * Supplies the Intents for the picker, editor and preview screens, each built from the launching
 * Context.
 */
public interface EditorIntentFactory {

    /**
     * @param context 启动目标Activity的Context
     * @return 用于启动Activity的Intent
     */
    Intent createPickerIntent(Context context);

    /**
     * @param context 启动目标Activity的Context
     * @return 用于启动Activity的Intent
     */
    Intent createEditorIntent(Context context);

    /**
     * @param context 启动目标Activity的Context
     * @return 用于启动Activity的Intent
     */
    Intent createPreviewIntent(Context context);
}
