package com.dianping.base.push.pushservice;

/**
 * {@link PushConfig} under the shrunk name by which the app's push config extends it.
 */
public abstract class h extends PushConfig {
}
