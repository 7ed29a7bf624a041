/*
 * Parses the "prompt" map of a YodaResult into a bean much like NewImgSelectionResult, but it
 * splits the message into several prompts on the literal "***" and has no question count. The hint
 * is decrypted with the caller's key and turned into one int per digit. It is set only when
 * decryption returns non-null, so an empty decrypted string gives an empty array.
 */
package com.meituan.android.yoda.bean;

import com.meituan.android.yoda.xxtea.NineDiagramEncryption;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * @Description: 九宫格生成图片，解析数据Bean封装
 */
public class NineDiagramResult {

    public static ChangeQuickRedirect changeQuickRedirect;

    // 提示语组
    public String[] message;
    // 旋转角度/语序/词组
    public int type;
    // 每张图"语义要点"字符串数组
    public List items;
    // 顺序 数组，可以由这个数组推算最终正解
    public int[] hint;

    public static NineDiagramResult parse(YodaResult result, String key) {
        // A redirect installed at runtime takes over the call here and returns its own result.
        if (PatchProxy.isSupport(new Object[] {result, key}, null, changeQuickRedirect, true, "e5ca7a189c42e893fba9e4c49d35650d", 4611686018427387904L)) {
            return (NineDiagramResult) PatchProxy.accessDispatch(new Object[] {result, key}, null, changeQuickRedirect, true, "e5ca7a189c42e893fba9e4c49d35650d");
        }
        Map<String, Object> prompt = (Map<String, Object>) result.data.get("prompt");
        if (prompt == null) {
            return null;
        }
        NineDiagramResult resultBean = new NineDiagramResult();
        // 提示语
        resultBean.message = ((String) prompt.get("message")).split("\\*\\*\\*");
        // 每张图要点
        resultBean.items = (List) prompt.get("items");
        // 顺序字符串
        String hintString = (String)prompt.get("hint");
        // 解密顺序字符串
        String decryptString = NineDiagramEncryption.decrypt(hintString, key);
        if (decryptString != null) {
            resultBean.hint = NineDiagramResult.getHintArray(decryptString);
        }
        // 旋转角度/语序/词组
        resultBean.type = ((Double) prompt.get("type")).intValue();
        return resultBean;
    }

    // 获取顺序数组
    public static int[] getHintArray(String word) {
        if (PatchProxy.isSupport(new Object[] {word}, null, changeQuickRedirect, true, "f446b1ea6da9e37bebe8d422264339d4", 4611686018427387904L)) {
            return (int[]) PatchProxy.accessDispatch(new Object[] {word}, null, changeQuickRedirect, true, "f446b1ea6da9e37bebe8d422264339d4");
        }

        // Underscores are removed first, so "2_0_1" becomes "201" and then [2, 0, 1].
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
