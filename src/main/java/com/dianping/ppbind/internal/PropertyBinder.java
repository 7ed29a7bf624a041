/*
 * Applies one bound property value to a view. applyProperty normalizes the key with nameConverter
 * and looks it up as a PropertyType constant. A match is passed, with value, parameters, mode and
 * host, to the PropertyApplier setter for that constant. A key with no constant, or a constant
 * with no case, falls back to a PropertyReceiver view. That view's applyProperties gets the
 * original key and value, posted to the UI thread through the host's Activity.
 */
package com.dianping.ppbind.internal;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.alibaba.android.bindingx.core.e;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class PropertyBinder {
    /**
     * Read by applyProperty's guard; since the method is static, the guard passes null where
     * instance methods pass this.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Shared by every applyProperty call; it turns binding keys into candidate PropertyType names,
     * e.g. "transform.translateX" becomes "translateX".
     */
    private static NameConverter nameConverter = new NameConverter() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public String convert(String attrName) {
            if (PatchProxy.isSupport(new Object[]{attrName}, this, quickRedirect, false, "625d2db2af2d83f67520eea34d29178d", 4611686018427387904L)) {
                return (String)PatchProxy.accessDispatch(new Object[]{attrName}, this, quickRedirect, false, "625d2db2af2d83f67520eea34d29178d");
            }
            String result = attrName;
            // 取 "." 之后的属性名
            if (result.contains(".")) {
                // split takes a regex, so the dot is escaped, and only the second segment is kept:
                // "a.b.c" yields "b". "a." splits into one element and throws, which
                // applyProperty's try turns into no match.
                result = result.split("\\.")[1];
            }
            if (result.contains("-")) {
                // Every hyphen goes and case is kept, so "view.background-color" ends as
                // "backgroundcolor", the lowercase constant handled below next to backgroundColor.
                result = result.replace("-", "");
            }
            return result;
        }
    };

    /**
     * Every argument must be non-null. PropertyApplier setters are called on the calling thread,
     * and only the PropertyReceiver fallback is posted through runOnUiThread.
     */
    public static void applyProperty(
            @NonNull View view,
            @NonNull Object value,
            @NonNull String key,
            @NonNull e.b mode,
            @NonNull Map<String, Object> param,
            @NonNull com.dianping.picassocontroller.vc.ViewControllerHost uiContext) {
        if (PatchProxy.isSupport(new Object[]{view, value, key, mode, param, uiContext}, null, quickRedirect, true, "b7ba96f5516e97ae5a37b6bd53c18a3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, value, key, mode, param, uiContext}, null, quickRedirect, true, "b7ba96f5516e97ae5a37b6bd53c18a3c");
            return;
        }

        PropertyType propertyType = null;
        // try property type
        try {
            // valueOf is case-sensitive and throws for a name with no constant; that exception, or
            // one from convert, is swallowed and leaves propertyType null.
            propertyType = PropertyType.valueOf(nameConverter.convert(key));
        }catch (Exception e){}
        // For an unrecognised key, only a PropertyReceiver can take the value, and it gets the
        // unconverted key, e.g. "view.shadow-radius" rather than "shadowradius"; other views
        // ignore it.
        if (propertyType == null && view instanceof com.dianping.xpbinderagent.PropertyReceiver) {
            // final so the Runnable can capture it; each call builds a fresh one-entry map, so
            // posted runs share no map.
            final Map<String, Object> map = new HashMap<>();
            map.put(key, value);
            // Without an Activity context there is no runOnUiThread to call, so the value is
            // dropped silently.
            if (uiContext.getContext() instanceof Activity) {
                ((Activity)uiContext.getContext()).runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "eef4b896a93fc95db87b5fb13c5de891", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "eef4b896a93fc95db87b5fb13c5de891");
                            return;
                        }
                        ((com.dianping.xpbinderagent.PropertyReceiver)view)
                                .applyProperties(map);
                    }
                });
            }

        } else if (propertyType != null){
            // Several names share a setter: rotate and rotateZ, backgroundColor and
            // backgroundcolor, alpha and opacity, x and left (left margin), y and top (top
            // margin).
            switch (propertyType) {
                // translate
                case translate:
                    PropertyApplier.setTranslation(view, value, param, mode, uiContext);
                    break;
                case translateX:
                    PropertyApplier.setTranslationX(view, value, param, mode, uiContext);
                    break;
                case translateY:
                    PropertyApplier.setTranslationY(view, value, param, mode, uiContext);
                    break;
                case rotate:
                    PropertyApplier.setRotation(view, value, param, mode, uiContext);
                    break;
                case rotateZ:
                    PropertyApplier.setRotation(view, value, param, mode, uiContext);
                    break;
                case rotateX:
                    PropertyApplier.setRotationX(view, value, param, mode, uiContext);
                    break;
                case rotateY:
                    PropertyApplier.setRotationY(view, value, param, mode, uiContext);
                    break;
                case scale:
                    PropertyApplier.setScale(view, value, param, mode, uiContext);
                    break;
                case scaleX:
                    PropertyApplier.setScaleX(view, value, param, mode, uiContext);
                    break;
                case scaleY:
                    PropertyApplier.setScaleY(view, value, param, mode, uiContext);
                    break;
                case width:
                    PropertyApplier.setWidth(view, value, param, mode, uiContext);
                    break;
                case height:
                    PropertyApplier.setHeight(view, value, param, mode, uiContext);
                    break;
                case x:
                    PropertyApplier.setLeftMargin(view, value, param, mode, uiContext);
                    break;
                case y:
                    PropertyApplier.setTopMargin(view, value, param, mode, uiContext);
                    break;
                case backgroundColor:
                    PropertyApplier.setBackgroundColor(view, value, param, mode, uiContext);
                    break;
                case backgroundcolor:
                    PropertyApplier.setBackgroundColor(view, value, param, mode, uiContext);
                    break;
                case color:
                    PropertyApplier.setTextColor2(view, value, param, mode, uiContext);
                    break;
                case contentOffset:
                    PropertyApplier.setScrollPosition(view, value, param, mode, uiContext);
                    break;
                case contentOffsetX:
                    PropertyApplier.setScrollX(view, value, param, mode, uiContext);
                    break;
                case contentOffsetY:
                    PropertyApplier.setScrollY(view, value, param, mode, uiContext);
                    break;
                case text:
                    PropertyApplier.setText2(view, value, param, mode, uiContext);
                    break;
                case hidden:
                    // hidden is the only case whose setter takes no mode argument.
                    PropertyApplier.setVisible(view, value, param, uiContext);
                    break;
                case borderColor:
                    PropertyApplier.setBorderColor(view, value, param, mode, uiContext);
                    break;
                case borderWidth:
                    PropertyApplier.setBorderWidth(view, value, param, mode, uiContext);
                    break;
                case alpha:
                    PropertyApplier.setAlpha(view, value, param, mode, uiContext);
                    break;
                case opacity:
                    PropertyApplier.setAlpha(view, value, param, mode, uiContext);
                    break;
                case top:
                    PropertyApplier.setTopMargin(view, value, param, mode, uiContext);
                    break;
                case left:
                    PropertyApplier.setLeftMargin(view, value, param, mode, uiContext);
                    break;
                case right:
                    PropertyApplier.setLeftMarginFromRight(view, value, param, mode, uiContext);
                    break;
                case bottom:
                    PropertyApplier.setTopMarginFromBottom(view, value, param, mode, uiContext);
                    break;
                case showkeyboard:
                    PropertyApplier.setSoftInputVisible(view, value, param, mode, uiContext);
                    break;
                case cornerRadius:
                    PropertyApplier.setCornerRadius2(view, value, param, mode, uiContext);
                    break;
                case corner4Radius:
                    PropertyApplier.setCornerRadii2(view, value, param, mode, uiContext);
                    break;
                case cursorIndex:
                    PropertyApplier.setCursorPosition(view, value, param, mode, uiContext);
                    break;
                case imageUrl:
                    PropertyApplier.setImageUrl(view, value, param, mode, uiContext);
                    break;
                case secureTextEntry:
                    PropertyApplier.setSecureTextEntry(view, value, param, mode, uiContext);
                    break;
                // PropertyType constants with no case above arrive here and get the same
                // PropertyReceiver fallback as unknown keys, again only through an Activity
                // context.
                default:
                    if (view instanceof com.dianping.xpbinderagent.PropertyReceiver) {
                        final Map<String, Object> map = new HashMap<>();
                        map.put(key, value);
                        if (uiContext.getContext() instanceof Activity) {
                            ((Activity)uiContext.getContext()).runOnUiThread(new Runnable() {
                                public static ChangeQuickRedirect quickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "b03c37fed0c834b7590675dc33381acc", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "b03c37fed0c834b7590675dc33381acc");
                                        return;
                                    }
                                    ((com.dianping.xpbinderagent.PropertyReceiver)view)
                                            .applyProperties(map);
                                }
                            });
                        }
                    }
                    break;
            }
        }
    }
}
