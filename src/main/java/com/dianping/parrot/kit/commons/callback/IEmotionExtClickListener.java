/*
 * Handles clicks on an emotion panel's settings and add views.
 */
package com.dianping.parrot.kit.commons.callback;

import android.view.View;

public interface IEmotionExtClickListener {

  void onEmotionSettingClick(View view);

  void onEmotionAddClick(View view);
}
