/*
 * Builds the address of the general verification web page, and turns UI settings carried in a
 * Uri's query string into a JSONObject. buildUrl reads the network environment code and the base
 * address from the YodaPlugins singleton, maps the code to an env label and appends a fixed
 * sequence of query pairs. parseUIConfig reads each known query parameter, applies a fallback per
 * field when a number cannot be parsed, and copies into the JSON only the values that pass a
 * non-empty or non-zero test. The two methods share no state, and the shorter buildUrl overloads
 * return null.
 */
package com.meituan.android.yoda.util;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.yoda.plugins.YodaPlugins;

import org.json.JSONObject;

/**
 * Holds only static helpers and keeps no state, so no instance is needed.
 */
public class KNBUtil {

    /**
     * 拼装通用验证页面地址
     *
     * @param requestCode 请求码
     * @param action      动作
     * @param theme       主题
     * @param listIndex   列表索引
     * @param next        下一步
     * @return 页面地址
     */
    public static String buildUrl(String requestCode, String action, String theme, String listIndex, String next) {
        // The environment code is read from the plugin's network-environment hook on every call,
        // so a change of environment shows up in the next URL built.
        String env;
        // Codes 1 to 4 map to prod, staging, dev and test; any other code, such as 0, falls
        // through to the default label.
        switch (YodaPlugins.getInstance().getNetEnvHook().getNetEnv()) {
            case 1:
                env = "prod";
                break;
            case 2:
                env = "staging";
                break;
            case 3:
                env = "dev";
                break;
            case 4:
                env = "test";
                break;
            default:
                env = "meituan";
                break;
        }
        // The base address from YodaPlugins is prefixed directly, so it must already end with a
        // slash for the path to join. Keys keep this fixed order and values are appended as given;
        // StringBuilder writes a null argument as the text null. Example: env code 2 with
        // requestCode R, action A, theme T, listIndex L and next N yields base +
        // v2/app/general_page?requestCode=R&action=A&env=staging&theme=T&listIndex=L&next=N&YodaWeb=1&succCallbackKNBFun=yodaWebCallback.
        return new StringBuilder(YodaPlugins.getInstance().getURL()).append("v2/app/general_page?")
                .append("requestCode").append("=").append(requestCode).append("&").append("action").append("=").append(action)
                .append("&").append("env").append("=").append(env).append("&").append("theme").append("=").append(theme)
                .append("&").append("listIndex").append("=").append(listIndex).append("&").append("next").append("=")
                .append(next).append("&").append("YodaWeb").append("=").append("1").append("&")
                .append("succCallbackKNBFun").append("=").append("yodaWebCallback").toString();
    }

    /**
     * 从 uri 的查询参数中解析 "KNB UI 配置参数"
     *
     * @param uri 带有 UI 配置查询参数的 uri
     * @return UI 配置；uri 为空时返回 null
     */
    public static JSONObject parseUIConfig(Uri uri) {
        // Stays null unless the uri is present and its string form is non-empty, which lets
        // callers tell no config apart from a config with few keys.
        JSONObject defaultObjectPtrParams = null;
        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            // getQueryParameter returns null for an absent key; these nine values are later put
            // without a check, and putting null into a JSONObject leaves that key out.
            String title = uri.getQueryParameter("title");
            String content = uri.getQueryParameter("content");
            String imgUrl = uri.getQueryParameter("imgUrl");
            String btnText = uri.getQueryParameter("btnText");
            String titleColor = uri.getQueryParameter("titleColor");
            String contentColor = uri.getQueryParameter("contentColor");
            String btnColor = uri.getQueryParameter("btnColor");
            String btnBgColor = uri.getQueryParameter("btnBgColor");
            String btnCornerRadius = uri.getQueryParameter("btnCornerRadius");
            String pColor1 = uri.getQueryParameter("pColor1");
            String pColor2 = uri.getQueryParameter("pColor2");
            String pColor3 = uri.getQueryParameter("pColor3");
            String pColor4 = uri.getQueryParameter("pColor4");
            int imgWidth;
            int imgHeight;
            // Width and height share one try, so if either is missing or not an integer both fall
            // back to 240; for example, imgWidth=300 with no imgHeight gives 240 by 240.
            try {
                imgWidth = Integer.parseInt(uri.getQueryParameter("imgWidth"));
                imgHeight = Integer.parseInt(uri.getQueryParameter("imgHeight"));
            } catch (Exception e) {
                e.printStackTrace();
                imgWidth = 240;
                imgHeight = 240;
            }

            // Here and in the similar blocks below, the assignment inside try replaces the initial
            // value with whatever getQueryParameter returns, including null when the key is
            // absent; the initial value remains only if the call throws. The isEmpty check further
            // down then leaves null or empty values out of the JSON.
            String imgFilterColor = "";
            try {
                imgFilterColor = uri.getQueryParameter("imgFilterColor");
            } catch (Exception e) {
                // 保持默认值
            }
            String btnBgColor1 = "";
            try {
                btnBgColor1 = uri.getQueryParameter("btnBgColor1");
            } catch (Exception e) {
                // 保持默认值
            }
            String btnBgColor2 = "";
            try {
                btnBgColor2 = uri.getQueryParameter("btnBgColor2");
            } catch (Exception e) {
                // 保持默认值
            }

            // A missing or non-numeric title size becomes 0, which later means the key is omitted.
            int titleFontSize;
            try {
                titleFontSize = Integer.parseInt(uri.getQueryParameter("titleFontSize"));
            } catch (Exception e) {
                e.printStackTrace();
                titleFontSize = 0;
            }

            // Content size ends non-zero on every path: a missing or invalid value keeps 15 and an
            // explicit 0 is turned into 15, so contentFontSize is always written.
            int contentFontSize = 15;
            try {
                contentFontSize = Integer.parseInt(uri.getQueryParameter("contentFontSize"));
                contentFontSize = 0 == contentFontSize ? 15 : contentFontSize;
            } catch (Exception e) {
                // 保持默认值
            }

            // Unlike content size, a missing or invalid button size stays 0 and is omitted, while
            // an explicit 0 becomes 19 and is written.
            int btnFontSize = 0;
            try {
                btnFontSize = Integer.parseInt(uri.getQueryParameter("btnFontSize"));
                btnFontSize = 0 == btnFontSize ? 19 : btnFontSize;
            } catch (Exception e) {
                // 保持默认值
            }

            String naviBarColor = uri.getQueryParameter("naviBarColor");
            String naviBarTitle = uri.getQueryParameter("naviBarTitle");
            String naviBarTitleColor = uri.getQueryParameter("naviBarTitleColor");
            String naviBarItemColor = uri.getQueryParameter("naviBarItemColor");
            String naviBarRightItemColor = uri.getQueryParameter("naviBarRightItemColor");
            String naviBarRightItemText = uri.getQueryParameter("naviBarRightItemText");
            String backgroundColor = uri.getQueryParameter("backgroundColor");
            // parseBoolean gives true only for the text true in any letter case; an absent key or
            // any other text gives false, and this flag is always written.
            boolean ignoreFaceGuide = Boolean.parseBoolean(uri.getQueryParameter("ignoreFaceGuide"));
            String cancelActionTitle = "返回";
            try {
                cancelActionTitle = uri.getQueryParameter("cancelActionTitle");
            } catch (Exception e) {
                // 保持默认值
            }

            String cancelActionJumpURL = "";
            try {
                cancelActionJumpURL = uri.getQueryParameter("cancelActionJumpURL");
            } catch (Exception e) {
                // 保持默认值
            }

            String errorActionJumpURL = "";
            try {
                errorActionJumpURL = uri.getQueryParameter("errorActionJumpURL");
            } catch (Exception e) {
                // 保持默认值
            }
            String errorActionTitle = "退出";
            try {
                errorActionTitle = uri.getQueryParameter("errorActionTitle");
            } catch (Exception e) {
                // 保持默认值
            }
            // These fallbacks are used only when getQueryParameter throws; an absent key yields
            // null, and the field is then left out of the JSON.
            String faceFaqActionTitle;
            try {
                faceFaqActionTitle = uri.getQueryParameter("faceFaqActionTitle");
            } catch (Exception e) {
                e.printStackTrace();
                faceFaqActionTitle = "人脸验证遇到问题";
            }
            String faceFaqActionTitleColor;
            try {
                faceFaqActionTitleColor = uri.getQueryParameter("faceFaqActionTitleColor");

            } catch (Exception e) {
                e.printStackTrace();
                faceFaqActionTitleColor = "#FE8C00";
            }
            // A missing or non-numeric value gives 14, which is written; an explicit 0 is kept,
            // and the key is then omitted.
            int faceFaqActionTitleFontSize;
            try {
                faceFaqActionTitleFontSize = Integer.parseInt(uri.getQueryParameter("faceFaqActionTitleFontSize"));
            } catch (Exception e) {
                e.printStackTrace();
                faceFaqActionTitleFontSize = 14;
            }
            String faceFaqActionRef;
            try {
                faceFaqActionRef = uri.getQueryParameter("faceFaqActionRef");
            } catch (Exception e) {
                e.printStackTrace();
                faceFaqActionRef = "http://verify.example/faceHelp";
            }
            String faceFaqContact;
            try {
                faceFaqContact = uri.getQueryParameter("faceFaqContact");
            } catch (Exception e) {
                e.printStackTrace();
                faceFaqContact = "";
            }

            String userProtocolUrlTextColor = "#FE8C00";
            try {
                userProtocolUrlTextColor = uri.getQueryParameter("userProtocolUrlTextColor");
            } catch (Exception e) {
                // 保持默认值
            }
            String userProtocolUrl = "http://verify.example/faceProtocol";
            try {
                userProtocolUrl = uri.getQueryParameter("userProtocolUrl");
            } catch (Exception e){
                // 保持默认值
            }

            String userProtocolUrlText = "《人脸识别服务通用规则》";
            try {
                userProtocolUrlText = uri.getQueryParameter("userProtocolUrlText");
            } catch (Exception e) {
                // 保持默认值
            }

            String userProtocolBubbleText = "请先阅读法务协议";
            try {
                userProtocolBubbleText = uri.getQueryParameter("userProtocolBubbleText");
            } catch (Exception e) {
                // 保持默认值
            }

            // Starts true and is replaced only by a non-empty parameter, so an absent key keeps
            // true, while any text other than true, such as yes, gives false; the flag is always
            // written.
            boolean faceFaqShowFaqEntry = true;
            try {
                String faceFaqShowFaqEntryString = uri.getQueryParameter("faceFaqShowFaqEntry");
                if (!TextUtils.isEmpty(faceFaqShowFaqEntryString)) {
                    faceFaqShowFaqEntry = Boolean.parseBoolean(faceFaqShowFaqEntryString);
                }
            } catch (Exception e) {
                // 保持默认值
            }
            // A fresh object is made only inside the non-empty uri branch; the puts below fill it
            // in this order, and optional keys are added only when their value passes its test.
            defaultObjectPtrParams = new JSONObject();
            try {
                defaultObjectPtrParams.put("title", title);
                defaultObjectPtrParams.put("content", content);
                defaultObjectPtrParams.put("btnText", btnText);
                defaultObjectPtrParams.put("imgUrl", imgUrl);
                defaultObjectPtrParams.put("titleColor", titleColor);
                defaultObjectPtrParams.put("contentColor", contentColor);
                defaultObjectPtrParams.put("btnColor", btnColor);
                defaultObjectPtrParams.put("btnBgColor", btnBgColor);
                defaultObjectPtrParams.put("btnCornerRadius", btnCornerRadius);
                // Optional string fields are copied only when TextUtils.isEmpty is false, so null
                // and empty strings never become keys.
                if (!TextUtils.isEmpty(pColor1)) {
                    defaultObjectPtrParams.put("pColor1", pColor1);
                }
                if (!TextUtils.isEmpty(pColor2)) {
                    defaultObjectPtrParams.put("pColor2", pColor2);
                }
                if (!TextUtils.isEmpty(pColor3)) {
                    defaultObjectPtrParams.put("pColor3", pColor3);
                }
                if (!TextUtils.isEmpty(pColor4)) {
                    defaultObjectPtrParams.put("pColor4", pColor4);
                }
                // Only positive sizes are written; a parsed width or height of zero or below is
                // dropped, while the 240 fallback always passes.
                if (imgWidth > 0) {
                    defaultObjectPtrParams.put("imgWidth", imgWidth);
                }
                if (imgHeight > 0) {
                    defaultObjectPtrParams.put("imgHeight", imgHeight);
                }
                if (!TextUtils.isEmpty(imgFilterColor)) {
                    defaultObjectPtrParams.put("imgFilterColor", imgFilterColor);
                }
                if (!TextUtils.isEmpty(btnBgColor1)) {
                    defaultObjectPtrParams.put("btnBgColor1", btnBgColor1);
                }
                if (!TextUtils.isEmpty(btnBgColor2)) {
                    defaultObjectPtrParams.put("btnBgColor2", btnBgColor2);
                }
                // Font sizes use 0 to mean not set, so only non-zero values are written; parsed
                // negative values still pass.
                if (titleFontSize != 0) {
                    defaultObjectPtrParams.put("titleFontSize", titleFontSize);
                }
                if (contentFontSize != 0) {
                    defaultObjectPtrParams.put("contentFontSize", contentFontSize);
                }
                if (btnFontSize != 0) {
                    defaultObjectPtrParams.put("btnFontSize", btnFontSize);
                }
                if (!TextUtils.isEmpty(naviBarColor)) {
                    defaultObjectPtrParams.put("naviBarColor", naviBarColor);
                }
                if (!TextUtils.isEmpty(naviBarTitle)) {
                    defaultObjectPtrParams.put("naviBarTitle", naviBarTitle);
                }
                if (!TextUtils.isEmpty(naviBarTitleColor)) {
                    defaultObjectPtrParams.put("naviBarTitleColor", naviBarTitleColor);
                }
                if (!TextUtils.isEmpty(naviBarItemColor)) {
                    defaultObjectPtrParams.put("naviBarItemColor", naviBarItemColor);
                }
                if (!TextUtils.isEmpty(naviBarRightItemColor)) {
                    defaultObjectPtrParams.put("naviBarRightItemColor", naviBarRightItemColor);
                }
                if (!TextUtils.isEmpty(naviBarRightItemText)) {
                    defaultObjectPtrParams.put("naviBarRightItemText", naviBarRightItemText);
                }
                if (!TextUtils.isEmpty(backgroundColor)) {
                    defaultObjectPtrParams.put("backgroundColor", backgroundColor);
                }
                if (!TextUtils.isEmpty(cancelActionTitle)) {
                    defaultObjectPtrParams.put("cancelActionTitle", cancelActionTitle);
                }
                if (!TextUtils.isEmpty(cancelActionJumpURL)) {
                    defaultObjectPtrParams.put("cancelActionJumpURL", cancelActionJumpURL);
                }
                if (!TextUtils.isEmpty(errorActionJumpURL)) {
                    defaultObjectPtrParams.put("errorActionJumpURL", errorActionJumpURL);
                }
                if (!TextUtils.isEmpty(errorActionTitle)) {
                    defaultObjectPtrParams.put("errorActionTitle", errorActionTitle);
                }
                if (!TextUtils.isEmpty(faceFaqActionTitle)) {
                    defaultObjectPtrParams.put("faceFaqActionTitle", faceFaqActionTitle);
                }
                if (!TextUtils.isEmpty(faceFaqActionTitleColor)) {
                    defaultObjectPtrParams.put("faceFaqActionTitleColor", faceFaqActionTitleColor);
                }
                if (faceFaqActionTitleFontSize != 0) {
                    defaultObjectPtrParams.put("faceFaqActionTitleFontSize", faceFaqActionTitleFontSize);
                }
                if (!TextUtils.isEmpty(faceFaqActionRef)) {
                    defaultObjectPtrParams.put("faceFaqActionRef", faceFaqActionRef);
                }
                if (!TextUtils.isEmpty(faceFaqContact)) {
                    defaultObjectPtrParams.put("faceFaqContact", faceFaqContact);
                }
                if (!TextUtils.isEmpty(userProtocolUrl)) {
                    defaultObjectPtrParams.put("userProtocolUrl", userProtocolUrl);
                }
                if (!TextUtils.isEmpty(userProtocolUrlTextColor)) {
                    defaultObjectPtrParams.put("userProtocolUrlTextColor", userProtocolUrlTextColor);
                }
                if (!TextUtils.isEmpty(userProtocolBubbleText)) {
                    defaultObjectPtrParams.put("userProtocolBubbleText", userProtocolBubbleText);
                }
                if (!TextUtils.isEmpty(userProtocolUrlText)) {
                    defaultObjectPtrParams.put("userProtocolUrlText", userProtocolUrlText);
                }
                // These two booleans are written on every non-null result, whatever the query
                // contains.
                defaultObjectPtrParams.put("faceFaqShowFaqEntry", faceFaqShowFaqEntry);
                defaultObjectPtrParams.put("ignoreFaceGuide", ignoreFaceGuide);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null only when the uri is null or its string form is empty; otherwise a JSONObject built
        // from the query.
        return defaultObjectPtrParams;
    }

    /**
     * Returns null for every input and builds no address; the five-argument buildUrl is the
     * overload that returns one.
     */
    @Deprecated
    public static String buildUrl(String requestCode, String action, String theme) {
        return null;
    }

    /**
     * Also returns null for every input; listIndex and the other arguments are not read.
     */
    public static String buildUrl(String requestCode, String action, String theme, String listIndex) {
        return null;
    }
}
