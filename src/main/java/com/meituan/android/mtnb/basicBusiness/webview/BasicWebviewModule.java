/*
 * Maps the JS command names of the "basic"/"webview" module to their command classes and hands out
 * command instances per message. Each "open" message records its animation in openAnimation. Each
 * later "close" command receives that value, so the close can play the reverse animation. Calls
 * must arrive as open then close for this to work. If no open was seen, the value is null and
 * CloseCommand falls back to its default.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsMessage;
import com.meituan.android.interfaces.JsNativeCommand;
import com.meituan.android.mtnb.JsAbstractModule;

/**
 * 基础业务：容器页面的title和icon、状态栏、按钮
 */
public class BasicWebviewModule extends JsAbstractModule {

    /**
     * Holds the animation of the most recent parsed "open" message and is kept across lookups. It
     * becomes null if that message had no "anime" field.
     */
    public String openAnimation;

    public BasicWebviewModule() throws Exception {
    }

    @Override
    public void onInit() throws Exception {
        // The first argument is the command name carried by the JS message. For example,
        // "setNavigationBarHidden" resolves to SetNavigationBarCommand.
        addCommand("close", CloseCommand.class);
        addCommand("open", OpenCommand.class);
        addCommand("setTitle", SetTitleCommand.class);
        addCommand("setHtmlTitle", SetHtmlTitleCommad.class);
        addCommand("setIcon", SetIconCommand.class);
        addCommand("setNavigationBarHidden", SetNavigationBarCommand.class);
        addCommand("setBackgroundColor", SetBackgroundColorCommand.class);
        addCommand("setScrollEnabled", SetScrollEnableCommand.class);
        addCommand("setBouncesEnabled", SetBouncesCommand.class);
        addCommand("setStatusBarStyle", SetStatusBarStyleCommand.class);
        addCommand("setLLButton", SetLLButtonCommand.class);
    }

    @Override
    public JsNativeCommand getCommand(JsMessage jsMessage) {

        JsNativeCommand jsNativeCommand = super.getCommand(jsMessage);
        if (jsNativeCommand instanceof OpenCommand) {
            try {
                // If parsing throws, or yields null so getAnimation throws, the exception is
                // swallowed and the previous openAnimation stays.
                OpenCommand.OpenData openData = new Gson().fromJson(jsMessage.getData(), OpenCommand.OpenData.class);
                openAnimation = openData.getAnimation();
            } catch (Exception e) {
            }
        }

        // This runs on every close lookup, before the command executes, so onExecute sees the
        // latest open animation.
        if (jsNativeCommand instanceof CloseCommand) {
            ((CloseCommand) jsNativeCommand).setOpenAnimation(openAnimation);
        }
        return jsNativeCommand;
    }


    @Override
    public String getBusinessName() {
        return "basic";
    }

    @Override
    public String getCurrentName() {
        return "webview";
    }

    @Override
    public String getVersion() {
        return "0.0.1";
    }
}
