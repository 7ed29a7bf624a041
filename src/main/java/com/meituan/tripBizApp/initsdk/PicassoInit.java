/*
 * Registers, in one BridgeManager.register call, the bridge module classes that Picasso scripts
 * reach. These are the commonbridge set (city home, clipboard, code log, main board, Yoda,
 * statistics, MAPI) and the picassocommonmodules set (user defaults, push settings, Shark push,
 * popover). They also include the picassomodule set (cache, list dialog, phone call, image
 * download, Midas feedback, login, log, share, popup, main board, white board) and CNB. Only Class
 * objects are passed, so this task builds no module instance and holds no state.
 */
package com.meituan.tripBizApp.initsdk;

import android.app.Application;

import com.dianping.bridge.CNB;
import com.dianping.picasso.commonbridge.CityHomeModule;
import com.dianping.picasso.commonbridge.ClipboardManagerModule;
import com.dianping.picasso.commonbridge.CodeLogModule;
import com.dianping.picasso.commonbridge.MainBoardModule;
import com.dianping.picasso.commonbridge.MapiModule;
import com.dianping.picasso.commonbridge.StasticsModule;
import com.dianping.picasso.commonbridge.YodaModule;
import com.dianping.picassocommonmodules.PicassoUserDefaultModule;
import com.dianping.picassocommonmodules.PopoverModule;
import com.dianping.picassocommonmodules.SharkPushModule;
import com.dianping.picassocommonmodules.UserPushSettingModule;
import com.dianping.picassocontroller.bridge.BridgeManager;
import com.dianping.picassomodule.module.PMCacheModule;
import com.dianping.picassomodule.module.PMImageDownloadModule;
import com.dianping.picassomodule.module.PMListDialogModule;
import com.dianping.picassomodule.module.PMLogModule;
import com.dianping.picassomodule.module.PMLoginModule;
import com.dianping.picassomodule.module.PMMainBoardModule;
import com.dianping.picassomodule.module.PMMidasFeedbackModule;
import com.dianping.picassomodule.module.PMPhoneCallModule;
import com.dianping.picassomodule.module.PMPopupModule;
import com.dianping.picassomodule.module.PMShareModule;
import com.dianping.picassomodule.module.PMStatisticsModule;
import com.dianping.picassomodule.module.PMWhiteBoardModule;

/**
 * Sets up Picasso, which renders native PicassoViews: registers the bridge modules that its
 * scripts call.
 */
public class PicassoInit extends InitTask {

    public PicassoInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
        // Some similar modules come from different packages and are both passed: MainBoardModule
        // with PMMainBoardModule, and StasticsModule with PMStatisticsModule.
        BridgeManager.register(CityHomeModule.class, ClipboardManagerModule.class, CodeLogModule.class,
                MainBoardModule.class, YodaModule.class, PicassoUserDefaultModule.class,
                UserPushSettingModule.class, PMCacheModule.class, PMListDialogModule.class,
                PMPhoneCallModule.class, StasticsModule.class, SharkPushModule.class, PopoverModule.class,
                PMImageDownloadModule.class, MapiModule.class, PMStatisticsModule.class,
                PMMidasFeedbackModule.class, PMLoginModule.class, PMLogModule.class, PMShareModule.class,
                PMPopupModule.class, PMMainBoardModule.class, PMWhiteBoardModule.class, CNB.class);
    }
}
