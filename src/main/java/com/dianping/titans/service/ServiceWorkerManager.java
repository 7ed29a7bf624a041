/*
 * Not instantiable. DEBUG is a plain static field that stays false until something sets it.
 */
package com.dianping.titans.service;

/**
 * The offline package service's switches. DEBUG turns on its decision logs (which cached entry
 * answers a page, and why); KNBWebManager.init sets it for a debuggable app.
 */
public final class ServiceWorkerManager {
    public static boolean DEBUG;

    private ServiceWorkerManager() {
    }
}
