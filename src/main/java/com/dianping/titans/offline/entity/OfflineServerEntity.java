/*
 * Holds the JSON shapes used for offline package server replies. ServerResponseList pairs a status
 * with a list of ServerResponse items; each item carries scope, group, url, hash, size and status,
 * and can hold a nested DiffResult with its own hash, size and url. @Expose marks fields for Gson
 * builders that skip unannotated fields. Each toString returns JSON from Util.toJsonString, and
 * the toString and size setters first let PatchProxy replace them.
 */
package com.dianping.titans.offline.entity;

import com.dianping.titans.service.Util;
import com.google.gson.annotations.Expose;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class OfflineServerEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Nested under ServerResponse.diff and holds its own hash, size and url, the same three values
     * its parent carries.
     */
    public static class DiffResult {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Expose
        private String hash;

        @Expose
        private long size;

        @Expose
        private String url;

        /**
         * Returns this object as JSON from Util.toJsonString rather than Object's class-and-hash
         * form; a registered patch may return its own string first.
         */
        public String toString() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "942e45bf4e46e77b7304a6d0de43989c", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(args, this, redirect, false, "942e45bf4e46e77b7304a6d0de43989c");
            }
            return Util.toJsonString(this);
        }

        public String getUrl() {
            return this.url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getHash() {
            return this.hash;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public long getSize() {
            return this.size;
        }

        public void setSize(long size) {
            // The long is boxed because PatchProxy takes its arguments as an Object array. The
            // field is written only in the else branch, so a patch that claims the call leaves
            // size unchanged.
            Object[] args = {new Long(size)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "75a1069cd4d4e79e284ba76c64575413", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "75a1069cd4d4e79e284ba76c64575413");
            } else {
                this.size = size;
            }
        }
    }

    /**
     * Holds one server item keyed by scope and group. bundleFileName and version are public fields
     * with no accessors, while the rest go through getters and setters; diff stays null until
     * something sets it.
     */
    public static class ServerResponse {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Expose
        public String bundleFileName;

        @Expose
        private DiffResult diff;

        @Expose
        private String group;

        @Expose
        private String hash;

        @Expose
        private String scope;

        @Expose
        private long size;

        /**
         * This per-item status is separate from the list-level status in ServerResponseList, and
         * its values are only stored here, never interpreted.
         */
        @Expose
        private int status;

        @Expose
        private String url;

        @Expose
        public int version;

        @Expose
        private String zip0Hash;

        public String toString() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "6cd829f367f5609be2ddfd9e56673d8e", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(args, this, redirect, false, "6cd829f367f5609be2ddfd9e56673d8e");
            }
            // Delegates to Util.toJsonString on the whole item, following the same pattern as
            // DiffResult and ServerResponseList.
            return Util.toJsonString(this);
        }

        public int getStatus() {
            return this.status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getScope() {
            return this.scope;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public String getGroup() {
            return this.group;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public String getUrl() {
            return this.url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getHash() {
            return this.hash;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public String getZip0Hash() {
            return this.zip0Hash;
        }

        public void setZip0Hash(String zip0Hash) {
            this.zip0Hash = zip0Hash;
        }

        public long getSize() {
            return this.size;
        }

        public void setSize(long size) {
            // Uses the same boxing and patch check as DiffResult.setSize; the field is written
            // only when PatchProxy does not claim the call.
            Object[] args = {new Long(size)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "cc5d52f3f202b722d4653384d5012e11", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "cc5d52f3f202b722d4653384d5012e11");
            } else {
                this.size = size;
            }
        }

        public DiffResult getDiff() {
            return this.diff;
        }

        public void setDiff(DiffResult diffResult) {
            this.diff = diffResult;
        }
    }

    /**
     * Top-level reply in which status belongs to the whole response and result holds one
     * ServerResponse per item. result stays null until set.
     */
    public static class ServerResponseList {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Expose
        private List<ServerResponse> result;

        @Expose
        private int status;

        public String toString() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "984db20f7a9eab2efb569d71a27f8e80", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(args, this, redirect, false, "984db20f7a9eab2efb569d71a27f8e80");
            }
            return Util.toJsonString(this);
        }

        public int getStatus() {
            return this.status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Returns the stored list itself, not a copy, so callers that modify it change this
         * object; it may be null.
         */
        public List<ServerResponse> getResult() {
            return this.result;
        }

        public void setResult(List<ServerResponse> result) {
            this.result = result;
        }
    }
}
