/*
 * Per-type reporting settings; direct holds the fields BabelDeploer reads from a type's "direct"
 * JSON object.
 */
package com.meituan.android.common.babel;

import java.util.ArrayList;
import java.util.List;

public class BabelConfigEntity {
    public DirectConfig direct;

    static class DirectConfig {
        public boolean toggle;
        public int samplerateType;
        public boolean user;
        public int count;
        public List<String> processBlacklist = new ArrayList<>();

        public DirectConfig() {
        }
    }
}
