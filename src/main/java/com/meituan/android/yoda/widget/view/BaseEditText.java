/*
 * Provides a themed text input whose cursor color and background come from a shared UI
 * configuration, with XML attributes as a fallback, and which logs a statistics event each time it
 * gains focus. The three constructors chain into the one that wraps the context in the configured
 * theme, creates the statistics holder and resolves the cursor color. That color is only stored at
 * construction and is applied once the view is attached to a window. The same attach step installs
 * the focus listener that triggers logging. Each statistics getter and setter forwards to one
 * shared holder object, so this view can be passed wherever that collection interface is expected.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.config.ui.UIConfigEntrance;
import com.meituan.android.yoda.model.StatisticsModel;
import com.meituan.android.yoda.util.SafeTypedArray;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.util.ViewUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Extends the compat edit text and implements the statistics collection interface by delegation
 * rather than by holding the fields itself.
 */
public class BaseEditText extends AppCompatEditText implements StatisticsModel.ICollection{

    /**
     * Static hook passed to every PatchProxy.isSupport check below; when a check returns true the
     * call goes to accessDispatch and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds every statistics value for this view; created only in the three-argument constructor,
     * and each interface method depends on it.
     */
    private StatisticsModel.ICollectionImpl mCollectionImpl;
    /**
     * Resolved cursor color, with -1 meaning none; set in initCursor and read in
     * onAttachedToWindow.
     */
    private int mCursorColor;


    @SuppressWarnings("ResourceType")
    public BaseEditText(Context context) {
        // Delegates with no attributes, so only the theme and the default style supply cursor and
        // background values.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d73cdde849a5da20b65f4b986835ed32", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d73cdde849a5da20b65f4b986835ed32");
            return;
        }
    }

    @SuppressWarnings("ResourceType")
    public BaseEditText(Context context, AttributeSet attrs) {
        // Passes defStyleAttr 0, so style lookup falls back to the explicit default style given in
        // initCursor.
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9f5255f01a9a6ae9c7db452d6a369a68", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9f5255f01a9a6ae9c7db452d6a369a68");
            return;
        }
    }

    @SuppressWarnings("ResourceType")
    public BaseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        // The caller's context is wrapped before reaching the superclass, so attribute and style
        // lookups during construction resolve against the configured theme. This has to happen in
        // the super call because nothing can run before it.
        super(new ContextThemeWrapper(context, UIConfigEntrance.get().getTheme()), attrs, defStyleAttr);
        // If this returns true, the early return skips the holder creation and theme setup below,
        // leaving both fields at their Java defaults.
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "788a580af3ff4ecb1a369aab1271956f", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "788a580af3ff4ecb1a369aab1271956f");
            return;
        }
        mCollectionImpl = new StatisticsModel.ICollectionImpl();
        // Marks the color as unresolved before initCursor runs, so its -1 test starts from a known
        // value.
        mCursorColor = -1;
        //noinspection ResourceType
        initTheme(context, attrs, defStyleAttr);
    }

    private void initTheme(Context context, AttributeSet attrs, int defStyle) {
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, false, "33ac2677a02abe4207bd7f292c7ecec3", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, false, "33ac2677a02abe4207bd7f292c7ecec3");
            return;
        }
        // 如果使用老的配置就在此进行初始化，否则直接使用setTheme
        if (Utils.isSwitchOn(context, attrs)) {
            initBackground();
        }
        initCursor(context, attrs, defStyle);
    }

    private void initBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "42097e6bd6ccbb322c0594be42cdf871", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "42097e6bd6ccbb322c0594be42cdf871");
            return;
        }
        // Under the new configuration API the background is left to the theme. Otherwise the fixed
        // drawable replaces whatever background the style set.
        if (UIConfigEntrance.get().usingNewConfigAPI()) return;
        setBackgroundResource(R.drawable.yoda_edittext_background);
    }

    private void initCursor(Context context, AttributeSet attrs, int defStyle) {
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, false, "d1cfc6627adef41d92d3da7d3adc6a3c", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, false, "d1cfc6627adef41d92d3da7d3adc6a3c");
            return;
        }

        // A color from the configuration takes priority. Only when it returns -1 are the view's
        // own attributes consulted.
        mCursorColor = UIConfigEntrance.get().getCursorColor();
        if (mCursorColor == -1) {
            // Lookup order: the XML attrs, then the defStyle attribute, then the
            // YodaBase_TextInputView style. If yodaCursorColor is found in none of them, the
            // default cursor color resource is used. For example, with config -1 and no attribute
            // set, mCursorColor ends up as that resource color. An opaque white 0xFFFFFFFF is also
            // -1 as an int, so it compares equal to the unresolved marker.
            SafeTypedArray a = SafeTypedArray.newInstance(context, attrs, R.styleable.YodaBase, defStyle, R.style.YodaBase_TextInputView);
            mCursorColor = a.getColor(R.styleable.YodaBase_yodaCursorColor, Utils.getColor(R.color.yoda_default_cursor_color));
            // Releases the typed array once the single color has been read; it must not be used
            // after this.
            a.recycle();
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "52c2ff96cb556ec88aecf67eb37ef1a1", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "52c2ff96cb556ec88aecf67eb37ef1a1");
            return;
        }
        // The superclass attach runs first, so the view is fully attached before its cursor is
        // changed.
        super.onAttachedToWindow();
        // The cursor is changed only when a color was resolved. With -1 the theme's cursor stays.
        if (mCursorColor != -1) {
            ViewUtil.setEditTextCursorColor(this, mCursorColor);
        }
        // Each attach installs a new listener, and it replaces any focus listener set on this view
        // earlier, because a view holds only one.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7c335fc98a2cabe0542f64cfe910504c", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7c335fc98a2cabe0542f64cfe910504c");
                    return;
                }
                // Passes the outer edit text, which carries the statistics fields, rather than
                // relying on the v argument.
                registerFocusView(BaseEditText.this, v, hasFocus);
            }

        });
    }

    /**
     * Static, so the patch check uses a null receiver and the static flag true.
     */
    private static void registerFocusView(BaseEditText text, View v, boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{text, v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a706315cbe0706a1bb6f84748bbe1780", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{text, v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a706315cbe0706a1bb6f84748bbe1780");
            return;
        }
        // Only gaining focus is logged. Losing focus does nothing, so one focus cycle produces one
        // event.
        if (hasFocus) {
            // Builds a model from this view as a collection source and writes it out once per
            // focus gain.
            StatisticsModel.create(text).writeME();
        }
    }

    /**
     * Each setter returns whatever the holder's setter returns, so a chained call continues on
     * that object and not necessarily on this view.
     */
    @Override
    public StatisticsModel.ICollection setBid(String bid) {
        if (PatchProxy.isSupport(new Object[]{bid}, this, changeQuickRedirect, false, "61755a26c9ed01c6726ec4d98104f645", 4611686018427387904L)){
            // When patched, the dispatched result is cast to the interface and returned in place
            // of the holder's.
            return (StatisticsModel.ICollection) PatchProxy.accessDispatch(new Object[]{bid}, this, changeQuickRedirect, false, "61755a26c9ed01c6726ec4d98104f645");
        }
        return mCollectionImpl.setBid(bid);
    }

    @Override
    public String getBid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3af2863df066a0f850193e817c5b985e", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3af2863df066a0f850193e817c5b985e");
        }
        // Reads straight from the holder, so values set through any reference to it are visible
        // here.
        return mCollectionImpl.getBid();
    }

    @Override
    public StatisticsModel.ICollection setConfirmType(int confirmType) {
        if (PatchProxy.isSupport(new Object[]{confirmType}, this, changeQuickRedirect, false, "21e348737a7ad184deaeedc8f5718891", 4611686018427387904L)){
            return (StatisticsModel.ICollection) PatchProxy.accessDispatch(new Object[]{confirmType}, this, changeQuickRedirect, false, "21e348737a7ad184deaeedc8f5718891");
        }
        // The confirm type is stored as a plain int with no range check here.
        return mCollectionImpl.setConfirmType(confirmType);
    }

    @Override
    public int getConfirmType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "949e98a3f5ed55eacd5f749e3e6a7fc4", 4611686018427387904L)){
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "949e98a3f5ed55eacd5f749e3e6a7fc4");
        }
        // The dispatched Object is cast to int, which unboxes it.
        return mCollectionImpl.getConfirmType();
    }

    @Override
    public StatisticsModel.ICollection setRequestCode(String requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "243e2ea96cc41b65c7459f7037c2a0e0", 4611686018427387904L)){
            return (StatisticsModel.ICollection) PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "243e2ea96cc41b65c7459f7037c2a0e0");
        }
        // The request code is forwarded unchanged, so a null is passed through as is.
        return mCollectionImpl.setRequestCode(requestCode);
    }

    @Override
    public String getRequestCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8b9fa7445d0c6b28112c41d3d338c713", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8b9fa7445d0c6b28112c41d3d338c713");
        }
        return mCollectionImpl.getRequestCode();
    }

    @Override
    public StatisticsModel.ICollection setPageDuration(long pageDuration) {
        if (PatchProxy.isSupport(new Object[]{pageDuration}, this, changeQuickRedirect, false, "6d65931e54ace082065797020e300295", 4611686018427387904L)){
            return (StatisticsModel.ICollection) PatchProxy.accessDispatch(new Object[]{pageDuration}, this, changeQuickRedirect, false, "6d65931e54ace082065797020e300295");
        }
        // The duration is forwarded as given, with no unit conversion or sign check here.
        return mCollectionImpl.setPageDuration(pageDuration);
    }

    @Override
    public long getPageDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "55fa7e72b9bd16a53e1f2781165c1490", 4611686018427387904L)){
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "55fa7e72b9bd16a53e1f2781165c1490");
        }
        // The dispatched Object is cast to long, which unboxes it.
        return mCollectionImpl.getPageDuration();
    }

    @Override
    public StatisticsModel.ICollection setAction(String action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, "40725eb03b7168a11a2ea4a010811cc5", 4611686018427387904L)){
            return (StatisticsModel.ICollection) PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, "40725eb03b7168a11a2ea4a010811cc5");
        }
        // The action string is stored only on the holder. The focus logging reads it from this
        // view.
        return mCollectionImpl.setAction(action);
    }

    @Override
    public String getAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5ff0ff5db8931c54d18e648e84b3ea7f", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5ff0ff5db8931c54d18e648e84b3ea7f");
        }
        return mCollectionImpl.getAction();
    }

    @Override
    public StatisticsModel.ICollection setPageCid(String pageCid) {
        if (PatchProxy.isSupport(new Object[]{pageCid}, this, changeQuickRedirect, false, "b0b745f6d2f7e1a7ea46346c8e01dcba", 4611686018427387904L)){
            return (StatisticsModel.ICollection) PatchProxy.accessDispatch(new Object[]{pageCid}, this, changeQuickRedirect, false, "b0b745f6d2f7e1a7ea46346c8e01dcba");
        }
        // The page cid is forwarded to the holder together with the other page fields.
        return mCollectionImpl.setPageCid(pageCid);
    }

    @Override
    public String getPageCid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fc4cd24883cff655c59807e2412cf2a8", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fc4cd24883cff655c59807e2412cf2a8");
        }
        return mCollectionImpl.getPageCid();
    }

    @Override
    public StatisticsModel.ICollection setPageInfoKey(String pageInfoKey) {
        if (PatchProxy.isSupport(new Object[]{pageInfoKey}, this, changeQuickRedirect, false, "61103dfb2939d205332f53689b3ce7ce", 4611686018427387904L)){
            return (StatisticsModel.ICollection) PatchProxy.accessDispatch(new Object[]{pageInfoKey}, this, changeQuickRedirect, false, "61103dfb2939d205332f53689b3ce7ce");
        }
        // The page info key is stored beside the page cid on the same holder.
        return mCollectionImpl.setPageInfoKey(pageInfoKey);
    }

    @Override
    public String getPageInfoKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e07db7e1f76a8a2f474fe35e511579f4", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e07db7e1f76a8a2f474fe35e511579f4");
        }
        // Last delegate; like every getter here it reflects only what was set on mCollectionImpl.
        return mCollectionImpl.getPageInfoKey();
    }
}
