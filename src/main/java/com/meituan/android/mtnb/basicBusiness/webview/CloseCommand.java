/*
 * Builds the payload for closing the current page and returns it with status 10 for the close
 * response handler. Message data is parsed into CloseData, or an empty CloseData is used if
 * parsing fails or yields null. When no animation was given, it uses the reverse of the open
 * animation that the module injected through setOpenAnimation.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractNativeCommand;

/**
 * 关闭当前容器页面的命令
 */
@SuppressWarnings("unused")
public class CloseCommand extends JsAbstractNativeCommand {

    /**
     * Injected by the module just before execution. It is null when no open message has been
     * parsed yet.
     */
    public String openAnimation;

    public void setOpenAnimation(String openAnimation) {
        this.openAnimation = openAnimation;
    }

    @Override
    public Object onExecute(JsNativeCommandResult jsNativeCommandResult) {

        CloseData closeData = null;
        try {
            closeData = new Gson().fromJson(message.getData(), CloseData.class);
        } catch (Exception e) {
        }
        if (closeData == null) {
            closeData = new CloseData();
        }
        // 补上需要关闭的动画
        if (TextUtils.isEmpty(closeData.getAnimation())) {
            // An explicit animation in the message wins. Otherwise, for example, an open of
            // "swipeUp" gives "slideDown", and a null open animation gives "slideRight".
            closeData.setAnimation(getOppositeAnimation(openAnimation));
        }

        // Status 10 is set on every path, so the close handler always receives a CloseData.
        jsNativeCommandResult.setStatus(10);
        return closeData;
    }

    /**
     * 获取对立的动画
     *
     * @param openAnimation 打开的动画
     * @return 关闭的动画
     */

    private String getOppositeAnimation(String openAnimation) {
        // "slideRight" is the result for an empty or unrecognised value, e.g. "zoom". Matching
        // ignores case, so "SLIDEleft" also gives "slideRight", and every result is a slide or
        // fade name.
        String close = "slideRight";
        if (!TextUtils.isEmpty(openAnimation)) {
            if (openAnimation.equalsIgnoreCase("swipeLeft")
                    || openAnimation.equalsIgnoreCase("slideLeft")) {
                close = "slideRight";
            } else if (openAnimation.equalsIgnoreCase("swipeRight")
                    || openAnimation.equalsIgnoreCase("slideRight")) {
                close = "slideLeft";
            } else if (openAnimation.equalsIgnoreCase("swipeUp")
                    || openAnimation.equalsIgnoreCase("slideUp")) {
                close = "slideDown";
            } else if (openAnimation.equalsIgnoreCase("swipeDown")
                    || openAnimation.equalsIgnoreCase("slideDown")) {
                close = "slideUp";
            } else if (openAnimation.equalsIgnoreCase("fadeIn")) {
                close = "fadeOut";
            } else if (openAnimation.equalsIgnoreCase("fadeOut")) {
                close = "fadeIn";
            }
        }

        return close;
    }


    public static class CloseData {

        /**
         * The field name is also the JSON key, so callers must send "anime", not "animation".
         */
        public String anime; // 关闭的动画

        public void setAnimation(String anime) {
            this.anime = anime;
        }

        public String getAnimation() {
            return this.anime;
        }

    }

}
