/*
 * Holds one type's parsed sampling rule. KiteFlyConfig fills the direct block from the matching
 * JSON keys and reads its toggle, rate fields and blacklist to compute the sample rate.
 */
package com.meituan.android.common.kitefly;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

public class KiteFlyConfigEntity {

    public static ChangeQuickRedirect changeQuickRedirect;
    public DirectConfig direct;

    static class DirectConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean toggle;
        public int samplerateType;
        public boolean user;
        public int count;
        public List<String> processBlacklist = new ArrayList<>();

        public DirectConfig() {
        }
    }
}
