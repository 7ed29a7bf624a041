/*
 * Runs its steps in a fixed order on the calling thread. The network set-up comes first, then the
 * analytics factory built on the analyser HTTP client, then the service loader. Last come the
 * listed modules, each initialised in turn and then given its own thread, named after its tag, for
 * asyncInit.
 */
package com.meituan.tripBizApp.initsdk;

import android.app.Application;

import com.meituan.android.base.analyse.MeituanAnalyzerFactory;
import com.meituan.android.common.analyse.MtAnalyzer;
import com.meituan.android.singleton.AnalyseInfosSingleton;
import com.meituan.android.singleton.HttpClientSingleton;
import com.meituan.tripBiz.library.fingerprint.FingerprintManagerProvider;
import com.meituan.tripBizApp.net.NetInitializer;
import com.sankuai.meituan.initinterface.ModuleInitInterface;
import com.sankuai.meituan.serviceloader.ServiceLoader;

/**
 * Sets up the common SDKs that every process uses: the network set-up (NetInitializer: the OkHttp
 * clients, the NV network service and the raw call factories' providers, which the menus' requests
 * read from RawCallFactorySingletons), analytics (MtAnalyzer, which EventLogger's reports, such as
 * the HTTP DNS traces, go through), and starts the
 * modules that the service map lists as ModuleInitInterface (request limit, net limiter).
 */
public class BaseSdkInit extends InitTask {

    public BaseSdkInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
        NetInitializer.initAll();
        MtAnalyzer.init(application, new MeituanAnalyzerFactory(HttpClientSingleton.getInstance(HttpClientSingleton.ANALYSER),
                AnalyseInfosSingleton.getInstance(), new MeituanAnalyzerFactory.LaunchInterceptor(
                FingerprintManagerProvider.getFingerprintManager(application), application, AnalyseInfosSingleton.getInstance())));
        // The start loads the service map asynchronously; this waits for it (init runs once).
        ServiceLoader.init(application, null);
        // Each module's init finishes before its asyncInit thread starts, and before the next
        // module's init begins. The asyncInit threads then run alongside each other and the rest
        // of app start, so they must not depend on one another's order.
        for (final ModuleInitInterface module : ServiceLoader.loadServices(ModuleInitInterface.class, null)) {
            module.init(application);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    module.asyncInit(application);
                }
            }, module.tag()).start();
        }
    }
}
