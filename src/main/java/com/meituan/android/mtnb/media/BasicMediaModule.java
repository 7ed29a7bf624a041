/*
 * Registers the four image commands of the media bridge module under the names a page calls, and
 * reports the module's name, business name and version to the JsAbstractModule base. onInit maps
 * each command name to its command class through addCommand, and the three getters return fixed
 * strings.
 */
package com.meituan.android.mtnb.media;

import com.meituan.android.mtnb.JsAbstractModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 基础媒体模块
 */
public class BasicMediaModule extends JsAbstractModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 构造函数
     * @throws Exception
     */
    public BasicMediaModule() throws Exception {
        // do nothing.
    }

    /**
     * 初始化方法
     */
    @Override
    public void onInit() throws Exception {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If a Robust patch is installed for onInit, the patch runs and the method returns early,
        // so none of the four commands below are registered here.
        if (PatchProxy.isSupport(args, this, redirect, false, "98ccd7ea029b20187f53b0356d7430a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "98ccd7ea029b20187f53b0356d7430a2");
            return;
        }
        addCommand("chooseImage", ImageCommand.class);
        addCommand("previewImage", ImagePreviewCommand.class);
        addCommand("uploadImage", ImageUploadCommand.class);
        addCommand("downloadImage", ImageDownloadCommand.class);
    }

    /**
     * 当前模块功能名
     * @return
     */
    @Override
    public String getCurrentName() {
        return "media";
    }

    /**
     * 获取业务名称
     * @return
     */
    @Override
    public String getBusinessName() {
        return "basic";
    }

    /**
     *  获取版本号
     * @return
     */
    @Override
    public String getVersion() {
        return "0.0.1";
    }
}
