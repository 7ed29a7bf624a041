package com.meituan.tripBiz.library.utils;

import android.content.Intent;
import android.content.UriMatcher;
import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TripUris {

    public static final Uri baseUri = new Uri.Builder().scheme("imeituan")
                                                       .authority("www.tripbiz.com")
                                                       .build();

    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("www.tripbiz.com", "homeinn/reserveinfo", 1);
    }

    public static class SchemeIntentBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Uri.Builder uriBuilder;
        private Intent intent;

        public SchemeIntentBuilder(final String pathAfterAuth) {
            if (PatchProxy.isSupport(new Object[]{pathAfterAuth}, this, changeQuickRedirect, false, "c008fe44716e167a1509a35f6628a926", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{pathAfterAuth}, this, changeQuickRedirect, false, "c008fe44716e167a1509a35f6628a926");
                return;
            }
            this.uriBuilder = new Uri.Builder();
            this.uriBuilder.scheme("imeituan");
            this.uriBuilder.authority("www.tripbiz.com");
            this.uriBuilder.appendEncodedPath(pathAfterAuth);

            this.intent = new Intent();
            // Both constructors set up the Intent the same way, with ACTION_VIEW and the default
            // category, so it is resolved implicitly against its data URI.
            this.intent.addCategory(Intent.CATEGORY_DEFAULT);
            this.intent.setAction(Intent.ACTION_VIEW);
        }

        public SchemeIntentBuilder(final Uri uri) {
            if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, "95504707c53364091e5aa778c1719d76", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, "95504707c53364091e5aa778c1719d76");
                return;
            }
            this.intent = new Intent();
            this.intent.addCategory(Intent.CATEGORY_DEFAULT);
            this.intent.setAction(Intent.ACTION_VIEW);

            // buildUpon copies the given URI's parts into a fresh builder, so here the scheme and
            // host come from the caller and may differ from baseUri.
            this.uriBuilder = uri.buildUpon();
        }

        public SchemeIntentBuilder putExtra(String name, String value) {
            if (PatchProxy.isSupport(new Object[]{name, value}, this, changeQuickRedirect, false, "1844c9c3e01c893fe28838818368a6a6", 4611686018427387904L)) {
                return (SchemeIntentBuilder) PatchProxy.accessDispatch(new Object[]{name, value}, this, changeQuickRedirect, false, "1844c9c3e01c893fe28838818368a6a6");
            }
            // Values go into the Intent's extras, not into the URI's query, so they never show in
            // toString.
            this.intent.putExtra(name, value);

            return this;
        }

        public Intent build2() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "7c583f3ca753123fcb2748acda097086", 4611686018427387904L)) {
                return (Intent) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "7c583f3ca753123fcb2748acda097086");
            }
            // Sets the URI as built at this moment as the data and returns the same Intent on
            // every call, so later putExtra calls still change an Intent already handed out.
            return this.intent.setData(uriBuilder.build());
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "fc1ebc3d462677ee50d2ac74d6d7d4f9", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "fc1ebc3d462677ee50d2ac74d6d7d4f9");
            }
            return this.uriBuilder.toString();
        }
    }

}
