/*
 * Builds a bean from the "prompt" map inside a YodaResult's data. The message and items are copied
 * as they are. The encrypted "hint" string is decrypted with the caller's key and turned by
 * getHintArray into one int per digit. The numeric "type" and "cn" entries are cut down from
 * Double to int. parse returns null when there is no prompt, and hint stays null when decryption
 * gives null or an empty string.
 */
package com.meituan.android.yoda.bean;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.android.yoda.xxtea.NineDiagramEncryption;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * @Description: 九宫格生成图片，解析数据Bean封装
 */
@Keep
public class NewImgSelectionResult {

    /**
     * These are four separate codes for the kind of question; parse copies type from the prompt
     * without checking it against them.
     */
    public static final int ICON_CLICK = 1;
    public static final int LANGUAGE_CLICK = 2;
    public static final int WORD_CLICK = 3;
    public static final int SPACE_CLICK = 4;

    public static ChangeQuickRedirect changeQuickRedirect;

    // 提示语
    public String message;
    // 旋转角度/语序/词组/点击
    public int type;
    // 每张图"语义要点"字符串数组
    public List<String> items;
    // 顺序 数组，可以由这个数组推算最终正解
    public int[] hint;
    // 问题个数
    public int cn;

    public static NewImgSelectionResult parse(YodaResult result, String key) {
        // If a redirect is installed at runtime, the call goes to it and its result is returned
        // instead of running the code below.
        if (PatchProxy.isSupport(new Object[] {result, key}, null, changeQuickRedirect, true, "39e736783bdf201c47c1f9dd23ee2364", 4611686018427387904L)) {
            return (NewImgSelectionResult) PatchProxy.accessDispatch(new Object[] {result, key}, null, changeQuickRedirect, true, "39e736783bdf201c47c1f9dd23ee2364");
        }
        Map<String, Object> prompt = (Map<String, Object>) result.data.get("prompt");
        if (prompt == null) {
            return null;
        }
        NewImgSelectionResult resultBean = new NewImgSelectionResult();
        // 提示语
        resultBean.message = (String) prompt.get("message");
        // 每张图要点
        resultBean.items = (List<String>) prompt.get("items");
        // 顺序字符串
        String hintString = (String) prompt.get("hint");
        // 解密顺序字符串
        String decryptString = NineDiagramEncryption.decrypt(hintString, key);
        if (!TextUtils.isEmpty(decryptString)) {
            resultBean.hint = NewImgSelectionResult.getHintArray(decryptString);
        } else {
            resultBean.hint = null;
        }
        // 旋转角度/语序/词组
        resultBean.type = ((Double) prompt.get("type")).intValue();
        // 问题个数
        resultBean.cn = ((Double) prompt.get("cn")).intValue();
        return resultBean;
    }

    // 获取顺序数组
    public static int[] getHintArray(String word) {
        if (PatchProxy.isSupport(new Object[] {word}, null, changeQuickRedirect, true, "0637eace1a0676575f5a7d24e409add1", 4611686018427387904L)) {
            return (int[]) PatchProxy.accessDispatch(new Object[] {word}, null, changeQuickRedirect, true, "0637eace1a0676575f5a7d24e409add1");
        }

        // Underscores are removed so that each remaining character is one digit; for example
        // "3_1_2" becomes "312", and a two-digit token such as "12" becomes two entries.
        word = word.trim().replace("_", "");

        String[] arr = word.split("");

        String[] aftArr = Arrays.copyOfRange(arr, 1, arr.length);

        int[] arrCopy;
        // 怕有带字符串的，用Integer.parseInt(str)容易报NumberFormatException
        if (arr[0].isEmpty()) {
            arrCopy = new int[aftArr.length];
            for (int i = 0; i < arrCopy.length; i++) {
                try {
                    arrCopy[i] = Integer.parseInt(aftArr[i]);
                } catch (Exception e) {
                }
            }
        } else {
            arrCopy = new int[arr.length];
            for (int i = 0; i < arrCopy.length; i++) {
                try {
                    arrCopy[i] = Integer.parseInt(arr[i]);
                } catch (Exception e) {
                }
            }
        }
        return arrCopy;
    }

}
