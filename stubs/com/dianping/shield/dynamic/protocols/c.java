/*
 * Stand-in for the Shield page framework's dynamic host protocol (shrunk name `c`): the host that a
 * Shield module's script runs in, as PicassoModuleProtocol extends it. Shield is not in the tree;
 * only the members that the built files call are here, and no class of the build implements it.
 */
package com.dianping.shield.dynamic.protocols;

import com.dianping.agentsdk.agent.BaseAgent;
import com.dianping.agentsdk.framework.HostContainer;

import rx.Subscription;

/** The host of a Shield dynamic module. */
public interface c {
    /** The host's name, which the module's debug log gives as its source. */
    String h_();

    /** The name of the page that holds the module, as its monitor records name it. */
    String getPageName();

    /** The page that holds the module: its login state and whiteboard. */
    HostContainer getHostInterface();

    /** The page that holds the module (the newer name of getHostInterface). */
    HostContainer getHostContainer();

    /** The module's name, as its debug log gives it. */
    String getModuleName();

    /** The start of the keys under which the module's monitor records are sent. */
    String getMonitorPrefix();

    /** Keeps a subscription that ends when the host is destroyed. */
    void addSubscription(Subscription subscription);

    /** Told once when the host is destroyed. */
    void addOnDestroyListener(OnDestroyListener listener);

    /** The agent that runs the module on its page, or null. */
    BaseAgent getAgent();

    /** The container that holds the module on its page. */
    ModuleContainer getModuleContainer();

    /** A module's container on its page. */
    interface ModuleContainer {
        /** Gets the page ready for a share that animates its content. */
        void prepareForAnimatedShare();
    }
}
