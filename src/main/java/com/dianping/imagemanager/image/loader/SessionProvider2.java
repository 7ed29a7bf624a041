/*
 * Supplies a loader session of a caller-chosen BaseImageLoader subtype through a single getter.
 */
package com.dianping.imagemanager.image.loader;

public interface SessionProvider2<Session extends BaseImageLoader> {

    Session getSession();
}
