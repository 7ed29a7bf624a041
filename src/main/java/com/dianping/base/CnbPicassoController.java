/*
 * Connects a Picasso-rendered page to its host. The constructor passes the script, size and data
 * to PicassoVCHost and keeps a CommonJsHost2 for later retrieval. createView inflates the page
 * layout, finds its PicassoView and registers it with the host through setPicassoView. Each method
 * first asks PatchProxy whether a replacement is registered and, if one is, runs that instead of
 * its own body.
 */
package com.dianping.base;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dianping.bridge.jshost.CommonJsHost2;
import com.dianping.picasso.PicassoView;
import com.dianping.picasso_cnb_jla.res.LayoutResources;
import com.dianping.picasso_cnb_jla.res.ViewResources;
import com.dianping.picassocontroller.vc.PicassoVCHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * CNB页面逻辑控制器。负责和Picasso的连接。
 */
public class CnbPicassoController extends PicassoVCHost {
    public static ChangeQuickRedirect quickRedirect;
    public CommonJsHost2 jsHost;

    public CommonJsHost2 getJsHost() {
        return this.jsHost;
    }

    public CnbPicassoController(Context context, String script, Point size, JSONObject data, CommonJsHost2 jsHost) {
        super(context, script, size, data);
        Object[] objArr = {context, script, size, data, jsHost};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // super has already run by this point, so on the patched path the base host is still
        // initialised and only the jsHost assignment is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3173bf47515d8eb1a0fce640f6e5c42f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3173bf47515d8eb1a0fce640f6e5c42f");
            return;
        }
        this.jsHost = jsHost;
    }

    @Override
    public View createView(ViewGroup viewGroup) {
        Object[] objArr = {viewGroup};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4ab35f7551adf0022546e4740d9a3c9c", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4ab35f7551adf0022546e4740d9a3c9c");
        }
        // With a non-null parent, LayoutInflater attaches the layout to viewGroup and returns
        // viewGroup itself, so the lookup below searches the whole parent; with a null parent it
        // returns the layout's own root.
        View inflate = LayoutInflater.from(getContext()).inflate(LayoutResources.layout_picasso_cnb, viewGroup);
        PicassoView picassoView = (PicassoView) inflate.findViewById(ViewResources.picasso_view);
        picassoView.setAllowResize(false);
        setPicassoView(picassoView);
        return inflate;
    }
}
