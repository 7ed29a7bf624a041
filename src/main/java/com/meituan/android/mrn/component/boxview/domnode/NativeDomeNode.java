/*
 * Builds a tree of DomNode objects from a DSL description held in ReadableMaps, resolving
 * placeholder expressions in props against a data map. fromDSL reads one node's tags and props,
 * resolves placeholders through handleDSLNoTraverse and replacePlaceHolder (which use
 * handleThisProps, handleTemplateString, handleIf and handlePlaceHolder), and rewrites local image
 * URIs in handleBoxImages. It then builds the children through generateDomList, which calls
 * fromDSL again for each child. generateDomList splices the children of MRNBoxExpression nodes
 * into their parent, and fromDSL clones children once per lfor entry through handleRepeat. The
 * static mResourcePath is shared by every node and must be set through setResourcePath before
 * local images can be rewritten.
 */
package com.meituan.android.mrn.component.boxview.domnode;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.meituan.android.mrn.component.boxview.transformer.IBoxTransformer;
import com.meituan.android.mrn.component.list.common.DataUtil;
import com.meituan.android.mrn.component.list.common.MListViewHelper;
import com.meituan.android.mrn.component.list.node.DomNode;
import com.meituan.android.mrn.component.list.node.ListItemNode;
import com.meituan.dio.easy.DioFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The node type built here. All of its logic is static, so each node it builds is an instance of
 * the class passed to fromDSL rather than of this class.
 */
public class NativeDomeNode extends ListItemNode {
    /**
     * Marker around an old-style path such as "$$user.name$$". It is stripped before the path is
     * split on dots.
     */
    public static final String S_PLACEHOLDER_OLD = "$$";
    /**
     * Regex-escaped form of the marker, needed because replaceAll treats "$" as a special
     * character.
     */
    public static final String S_PLACEHOLDER_OLD_REPLACE = "\\$\\$";
    /**
     * Any prop text containing this prefix is treated as an expression to resolve against the data
     * map.
     */
    public static final String S_PLACEHOLDER = "this.props";
    /**
     * Prop keys containing this prefix are resolved by replacePlaceHolder and stored again under
     * the key with the prefix removed, so "mb_src" also yields "src".
     */
    public static final String MB_PLACEHOLDER = "mb_";
    /**
     * Its presence anywhere in the original props causes the text0, text1, ... or text props to be
     * copied into the children.
     */
    public static final String MB_TEXT_PLACEHOLDER = "mb_text";
    private static String mResourcePath;
    /**
     * Identity transformer. Its matches always returns false.
     */
    protected static IBoxTransformer mDefaultTransformer = new IBoxTransformer() {
        @Override
        public Object transform(Object source) {
            return source;
        }

        @Override
        public boolean matches(Object source) {
            return false;
        }
    };
    /**
     * Must be called before fromDSL processes props with local images; while it is null,
     * handleBoxImages only logs and leaves the URI as it is.
     */
    public static void setResourcePath(String resourcePath) {
        mResourcePath = resourcePath;
    }

    /**
     * 从 DSL 里面读取各种节点初始化属性
     *
     * @param info
     * @param nodeClass
     * @param <T>
     * @return
     */
    public static <T extends DomNode> T fromDSL(
            ReadableMap info, HashMap<String, Object> dataMap, Class<T> nodeClass,
            IBoxTransformer transformer) {
        // A null description yields null, which generateDomList skips.
        if (info == null) {
            return null;
        }
        T node = null;
        // Anything thrown inside this block, including errors from the placeholder helpers, is
        // caught below. The node is then returned as far as it was built, or as null if
        // newInstance itself failed.
        try {
            node = nodeClass.newInstance();
            // 初始化默认属性
            node.setReactTag(DataUtil.getIntFromMap(info, "reactTag", -1));
            // -1 is the default used when the description has no reactTag.
            if (node.getReactTag() == -1) {
                // 估计没有在 JS 端生成 nativeTag，自己生成一个
                node.setReactTag(MListViewHelper.getNextTagId());
            }
            node.setRootTag(DataUtil.getIntFromMap(info, "rootTag", -1));
            node.setParentTag(DataUtil.getIntFromMap(info, "parentTag", -1));
            node.setEventId(DataUtil.getIntFromMap(info, "tagId", -1));
            node.setModuleName(DataUtil.getStringFromMap(info, "className", ""));
            // 获取并转换 props 的属性
            ReadableMap rawProps = DataUtil.getMapFromMap(info, "props", null);
            // The unprocessed props are kept so that the mb_text test below still sees the
            // original text.
            ReadableMap props = rawProps;
            if (props != null && dataMap != null) {
                // The string form includes nested maps, so this is a quick whole-map scan before
                // the per-entry work is done.
                if (props.toString().contains(S_PLACEHOLDER)) {
                    props = handleDSLNoTraverse(node, props, dataMap, transformer);
                }
            }

            if (props != null && dataMap != null) {
                // Both checks run on the whole map text, e.g. props holding a "src" key and a
                // "localhost" URI anywhere in them.
                if (isImageSrc(props.toString()) && isBoxLocalImage(props.toString())) {
                    props = handleBoxImages(node, props, dataMap, transformer);
                }
            }
            node.setProps(props);
            ReadableArray lforArray = null;
            // lfor is read only on expression nodes and is expected to be an array of strings.
            if ("MRNBoxExpression".equals(node.getModuleName()) &&
                    node.getProps().hasKey("lfor")) {
                lforArray = node.getProps().getArray("lfor");
            }
            // Children are fully built, and any expression children are already flattened, before
            // any repetition is applied.
            ArrayList<DomNode> children = generateDomList(
                    DataUtil.getArrayFromMap(info, "children", null),
                    dataMap, node, transformer);
            // 处理 repeat 属性
            if (lforArray != null) { // lfor 有值，说明有 repeat 节点
                // 增加所有的 lfor 节点
                ArrayList<DomNode> newChildren = new ArrayList<>();
                // Output is grouped by lfor entry. With lfor ["a","b"] and children [X,Y], the
                // result is [X(0,a), Y(0,a), X(1,b), Y(1,b)]. Each copy is a clone, so props can
                // be rewritten per copy.
                for (int i = 0; i < lforArray.size(); i++) {
                    String name = lforArray.getString(i);
                    for (int j = 0; j < children.size(); j++) {
                        DomNode newNode = children.get(j).clone();
                        handleRepeat(newNode, i, name);
                        newChildren.add(newNode);
                    }
                }
                children = newChildren;
            }

            //处理mb_text
            if (rawProps != null && dataMap != null && rawProps.toString().contains(MB_TEXT_PLACEHOLDER)) {
                if (children.size() > 0) {
                    boolean isSet = false;
                    for (int i = 0; i < children.size(); i++) {
                        DomNode domNode = children.get(i);
                        if (props.hasKey("text"+i)) {
                            isSet = true;
                            WritableMap newProps = Arguments.createMap();
                            newProps.merge(domNode.getProps());
                            String text = textOf(props, "text"+i);
                            newProps.putString("text", text);
                            domNode.setProps(newProps);
                        }
                    }

                    //为兼容老逻辑做的判断
                    if(!isSet && props.hasKey("text")) {
                        DomNode domNode = children.get(0);
                        WritableMap newProps = Arguments.createMap();
                        newProps.merge(domNode.getProps());
                        String text = textOf(props, "text");
                        newProps.putString("text", text);
                        domNode.setProps(newProps);
                    }
                }
            }

            node.setChildren(children);
        } catch (Throwable e) {
            // Logged at info level only. The caller still receives the node, which may be
            // incomplete.
            FLog.i("[NativeDomeNode@fromDSL]", info + "\r\n" + dataMap, e);
        }
        return node;
    }

    /**
     * Integral numbers lose their ".0": 3.0 gives "3", while 2.5 stays "2.5". A null string value
     * becomes "null".
     */
    private static String textOf(ReadableMap props, String key) {
        if (props.getType(key) == ReadableType.Number) {
            double d = props.getDouble(key);
            return d == (long) d ? String.valueOf((long) d) : String.valueOf(d);
        }
        return String.valueOf(props.getString(key));
    }

    /**
     * A plain substring test on the whole text, so a matching host anywhere in the value counts.
     */
    private static boolean isBoxLocalImage(String props) {
        if (props.contains("127.0.0.1") || props.contains("localhost")) {
            return true;
        }
        return false;
    }

    private static boolean isImageSrc(String key) {
        return null != key && key.contains("src");
    }

    /**
     * For each key containing "src" whose value is a list with a local URI, the URI is pointed at
     * a cached file. For example, ".../img/icon.png?platform=android&hash=abc123" gives hash
     * "abc123" and extension ".png", so the file "abc123.png" is looked up under mResourcePath.
     * The URI must contain "hash=", a "?" after the file name, and a "." in the name; otherwise
     * substring throws and fromDSL catches it.
     */
    public static <T extends DomNode> ReadableMap handleBoxImages(T node, ReadableMap props, HashMap<String, Object> dataMap,
                                                                  IBoxTransformer transformer) {
        // Edits go into this plain copy, while iteration reads the original props. The copy is
        // converted back to a native map at the end.
        HashMap<String, Object> propMap = props.toHashMap();
        Iterator<Map.Entry<String, Object>> propIterator = props.getEntryIterator();
        while (propIterator.hasNext()) {
            Map.Entry<String, Object> propEntry = propIterator.next();
            String key = propEntry.getKey();
            Object value = propEntry.getValue();

            if (isImageSrc(key) && isBoxLocalImage(value.toString()) && value instanceof ReadableArray) {
                ReadableArray readableArray = (ReadableArray) value;
                ReadableMap map = readableArray.getMap(0);
                if (map != null && mResourcePath != null) {
                    String uri = map.getString("uri");
                    String hashString = "hash=";
                    int hashIndex = uri.lastIndexOf(hashString);
                    String uriHash = uri.substring(hashIndex + hashString.length());
                    int startIndex = uri.lastIndexOf("/");
                    String fileName = uri.substring(startIndex + 1, uri.lastIndexOf("?"));
                    int lastIndex = fileName.lastIndexOf(".");
                    String postFix = fileName.substring(lastIndex);

                    DioFile imageFile = new DioFile(mResourcePath, uriHash + postFix);
                    // The URI is rewritten only when the file exists; otherwise the remote URI is
                    // kept and the missing path is logged.
                    if (imageFile.exists()) {
                        String imageLocalUri = new StringBuilder().append("file://")
                                .append(mResourcePath).append(uriHash).append(postFix).toString();
                        ((HashMap) ((ArrayList) propMap.get("src")).get(0)).put("uri", imageLocalUri);
                    } else {
                        FLog.e("[NativeDomeNode@handleBoxImages] ", "MRNBoxView image not exist in path: " + mResourcePath + uriHash + postFix);
                    }
                } else {
                    FLog.e("[NativeDomeNode@handleBoxImages] ", "MRNBoxView mResourcePath empty: " + mResourcePath);
                }
            }
        }

        // Entries that were not rewritten are carried over unchanged from the copy.
        return Arguments.makeNativeMap(propMap);
    }

    /**
     * lfor 拷贝子节点
     *
     * @param node
     * @param index
     * @param name
     */
    public static void handleRepeat(DomNode node, int index, String name) {
        // Every clone needs its own tag, because clones of the same child would otherwise share
        // one.
        node.setReactTag(MListViewHelper.getNextTagId());
        // Props go through the JSON round trip only when the shared pattern finds a match in their
        // string form.
        if (sPattern.matcher(node.getProps().toString()).find()) {

            HashMap<String, Object> propMap = node.getProps().toHashMap();
            // 然后直接全文替换
            String json = sGson.toJson(propMap);
            // "$$i$$" becomes the lfor index and "$$tagStr$$" becomes the lfor entry, escaped for
            // JSON and quoted for use as a regex replacement.
            json = json.replaceAll("\\$\\$i\\$\\$", String.valueOf(index));
            String quotedName = JSONObject.quote(name);
            json = json.replaceAll("\\$\\$tagStr\\$\\$", Matcher.quoteReplacement(quotedName.substring(1, quotedName.length() - 1)));
            // The rebuilt map comes from Gson, so integer values parsed from the JSON come back as
            // doubles.
            node.setProps(Arguments.makeNativeMap((HashMap<String, Object>) sGson.fromJson(json, propMap.getClass())));
        }
        // Descendants are retagged recursively and rebound to this clone's new tag, so each copied
        // subtree is internally consistent.
        for (DomNode child : node.getChildren()) {
            child.setParentTag(node.getReactTag());
            child.setParentNode(node);
            handleRepeat(child, index, name);
        }
    }

    /**
     * Only top-level entries are examined; nested maps are copied as they are. afterProps starts
     * as a full copy, and each rule below overwrites its key, so a later rule wins for the same
     * key.
     */
    public static <T extends DomNode> ReadableMap handleDSLNoTraverse(
            T node, ReadableMap props, HashMap<String, Object> dataMap, IBoxTransformer transformer) {
        WritableMap afterProps = Arguments.createMap();
        afterProps.merge(props);
        Iterator<Map.Entry<String, Object>> propIterator = props.getEntryIterator();
        while (propIterator.hasNext()) {
            Map.Entry<String, Object> propEntry = propIterator.next();
            String key = propEntry.getKey();
            Object value = propEntry.getValue();
            if (mDefaultTransformer.matches(value)) {
                putWritable(key, mDefaultTransformer.transform(value), afterProps);
            }
            if (value instanceof String) {
                String stringValue = (String) value;
                // Old-style path form: "$$user.name$$" becomes ["user","name"], which reads
                // dataMap.user.name.
                if (stringValue.contains(S_PLACEHOLDER_OLD)) {
                    stringValue = stringValue.replaceAll(S_PLACEHOLDER_OLD_REPLACE, "").replaceAll("\"", "");
                    String[] arrays = stringValue.split("\\.");
                    Object valueObj = handlePlaceHolder(arrays, 0, dataMap);
                    putWritable(key, valueObj, afterProps);
                }
            }

            // The value is cast to String, so an mb_ key with a non-string value throws. The
            // original mb_ key stays in afterProps alongside the stripped one.
            if (key.contains(MB_PLACEHOLDER)) {
                Object valueObj = replacePlaceHolder(key, (String) value, dataMap);
                key = key.replace(MB_PLACEHOLDER, "");
                putWritable(key, valueObj, afterProps);
            }

        }
        return afterProps;
    }

    /**
     * Handles three expression forms: a ternary with spaced " ? " and " : ", a whole value wrapped
     * in braces or backticks, and bare this.props text. Any other value is returned unchanged.
     */
    public static Object replacePlaceHolder(String key, String value, HashMap<String, Object> dataMap) {
        Object valueObj = value;
        // Example: "this.props.type == 'a' ? 'x' : 'y'" gives condition "this.props.type ", true
        // branch "x", false branch "y". Since "type" is looked up, the result is "x" when
        // String.valueOf(type) equals "a".
        if (value.contains(" ? ") && value.contains(" : ") && value.indexOf("?") < value.indexOf(":")) {
            int idx = value.lastIndexOf("?");
            int idx2 = value.lastIndexOf(":");
            String falseValue = value.substring(idx2 + 1).trim();
            String trueValue = value.substring(idx + 1, idx2).trim();
            String falseVa = falseValue.replaceAll("'", "");
            String trueVa = trueValue.replaceAll("'", "");
            String condition = value.substring(0, idx);
            if (condition.contains("==")) {
                String partA = condition.substring(0, condition.indexOf("=="));
                String partB = condition.substring(condition.indexOf("==") + 2).trim().replaceAll("'", "");
                if (condition.contains(S_PLACEHOLDER)) {
                    Object targetValue = handleThisProps(partA, dataMap);
                    return partB.equals(String.valueOf(targetValue)) ? trueVa : falseVa;
                } else {
                    return partA.trim().replaceAll("'", "").equals(partB) ? trueVa : falseVa;
                }
            } else {
                // Without "==", the condition text itself is tested for truthiness, reversed when
                // it holds a single "!".
                boolean shouldReverseIf = shouldReverseIf(condition);
                return handleIf(condition, trueVa, falseVa, shouldReverseIf);
            }
        } else if (((value.startsWith("{") && value.endsWith("}")) || (value.startsWith("`") && value.endsWith("`"))) &&
                value.contains(S_PLACEHOLDER)) {
            if (value.startsWith("{") && value.endsWith("}")) {
                // With "{x}" (length 3), substring(1) gives "x}", and taking length-2 characters
                // from that leaves "x", so both braces are dropped.
                value = value.substring(1).substring(0, value.length() - 2);
            }
            if (value.startsWith("`") && value.endsWith("`")) {
                valueObj = handleTemplateString(value.replaceAll("`", ""), dataMap);
            } else {
                valueObj = handleThisProps(value, dataMap);
            }
        } else if (value.contains(S_PLACEHOLDER)) {
            valueObj = handleThisProps(value, dataMap);
            if (shouldHandleIf(key)) {
                valueObj = handleIf(String.valueOf(valueObj), true, false, shouldReverseIf(value));
            }
        }
        return valueObj;
    }

    /**
     * Any key containing "if", such as "mb_lif" or "mb_lifn", makes the result a boolean.
     */
    private static boolean shouldHandleIf(String key) {
        return key != null && key.contains("if");
    }

    /**
     * Replaces the leftmost "${...}" and recurses until none are left. "Hi ${this.props.name}!"
     * with name "Bob" gives "Hi Bob!", and a missing value is inserted as "null". A "${" with no
     * closing "}" makes substring throw.
     */
    private static String handleTemplateString(String value, HashMap<String, Object> dataMap) {
        int idx = value.indexOf("${");
        if (idx > -1) {
            String before = value.substring(0, idx);
            String substring = value.substring(idx + 2);
            int idx2 = substring.indexOf("}");
            String mid = substring.substring(0, idx2);
            String rest = idx2 < substring.length() - 1 ? substring.substring(idx2 + 1) : "";
            String replace = before + handleThisProps(mid, dataMap) + rest;
            return handleTemplateString(replace, dataMap);
        }
        return value;
    }

    /**
     * A single "!" anywhere reverses the result, while "!!" counts as no reversal.
     */
    private static boolean shouldReverseIf(String value) {
        return !value.contains("!!") && value.contains("!");
    }

    //if格式this.props.xxx ? true : false
    private static Object handleIf(String value, Object trueValue, Object falseValue, boolean shouldReverseIf) {

        boolean trueOrFalse = Boolean.parseBoolean(value);
        if (!(trueOrFalse || (value != null && value.length() > 0 && !"null".equals(value) && !"undefined".equals(value) && !"false".equals(value)))) {
            trueOrFalse = false;
        } else {
            trueOrFalse = true;
        }
        if (!shouldReverseIf) {
            return trueOrFalse ? trueValue : falseValue;
        } else {
            return trueOrFalse ? falseValue : trueValue;
        }
    }

    /**
     * Only the last dotted segment is used: "this.props.user.name" looks up "name" at the top
     * level of dataMap. A bracket index such as "list[2]" is still honoured by handlePlaceHolder.
     */
    public static Object handleThisProps(String mid, HashMap<String, Object> dataMap) {
        mid = mid.substring(mid.lastIndexOf(".") + 1);
        String[] array = new String[]{mid};
        return handlePlaceHolder(array, 0, dataMap);
    }

    /**
     * Substitutes into the whole JSON text of the props. Each match is resolved by the transformer
     * when it accepts the match, and otherwise by a dotted path lookup. A match whose lookup
     * yields null stays in the text.
     */
    public static ReadableMap handleDSL(
            ReadableMap props, HashMap<String, Object> dataMap, IBoxTransformer transformer) {
        HashMap<String, Object> propsMap = props.toHashMap();
        // 然后直接全文替换
        String json = sGson.toJson(propsMap);

        Matcher matcher = sPattern.matcher(json);
        while (matcher.find()) {
            String temp = matcher.group();
            if (transformer != null && transformer.matches(temp)) {
                Object tempValue = transformer.transform(temp.replaceAll(S_PLACEHOLDER_OLD_REPLACE, "").replaceAll("\"", ""));
                json = json.replace(temp, String.valueOf(tempValue));
            } else {
                temp = temp.replaceAll(S_PLACEHOLDER_OLD_REPLACE, "").replaceAll("\"", "");
                String[] arrays = temp.split("\\.");
                Object value;
                try {
                    value = handlePlaceHolder(arrays, 0, dataMap);
                    if (value != null) {
                        // matcher.group() is used here because temp has already been stripped, and
                        // only the raw match occurs in the JSON.
                        json = json.replace(matcher.group(), String.valueOf(value));
                    }
                } catch (Throwable e) {
                    FLog.e("[DomNode@handleDSL]", null, e);
                }
            }
        }
        HashMap<String, Object> hashMap = sGson.fromJson(json, propsMap.getClass());
        // Forces "text" to be a string. Gson reads numbers as doubles, so 5.0 becomes "5" while
        // 2.5 stays "2.5".
        if (hashMap.containsKey("text")) {
            Object valObj = hashMap.get("text");
            if (!(valObj instanceof String)) {
                // valObj 有可能是 Integer 类型的
                if (valObj instanceof Double) {
                    double tempValue = (double) valObj;
                    int intTemp = (int) tempValue;
                    // Doubles outside the int range fail this check and keep their decimal form.
                    if (tempValue == intTemp) {
                        valObj = intTemp;
                    }
                }
                hashMap.put("text", String.valueOf(valObj));
            }
        }
        return Arguments.makeNativeMap(hashMap);
    }

    /**
     * Integers go in as ints and every other Number as a double. A null value or an unhandled type
     * writes nothing, so the copied original value stays under the key.
     */
    private static void putWritable(String key, Object value, WritableMap wm) {
        if (value instanceof Number) {
            if (value instanceof Integer) {
                wm.putInt(key, (Integer) value);
            } else {
                Number number = (Number) value;
                wm.putDouble(key, number.doubleValue());
            }
        } else if (value instanceof String) {
            wm.putString(key, (String) value);
        } else if (value instanceof WritableMap) {
            wm.putMap(key, (WritableMap) value);
        } else if (value instanceof JSONObject) {
            wm.putMap(key, (WritableMap) value);
        } else if (value instanceof JSONArray) {
            wm.putArray(key, (WritableArray) value);
        } else if (value instanceof WritableArray) {
            wm.putArray(key, (WritableArray) value);
        } else if (value instanceof Boolean) {
            wm.putBoolean(key, (Boolean) value);
        } else if (value == JSONObject.NULL) {
            wm.putNull(key);
        }
    }

    /**
     * Each segment may carry an index: ["items[1]","title"] reads dataMap.items.get(1), then
     * recurses to read "title" from that element. Every intermediate value must be a HashMap, and
     * a missing value makes the next lookup throw.
     */
    public static Object handlePlaceHolder(String[] arrays, int startIdx, HashMap<String, Object> dataMap) {
        Object valueObj;
        String[] arrays2 = arrays[startIdx].split("\\[|\\]");
        valueObj = dataMap.get(arrays2[0].trim()); // 根节点是对象，直接取
        if (arrays2.length > 1 && valueObj instanceof List) {
            // The index is parsed as an int and is not range-checked, so a bad index throws.
            valueObj = ((List) valueObj).get(Integer.parseInt(arrays2[1]));
        }
        if ((startIdx + 1) < arrays.length) {
            valueObj = handlePlaceHolder(arrays, startIdx + 1, (HashMap<String, Object>) valueObj);
        }
        return valueObj;
    }

    /**
     * Children are built through fromDSL, so each subtree is finished before it is attached here.
     * Ordinary nodes are linked to the parent directly.
     */
    public static ArrayList<DomNode> generateDomList(
            ReadableArray array, HashMap<String, Object> dataMap, DomNode parentNode,
            IBoxTransformer transformer) {
        ArrayList<DomNode> result = new ArrayList<>();
        if (array == null) {
            return result;
        }
        for (int i = 0; i < array.size(); i++) {
            DomNode domNode = fromDSL(array.getMap(i), dataMap, DomNode.class, transformer);
            if (domNode != null) {
                // An expression node never appears in the result itself. When lif is true, lifn is
                // present and false, or lfor is present, its children are spliced into the parent
                // in its place; otherwise the node and its children are dropped.
                if ("MRNBoxExpression".equals(domNode.getModuleName())) {
                    // 处理 lif 节点
                    if (getBooleanOfPropName(domNode, "lif") ||
                            (domNode.getProps().hasKey("lifn") && !getBooleanOfPropName(domNode, "lifn")) ||
                            domNode.getProps().hasKey("lfor")) {
                        parentNode.getChildren().remove(domNode);
                        // 将 lif 此处去掉。 将 children 里面的元素加进去
                        for (int j = 0; j < domNode.getChildren().size(); j++) {
                            DomNode tNode = domNode.getChildren().get(j);
                            parentNode.getChildren().add(tNode);
                            tNode.setParentTag(parentNode.getReactTag());
                            tNode.setParentNode(parentNode);
                            result.add(tNode);
                        }
                    }
                } else {
                    domNode.setParentNode(parentNode);
                    domNode.setParentTag(parentNode.getReactTag());
                    result.add(domNode);
                }
            }
        }
        return result;
    }

}
