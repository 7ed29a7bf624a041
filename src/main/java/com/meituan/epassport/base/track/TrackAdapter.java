/*
 * Callback that takes tracking events in place of Statistics once it is registered with
 * EPassportSdkManager; StatUtil passes bid before cid.
 */
package com.meituan.epassport.base.track;

import android.support.annotation.NonNull;

public interface TrackAdapter {
    void click(@NonNull String pageInfoKey, @NonNull String bid, @NonNull String cid);

    void view(@NonNull String pageInfoKey, @NonNull String bid, @NonNull String cid);

    void pageStart(@NonNull String pageInfoKey, @NonNull String cid);

    void pageEnd(@NonNull String pageInfoKey, @NonNull String cid);
}
