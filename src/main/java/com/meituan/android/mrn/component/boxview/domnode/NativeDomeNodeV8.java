package com.meituan.android.mrn.component.boxview.domnode;

import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.meituan.android.mrn.component.boxview.transformer.IBoxTransformer;
import com.meituan.android.mrn.component.list.common.DataUtil;
import com.meituan.android.mrn.component.list.common.MListViewHelper;
import com.meituan.android.mrn.component.list.node.DomNode;
import com.meituan.android.mrn.component.list.node.ListItemNode;
import com.meituan.android.mrn.component.list.node.MDomNode;
import com.meituan.dio.easy.a;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static members, so the class acts as a set of conversion helpers that share the
 * static fields below across all callers.
 */
public class NativeDomeNodeV8 extends ListItemNode {

    /**
     * fromDSL evaluates "mb_" props only when the text form of the props map contains this string
     * anywhere, in a key or in any nested value.
     */
    public static final String S_PLACEHOLDER = "this.props";

    /**
     * Its matches always returns false, so handleDSL never takes the transformer branch when given
     * this instance and falls through to the map lookup; transform returns its input.
     */
    protected static IBoxTransformer mDefaultTransformer = new IBoxTransformer() {
        @Override
        public boolean matches(Object value) {
            return false;
        }

        @Override
        public Object transform(Object value) {
            return value;
        }
    };

    private static Gson mGson = new Gson();
    /**
     * Used as a plain prefix: the local image path is mResourcePath followed directly by hash and
     * extension, so it must end with a path separator.
     */
    private static String mResourcePath;
    /**
     * JSON object text installed as the global "props" in the JS runtime before the first
     * expression is evaluated.
     */
    private static String mDataJson;
    /**
     * Tells MBoxPropsCallable whether mDataJson has been installed since the last setDataJson
     * call.
     */
    private static boolean mHasSetProps = false;
    /**
     * Caches evaluated expressions by their text, including null results; it lives until
     * setDataJson replaces it.
     */
    private static Map<String, Object> mSavedProps = new HashMap<>();

    public static final String S_PLACEHOLDER_OLD = "$$";
    /**
     * Regex-escaped form of "$$", needed because replaceAll treats each "$" as an end anchor.
     */
    public static final String S_PLACEHOLDER_OLD_REPLACE = "\\$\\$";
    /**
     * Prefix marking a prop whose value is an expression; the key without it receives the
     * evaluated result, so "mb_width" fills "width".
     */
    public static final String MB_PLACEHOLDER = "mb_";
    public static final String MB_TEXT_PLACEHOLDER = "mb_text";

    public static void setResourcePath(String path) {
        mResourcePath = path;
    }

    /**
     * Clearing the flag and the cache makes the next evaluation reinstall the new data and
     * recompute every expression instead of returning values computed against the old data.
     */
    public static void setDataJson(String dataJson) {
        mDataJson = dataJson;
        mHasSetProps = false;
        mSavedProps = new HashMap<>();
    }

    /**
     * Returns null only for null props; if any step throws, the error is logged and the node is
     * returned as far as it was built, or null if instantiation failed. domNodeClass needs an
     * accessible no-argument constructor because newInstance is used.
     */
    public static <T extends DomNode> T fromDSL(ReadableMap props, HashMap<String, Object> propsValues, Class<T> domNodeClass, IBoxTransformer boxTransformer, ReactContext context) {
        if (props == null) {
            return null;
        }

        T domNode = null;
        try {
            domNode = domNodeClass.newInstance();
            domNode.setReactTag(DataUtil.getIntFromMap(props, "reactTag", -1));

            // A missing or -1 reactTag is replaced by a freshly allocated tag so every node gets
            // one of its own.
            if (domNode.getReactTag() == -1) {
                domNode.setReactTag(MListViewHelper.getNextTagId());
            }

            domNode.setRootTag(DataUtil.getIntFromMap(props, "rootTag", -1));
            domNode.setParentTag(DataUtil.getIntFromMap(props, "parentTag", -1));
            domNode.setEventId(DataUtil.getIntFromMap(props, "tagId", -1));

            domNode.setModuleName(DataUtil.getStringFromMap(props, "className", ""));
            ReadableMap originProps = DataUtil.getMapFromMap(props, "props", null);
            ReadableMap currentProps = originProps;

            // propValues为null，代表dsl已处理好
            // 小程序dsl，需要处理动态数据... 如果处理过了，不能去处理，需要传propsValues参数处理
            if (originProps != null && propsValues != null && originProps.toString().contains(S_PLACEHOLDER)) {
                // The result keeps the original "mb_" keys alongside the filled ones.
                currentProps = handleDSLNoTraverse(domNode, originProps, propsValues, boxTransformer, context);
            }

            // A cheap text pre-check on the whole map; handleBoxImages still tests each key and
            // value on its own.
            if (currentProps != null && propsValues != null && isImageSrc(currentProps.toString()) ) {
                if (isBoxLocalImage(currentProps.toString())) {
                    currentProps = handleBoxImages(domNode, currentProps, propsValues, boxTransformer, context);
                }
            }

            // Props must be set before the "lfor" read below, which goes through getProps.
            domNode.setProps(currentProps);

            ReadableArray repeatData = null;
            // Only an MRNBoxExpression node may repeat; each string in its "lfor" array yields one
            // copy of the whole child list.
            if ("MRNBoxExpression".equals(domNode.getModuleName()) && domNode.getProps().hasKey("lfor")) {
                repeatData = domNode.getProps().getArray("lfor");
            }

            // Children are built recursively with this node as parent; expression children are
            // flattened into this list by generateDomList.
            ArrayList<DomNode> domNodeList = generateDomList(DataUtil.getArrayFromMap(props, "children", null), propsValues, domNode, boxTransformer, context);

            // Copies are grouped by entry: for "lfor" ["a","b"] and children C1, C2 the list
            // becomes C1 and C2 for index 0 with "a", then C1 and C2 for index 1 with "b". The
            // original children are dropped, and each copy gets a new tag in handleRepeat.
            if (repeatData != null) {
                ArrayList<DomNode> repeatList = new ArrayList<>();
                for (int i = 0; i < repeatData.size(); ++i) {
                    String tagStr = repeatData.getString(i);
                    for (int m = 0; m < domNodeList.size(); ++m) {
                        DomNode clone = domNodeList.get(m).clone();
                        handleRepeat(clone, i, tagStr);
                        repeatList.add(clone);
                    }
                }
                domNodeList = repeatList;
            }

            //处理TEXT类型的组件
            if (originProps != null && propsValues != null && originProps.toString().contains(MB_TEXT_PLACEHOLDER) && domNodeList.size() > 0) {
                // Props "text0", "text1" and so on give text to the child at that position: with
                // "text1" set to "hi", the second child gets a copy of its props with text "hi". A
                // non-string value makes getString throw into the outer catch, leaving the
                // children unset.
                boolean needChildren = false;
                for (int i = 0; i < domNodeList.size(); i++) {
                    if (currentProps.hasKey("text" + i)) {
                        DomNode textDomNode = domNodeList.get(i);
                        WritableMap textPropsMap = Arguments.createMap();
                        textPropsMap.merge(textDomNode.getProps());
                        textPropsMap.putString("text", String.valueOf(currentProps.getString("text" + i)));
                        textDomNode.setProps(textPropsMap);
                        needChildren = true;
                    }
                }

                // Only when no numbered key matched does a single "text" prop go to the first
                // child.
                if (!needChildren) {
                    if (currentProps.hasKey("text")) {
                        DomNode textDomNode = domNodeList.get(0);
                        WritableMap textPropsMap = Arguments.createMap();
                        textPropsMap.merge(textDomNode.getProps());
                        textPropsMap.putString("text", String.valueOf(currentProps.getString("text")));
                        textDomNode.setProps(textPropsMap);
                    }
                }
            }
            domNode.setChildren(domNodeList);

        } catch (Throwable throwable) {
            // Logged at info level with both inputs; the partially built node is still returned.
            FLog.i("[NativeDomeNode@fromDSL]", props + "\r\n" + propsValues, throwable);
        }
        return domNode;
    }

    /**
     * Only parses the JSON into MDomNode with Gson; expressions stay unevaluated until handleProps
     * runs on the result.
     */
    public static MDomNode fromDSLV8(String dslJsonStr) {
        MDomNode mDomNode = mGson.fromJson(dslJsonStr, MDomNode.class);
        return mDomNode;
    }

    /**
     * Walks the tree depth first. In each node, every key that contains "mb_" anywhere is replaced
     * by the key with all "mb_" removed, holding the evaluated value. Example: "mb_width" with
     * "this.props.w" becomes "width" with the result, overwriting any existing "width"; an
     * undefined result is stored as null.
     */
    public static void handleProps(MDomNode mDomNode, ReactContext context) {
        //取出props里带有mb_的项，去掉mb_，取代直接引用
        Map<String, Object> props = mDomNode.getPropsMap();
        if (props != null) {
            // New entries are gathered apart and added after the loop, because putting into the
            // map while iterating it would break the iteration; removal goes through the iterator
            // for the same reason.
            Map<String, Object> replacedProps = new HashMap<>();
            for (Iterator<Map.Entry<String, Object>> it = props.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, Object> entry = it.next();
                String key = entry.getKey();
                if (key.contains(MB_PLACEHOLDER)) {
                    Object value = entry.getValue();
                    String replacedKey = key.replace(MB_PLACEHOLDER, "");
                    replacedProps.put(replacedKey, getObjectFromV8(value, context));
                    it.remove();
                }
            }
            props.putAll(replacedProps);
        }
        if (mDomNode.getChildren() != null && mDomNode.getChildren().size() > 0) {
            for (MDomNode child : mDomNode.getChildren()) {
                handleProps(child, context);
            }
        }
    }

    /**
     * Plain substring test, so a value that mentions either host anywhere counts.
     */
    private static boolean isBoxLocalImage(String imgUrl) {
        return imgUrl.contains("127.0.0.1") || imgUrl.contains("localhost");
    }

    /**
     * Called on whole props text and on single keys; any string containing "src" passes.
     */
    private static boolean isImageSrc(String propName) {
        return propName != null && propName.contains("src");
    }

    public static <T extends DomNode> ReadableMap handleBoxImages(T domNode, ReadableMap currentProps, HashMap<String, Object> propsValues, IBoxTransformer boxTransformer, ReactContext context) {
        HashMap<String, Object> newProp = currentProps.toHashMap();
        Iterator<Map.Entry<String, Object>> keys = currentProps.getEntryIterator();
        while (keys.hasNext()) {
            Map.Entry<String, Object> next = keys.next();
            String curKey = next.getKey();
            Object curValue = next.getValue();
            if (isImageSrc(curKey) && isBoxLocalImage(curValue.toString())) {
                if (curValue instanceof ReadableArray) {
                    ReadableMap imgMap = ((ReadableArray) curValue).getMap(0);
                    if (imgMap != null && mResourcePath != null) {
                        String imgUri = imgMap.getString("uri");
                        String suffix = "hash=";
                        // Takes everything after the last "hash=", so the hash must be the last
                        // query parameter. A uri with no "?" after the file name makes substring
                        // throw, and fromDSL's catch logs it.
                        String hash = imgUri.substring(imgUri.lastIndexOf(suffix) + suffix.length());
                        String fileName = imgUri.substring(imgUri.lastIndexOf("/") + 1, imgUri.lastIndexOf("?"));
                        // A file name without a dot makes lastIndexOf return -1 and substring
                        // throw.
                        String extension = fileName.substring(fileName.lastIndexOf("."));

                        a file = new a(mResourcePath, hash + extension);
                        if (file.f()) {
                            String localUri = "file://" + mResourcePath + hash + extension;
                            ((HashMap<String, Object>) ((ArrayList<Object>) newProp.get("src")).get(0)).put("uri", localUri);
                        } else {
                            // When the file is absent the original uri is kept and only an error
                            // is logged.
                            FLog.e("[NativeDomeNode@handleBoxImages] ", "MRNBoxView image not exist in path: " + mResourcePath + hash + extension);
                        }
                    } else {
                        // Also reached when the first array element is null; the uri is left as
                        // is.
                        FLog.e("[NativeDomeNode@handleBoxImages] ", "MRNBoxView mResourcePath empty: " + mResourcePath);
                    }
                }
            }
        }
        // The rebuilt native map replaces the props for the rest of fromDSL.
        return Arguments.makeNativeMap(newProp);
    }

    /**
     * Gives the copy and, recursively, all its descendants new tags, and fills the repeat index
     * and entry string into the props of any node whose props text matches sPattern.
     */
    public static void handleRepeat(DomNode clone, int i, String tagStr) {
        // The tag is set before the children loop, so each child's parentTag points at the copy's
        // new tag rather than the tag of the node it was copied from.
        clone.setReactTag(MListViewHelper.getNextTagId());
        Matcher matcher = sPattern.matcher(clone.getProps().toString());
        if (matcher.find()) {
            HashMap<String, Object> cloneProps = clone.getProps().toHashMap();
            String replaceStr = sGson.toJson(cloneProps);
            // The JSON text is rewritten so "$$i$$" becomes the repeat index and "$$tagStr$$"
            // becomes the entry string. tagStr is escaped for JSON and quoted for use as a regex
            // replacement.
            replaceStr = replaceStr.replaceAll("\\$\\$i\\$\\$", String.valueOf(i));
            // Example: the entry say "hi" enters the JSON text as say \"hi\", so the parse below
            // still succeeds.
            String quotedTag = JSONObject.quote(tagStr);
            replaceStr = replaceStr.replaceAll("\\$\\$tagStr\\$\\$", Matcher.quoteReplacement(quotedTag.substring(1, quotedTag.length() - 1)));
            // Gson reads the rewritten text back into a HashMap, where numeric props come back as
            // Double.
            HashMap<String, Object> props = sGson.fromJson(replaceStr, cloneProps.getClass());
            clone.setProps(Arguments.makeNativeMap(props));
        }

        for (DomNode domNode : clone.getChildren()) {
            domNode.setParentTag(clone.getReactTag());
            domNode.setParentNode(clone);
            handleRepeat(domNode, i, tagStr);
        }
    }

    /**
     * Returns a copy of currentProps in which each key containing "mb_" also fills its stripped
     * key with the evaluated value. The "mb_" value must be a string; anything else makes the cast
     * throw into fromDSL's catch. A null result skips the key, keeping any value the stripped key
     * already had.
     */
    public static <T extends DomNode> ReadableMap handleDSLNoTraverse(T domNode, ReadableMap currentProps, HashMap<String, Object> propsValues, IBoxTransformer boxTransformer, ReactContext context) {
        WritableMap newProps = Arguments.createMap();
        newProps.merge(currentProps);

        Iterator<Map.Entry<String, Object>> keys = currentProps.getEntryIterator();
        while (keys.hasNext()) {
            Map.Entry<String, Object> next = keys.next();
            String allKey = next.getKey();
            Object allValue = next.getValue();

            if (allKey.contains(MB_PLACEHOLDER)) {
                Object realValue = replacePlaceHolder(allKey, (String) allValue, propsValues, context);
                ReadableType nativePropType;
                // if占位类型和原始类型不一致的时候，也需要调整值(if类型默认都是Boolean类型)
                String realPropKey = allKey.substring(MB_PLACEHOLDER.length());

                // The target type is the existing prop's type when the stripped key exists,
                // otherwise the type of the "mb_" value, which is String. Example: "width" 100 and
                // "mb_width" evaluating to Integer 120 gives Number and putInt 120; with no
                // "width" key, a Boolean true result would be stored as the string "true".
                if (currentProps.hasKey(realPropKey)) {
                    nativePropType = currentProps.getType(realPropKey);
                } else {
                    nativePropType = currentProps.getType(allKey);
                }
                if (realValue == null) {
                    continue;
                } else if (!realValue.getClass().getSimpleName().equals(allValue.getClass().getSimpleName())) {
                    // allValue is always a String here, so every non-String result is converted to
                    // the target type.
                    realValue = getRealTypeObject(nativePropType, realValue);
                    putWritable(allKey.replace(MB_PLACEHOLDER, ""), realValue, newProps);
                } else {
                    putWritable(allKey.replace(MB_PLACEHOLDER, ""), realValue, newProps);
                }
            }
        }
        return newProps;
    }

    /**
     * Converts through the value's string form. For Number, "3.5" gives Double 3.5 and "42" goes
     * to parseWholeNumber; text that is neither, such as "abc", throws NumberFormatException.
     * Boolean uses the parseBoolean rules; Map, Array and Null types return the value unchanged.
     */
    public static Object getRealTypeObject(ReadableType nativePropType, Object realValue) {
        String realValueStr = String.valueOf(realValue);
        switch (nativePropType) {
            case String:
                realValue = realValueStr;
                break;
            case Number:
                if (realValueStr.contains(".")) {
                    realValue = Double.parseDouble(realValueStr);
                } else {
                    realValue = parseWholeNumber(realValueStr);
                }
                break;
            case Boolean:
                realValue = parseBoolean(realValueStr);
                break;
            default:
                break;
        }
        return realValue;
    }

    /**
     * Resolves an expression to a value, blocking the calling thread until the JS queue thread
     * finishes evaluating it. Empty or null text returns null at once.
     */
    public static Object replacePlaceHolder(String propName, String value, HashMap<String, Object> propsValues, ReactContext context) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        // The cache is checked under the raw text, then under the text stripped of one pair of
        // outer braces, so "{this.props.a}" can reuse a result stored for "this.props.a"; fresh
        // results are stored under the raw text only.
        if (mSavedProps.containsKey(value)) {
            return mSavedProps.get(value);

        } else if (value.startsWith("{") && value.endsWith("}")) {
            String formattedValue = value.substring(1, value.length() - 1);
            if (mSavedProps.containsKey(formattedValue)) {
                return mSavedProps.get(formattedValue);
            }
        }

        Object val = null;
        Callable<Object> callable = new MBoxPropsCallable(context, value);
        Future<Object> future = context.callOnJSQueueThread(callable);
        try {
            val = future.get();
            // Null results are cached too, since containsKey still finds them, so an undefined
            // expression is evaluated once.
            mSavedProps.put(value, val);
        } catch (Throwable throwable) {
            // On any failure, including a failed or interrupted future, the raw expression text is
            // returned and nothing is cached, so the next call evaluates again.
            val = value;
            FLog.e("[NativeDomeNodeV8@replacePlaceHolder]", " variable evaluate Error: ", throwable);
        }

        return val;
    }

    // Evaluates the expression in the JS runtime and converts the typed result to a Java value
    public static Object getObjectFromV8(Object originObject, ReactContext context) {
        String expression = String.valueOf(originObject);
        Object object = null;
        // With no catalyst instance, null is returned without evaluating.
        CatalystInstance catalystInstance = context.getCatalystInstance();
        if (catalystInstance == null) {
            return object;
        }
        try {
            // The runtime returns JSON text holding "type" and "result". Text that is not a JSON
            // object throws into the outer catch, which logs and returns null; an object without
            // "type" also yields null.
            String jsonResult = catalystInstance.evaluateJavaScript(expression, "test");
            JSONObject mbxSerialized = new JSONObject(jsonResult);
            if (mbxSerialized.has("type")) {
                Object result = mbxSerialized.get("result");
                String stringValue = String.valueOf(result);
                switch (mbxSerialized.getString("type")) {
                    case "boolean":
                        // Uses parseBoolean on the result's string form, so "0" and "" become
                        // false.
                        object = parseBoolean(stringValue);
                        break;

                    case "undefined":
                        object = null;
                        break;

                    case "double":
                        // A whole number becomes an Integer and anything with a "." becomes a
                        // Double: "3" gives 3, "3.5" gives 3.5. A whole number outside int range
                        // becomes a Long.
                        if (stringValue.contains(".")) {
                            object = Double.parseDouble(stringValue);
                        } else {
                            object = parseWholeNumber(stringValue);
                        }
                        break;

                    case "string":
                        object = stringValue;
                        break;

                    case "error":
                        try {
                            FLog.e("[NativeDomeNodeV8@getObjectFromV8]", "stringValue: ", stringValue + ", expression:" + expression);
                            // An evaluation error returns the input unchanged, so callers receive
                            // the expression itself rather than null.
                            object = originObject;
                        } catch (Throwable throwable) {
                            object = originObject;
                            FLog.e("[NativeDomeNodeV8@getObjectFromV8]", "expression: " + expression, throwable);
                        }
                        break;

                    default:
                        // Any other type name returns the parsed org.json value as is; putWritable
                        // turns a JSONObject or JSONArray into a native map or array.
                        object = result;
                        break;
                }
            }
        } catch (Throwable throwable) {
            FLog.e("[NativeDomeNodeV8@getObjectFromV8]", "expression: " + expression, throwable);
        }
        return object;
    }

    /**
     * Gives an Integer when the value fits in int and a Long otherwise: "42" gives 42 and
     * "3000000000" gives a Long. A leading sign is accepted, but a fraction, an exponent or
     * letters throw NumberFormatException.
     */
    private static Object parseWholeNumber(String value) {
        long longValue = Long.parseLong(value);
        if (longValue == (int) longValue) {
            return (int) longValue;
        }
        return longValue;
    }

    private static boolean shouldHandleIf(String value) {
        return value != null && value.contains("if");
    }

    private static String handleTemplateString(String value, HashMap<String, Object> propsValues) {
        String leftPlaceHolder = "${";
        String rightPlaceHolder = "}";
        int l = value.indexOf(leftPlaceHolder);
        if (l > -1) {
            String left = value.substring(0, l);
            String right = value.substring(l + 2);

            int r = right.indexOf(rightPlaceHolder);

            String placeHolder = right.substring(0, r);

            String last = r < right.length() - 1 ? right.substring(r + 1) : "";

            String centerProp = String.valueOf(handleThisProps(placeHolder, propsValues));
            String leftValue = left + centerProp + last;
            return handleTemplateString(leftValue, propsValues);
        }
        return value;
    }

    private static boolean shouldReverseIf(String value) {
        return !value.contains("!!") && value.contains("!");
    }

    private static Object handleIf(String key, Object trueValue, Object falseValue, boolean shouldReverseIf) {
        boolean flag = parseBoolean(key);
        if (flag ||
                (key != null && key.length() > 0 && !"null".equals(key) && !"undefined".equals(key) && !"false".equals(key))) {
            flag = true;
        } else {
            flag = false;
        }
        if (!shouldReverseIf) {
            return flag ? trueValue : falseValue;
        } else {
            return flag ? falseValue : trueValue;
        }
    }

    /**
     * Truthiness on the text: "true" in any case, "1", "yes" and "False" give true, while null,
     * "", "null", "undefined", "false" and "0" give false. The special words are compared
     * case-sensitively, so only lower-case "false" counts as false.
     */
    public static boolean parseBoolean(String key) {
        boolean flag;
        if (Boolean.parseBoolean(key)) {
            flag = true;
        } else if (key != null && key.length() > 0 && !"null".equals(key) && !"undefined".equals(key) && !"false".equals(key) && !"0".equals(key)) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Uses only the last dotted segment: "this.props.title" looks up "title" at the top level of
     * propsValues, and "items[1]" indexes into a list through handlePlaceHolder.
     */
    public static Object handleThisProps(String value, HashMap<String, Object> propsValues) {
        String trueKey = value.substring(value.lastIndexOf(".") + 1);
        return handlePlaceHolder(new String[]{trueKey}, 0, propsValues);
    }

    /**
     * Substitutes each sPattern match in the props' JSON text, then parses it back. With a
     * matching transformer, the match stripped of "$$" and double quotes goes to transform;
     * otherwise the stripped text is split on dots and looked up in propsValues. A null or failed
     * lookup leaves the match in place.
     */
    public static ReadableMap handleDSL(ReadableMap props, HashMap<String, Object> propsValues, IBoxTransformer boxTransformer) {
        HashMap<String, Object> props2 = props.toHashMap();
        String newProps = sGson.toJson(props2);
        Matcher matcher = sPattern.matcher(newProps);
        while (matcher.find()) {
            String placeHolderStr = matcher.group();
            if (boxTransformer != null && boxTransformer.matches(placeHolderStr)) {
                newProps = newProps.replace(placeHolderStr, String.valueOf(boxTransformer.transform(placeHolderStr.replaceAll(S_PLACEHOLDER_OLD_REPLACE, "").replaceAll("\"", ""))));
                continue;
            }
            String[] split = placeHolderStr.replaceAll(S_PLACEHOLDER_OLD_REPLACE, "").replaceAll("\"", "").split("\\.");
            try {
                Object o = handlePlaceHolder(split, 0, propsValues);
                if (o != null) {
                    // The value's string form goes into the JSON text as is, and every occurrence
                    // of the same match text is replaced at once.
                    newProps = newProps.replace(placeHolderStr, String.valueOf(o));
                }
            } catch (Throwable e) {
                FLog.e("[DomNode@handleDSL]", null, e);
            }
        }
        HashMap<String, Object> linkedTreeMap = sGson.fromJson(newProps, props2.getClass());
        // Gson returns numbers as Double, so a numeric "text" is turned back into a string: 5.0
        // becomes "5" and 5.5 stays "5.5", while 3e10, which does not fit in int, becomes
        // "3.0E10".
        if (linkedTreeMap.containsKey("text") && !(linkedTreeMap.get("text") instanceof String)) {
            Object text = linkedTreeMap.get("text");
            if (text instanceof Double) {
                double theText = (Double) text;
                int theTextInt = (int) theText;
                if (theText == theTextInt) {
                    text = theTextInt;
                }
            }
            linkedTreeMap.put("text", String.valueOf(text));
        }

        return Arguments.makeNativeMap(linkedTreeMap);
    }

    /**
     * An Integer goes in as int; every other Number, including Long, goes in as double, so a Long
     * beyond 2^53 loses precision. JSONObject and JSONArray pass through Gson into a HashMap or
     * ArrayList first. JSONObject.NULL writes a null; a Java null or any other type writes
     * nothing.
     */
    private static void putWritable(String key, Object value, WritableMap map) {
        if (value instanceof Number) {
            if (value instanceof Integer) {
                map.putInt(key, (int) value);
            } else {
                map.putDouble(key, ((Number) value).doubleValue());
            }
        } else if (value instanceof String) {
            map.putString(key, (String) value);
        } else if (value instanceof WritableMap) {
            map.putMap(key, (WritableMap) value);
        } else if (value instanceof JSONObject) {
            map.putMap(key, Arguments.makeNativeMap(mGson.fromJson(value.toString(), HashMap.class)));
        } else if (value instanceof JSONArray) {
            map.putArray(key, Arguments.makeNativeArray(mGson.fromJson(value.toString(), ArrayList.class)));
        } else if (value instanceof WritableArray) {
            map.putArray(key, (WritableArray) value);
        } else if (value instanceof Boolean) {
            map.putBoolean(key, (Boolean) value);
        } else if (value == JSONObject.NULL) {
            map.putNull(key);
        }
    }

    /**
     * Walks a dotted path through nested maps, one segment per call. Example: ["user", "items[1]",
     * "name"] reads "user", then its list "items" at index 1, then "name". A segment such as
     * "items[1]" splits on the brackets into "items" and "1", and the index is used only when the
     * value is a List.
     */
    public static Object handlePlaceHolder(String[] split, int index, HashMap<String, Object> props) {

        String[] p = split[index].split("\\[|\\]");
        Object obj = props.get(p[0]);
        if (p.length > 1 && obj instanceof List) {
            obj = ((List) obj).get(Integer.parseInt(p[1]));
        }
        // An intermediate value that is not a HashMap throws ClassCastException, and a missing
        // intermediate key gives null, which fails on the next lookup; handleDSL catches both.
        if (index + 1 < split.length) {
            return handlePlaceHolder(split, index + 1, (HashMap<String, Object>) obj);
        } else {
            return obj;
        }
    }

    /**
     * Builds each child through fromDSL and reparents it to domNode; a null array gives an empty
     * list. An MRNBoxExpression child never appears itself. When getBooleanOfPropName reports
     * "lif" true, when "lifn" is present and reported false, or when "lfor" is present, the
     * child's own children take its place in both domNode's children and the returned list;
     * otherwise the expression and its children are left out.
     */
    public static ArrayList<DomNode> generateDomList(ReadableArray readableArray, HashMap<String, Object> propsValues, DomNode domNode, IBoxTransformer boxTransformer, ReactContext context) {
        ArrayList<DomNode> domNodes = new ArrayList<DomNode>();
        if (readableArray == null) {
            return domNodes;
        }
        for (int i = 0; i < readableArray.size(); i++) {
            // A null entry gives null from fromDSL and is skipped.
            DomNode generate = fromDSL(readableArray.getMap(i), propsValues, DomNode.class, boxTransformer, context);
            if (generate == null) {
                continue;
            }
            if ("MRNBoxExpression".equals(generate.getModuleName())) {
                boolean isLif = getBooleanOfPropName(generate, "lif");
                if (isLif || generate.getProps().hasKey("lifn") && !getBooleanOfPropName(generate, "lifn")
                        || generate.getProps().hasKey("lfor")) {
                    domNode.getChildren().remove(generate);
                    // For an "lfor" expression, these children are already the repeated copies
                    // made inside its own fromDSL call.
                    for (int k = 0; k < generate.getChildren().size(); k++) {
                        DomNode childDomNode = (DomNode) generate.getChildren().get(k);
                        domNode.getChildren().add(childDomNode);
                        childDomNode.setParentTag(domNode.getReactTag());
                        childDomNode.setParentNode(domNode);
                        domNodes.add(childDomNode);
                    }
                }
            } else {
                generate.setParentNode(domNode);
                generate.setParentTag(domNode.getReactTag());
                domNodes.add(generate);
            }
        }
        return domNodes;
    }

    /**
     * Runs one expression evaluation on the JS queue thread. The context is held weakly, so a
     * queued task does not keep it alive; a collected context or a missing catalyst instance
     * yields null.
     */
    public static class MBoxPropsCallable implements Callable<Object> {

        private String mUseBodyScript;
        private WeakReference<ReactContext> mPropsContext;

        public MBoxPropsCallable(ReactContext context, String bodyScript) {
            mPropsContext = new WeakReference<>(context);
            mUseBodyScript = bodyScript;
        }

        @Override
        public Object call() throws Exception {
            if (mPropsContext == null) {
                return null;
            }
            ReactContext context = mPropsContext.get();
            if (context == null) {
                return null;
            }
            CatalystInstance catalystInstance = context.getCatalystInstance();
            if (catalystInstance == null) {
                return null;
            }
            // The global "props" is installed once per setDataJson call, and the flag is set only
            // after a successful install, so a failure is retried on the next call.
            if (!mHasSetProps){
                // Parsing and reprinting requires mDataJson to be JSON object text; otherwise this
                // throws, the future fails and replacePlaceHolder returns the raw expression.
                String jsGetDataScript = new JSONObject(mDataJson).toString();
                catalystInstance.setGlobalVariableSync("props", jsGetDataScript);
                mHasSetProps = true;
            }
            return getObjectFromV8(mUseBodyScript, context);
        }
    }
}
