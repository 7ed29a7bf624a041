/*
 * Callbacks for the create, init, bind, show, hide, reuse and kill events of a named process.
 */
package com.sankuai.meituan.multiprocess.process;

public interface ProcessLifeCycle {
    /**
     * The pid comes first and processName last here.
     */
    void onBind(String pid, String scene, String processName);

    void onCreate(String processName);

    void onHide(String processName, String scene, String customKey);

    void onInit(String processName);

    void onKill(String processName);

    void onReuse(String processName);

    void onShow(String processName, String scene, String customKey);
}
