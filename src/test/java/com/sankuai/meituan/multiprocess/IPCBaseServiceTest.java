/*
 * Tests the multiprocess IPC service inside one process. The SDK is initialised before each test,
 * and the service is built by Robolectric. One test checks that notifyFail hands its result to the
 * caller's fail callback; the other binds to the service, sends a process-hide message through the
 * ITransferService interface and waits for the ProcessManager's lifecycle listener to get the
 * message's process, mini app id and business.
 */
package com.sankuai.meituan.multiprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.sankuai.meituan.multiprocess.ipc.IPCBaseService;
import com.sankuai.meituan.multiprocess.ipc.IPCCallback;
import com.sankuai.meituan.multiprocess.ipc.IPCCallbackWrapper;
import com.sankuai.meituan.multiprocess.process.ProcessLifeCycle;
import com.sankuai.meituan.multiprocess.process.ProcessManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IPCBaseServiceTest {

    @Before
    public void initSdk() {
        // Runs before each test, so the services the tests create always start with the SDK set up
        // with this debug config.
        MultiProcessSdk.init(RuntimeEnvironment.getApplication(), new MultiProcessSdk.Config() {
            @Override public boolean isDebug() { return true; }
            @Override public int getAppId() { return 1; }
            @Override public String getAppVersion() { return "1.0"; }
            @Override public String getAppName() { return "test"; }
        });
    }

    @Test
    public void aFailedCallReachesTheCallersFail() {
        IPCBaseService service = Robolectric.buildService(IPCBaseService.IPCService.class).create().get();
        // A one-slot array lets the anonymous callback record which method ran and with what code.
        final String[] told = new String[1];
        IPCCallbackWrapper caller = new IPCCallbackWrapper(new IPCCallback() {
            @Override public void success(IPCResult result) { told[0] = "success"; }
            @Override public void fail(IPCResult result) { told[0] = "fail " + result.getCode(); }
        });

        // notifyFail returns true and has called fail before returning, so the code -1 can be read
        // on the next line.
        assertTrue(service.notifyFail(caller, new IPCResult(-1, "time out")));
        assertEquals("fail -1", told[0]);
    }

    @Test
    public void anotherProcessesHideReachesTheLifecycleListeners() throws Exception {
        final String[] hidden = new String[3];
        // The hide event may arrive on another thread, so the listener counts the latch down and
        // the test waits up to five seconds for it.
        final CountDownLatch latch = new CountDownLatch(1);
        // The listener is registered before the message is sent, so the hide event cannot be
        // missed.
        ProcessManager.getInstance().addLifeCycleListener(new ProcessLifeCycle() {
            @Override public void onHide(String processName, String scene, String customKey) {
                hidden[0] = processName;
                hidden[1] = scene;
                hidden[2] = customKey;
                latch.countDown();
            }
            @Override public void onBind(String pid, String scene, String processName) { }
            @Override public void onCreate(String processName) { }
            @Override public void onInit(String processName) { }
            @Override public void onKill(String processName) { }
            @Override public void onReuse(String processName) { }
            @Override public void onShow(String processName, String scene, String customKey) { }
        });
        IPCBaseService service = Robolectric.buildService(IPCBaseService.IPCService.class).create().get();
        IPCMsg msg = new IPCMsg();
        msg.setFromProcess(":miniapp1");
        msg.setMiniAppId("page");
        msg.setBiz("biz");

        // asInterface wraps the binder from onBind; the message's fromProcess, miniAppId and biz
        // must reach onHide as processName, scene and customKey.
        ITransferService.Stub.asInterface(service.onBind(new Intent())).send("app:process_hide", msg);

        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertEquals(":miniapp1 page biz", hidden[0] + " " + hidden[1] + " " + hidden[2]);
    }
}
