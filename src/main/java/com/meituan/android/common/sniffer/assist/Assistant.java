/*
 * Builds an AssistInfo through chained setters and turns it into JSON. A Builder creates one empty
 * AssistInfo, each setter writes one field and returns the same Builder, and build wraps that
 * Builder in an Assistant. The Assistant keeps the Builder itself, so toJson reads the AssistInfo
 * as it is at call time, and setters called after build still change the output.
 */
package com.meituan.android.common.sniffer.assist;

import com.meituan.android.common.sniffer.util.GsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class Assistant {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Builder builder;

    private Assistant(Builder builder) {
        // When PatchProxy reports a replacement for this constructor, that replacement runs and
        // the assignment below is skipped.
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "7a4d68cd8482aa68ff73b99cf0c420e7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "7a4d68cd8482aa68ff73b99cf0c420e7");
            return;
        }
        this.builder = builder;
    }

    public String toJson() {
        // When PatchProxy supports a replacement, its string is returned and Gson is not called.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "61d96adeac4be89fb6f8015e493e9ceb", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "61d96adeac4be89fb6f8015e493e9ceb");
        }
        return GsonUtil.getGson().toJson(builder.assistInfo);
    }

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public AssistInfo assistInfo;

        public Builder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b503383203730b16f540ecf3c3a137c3", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b503383203730b16f540ecf3c3a137c3");
                return;
            }
            // Each Builder owns exactly one AssistInfo, and the setters write straight into it, so
            // a field set twice keeps the last value.
            assistInfo = new AssistInfo();
        }

        public Builder setTrack(String track) {
            assistInfo.track = track;
            return this;
        }

        public Builder setNetworkState(String networkState) {
            assistInfo.networkState = networkState;
            return this;
        }

        /**
         * Only the map reference is stored, so later changes to the caller's map show up in
         * toJson.
         */
        public Builder setExts(Map<String, Object> exts) {
            assistInfo.exts = exts;
            return this;
        }

        public Assistant build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d6deee5f1080cf2274f3d95cd6365383", 4611686018427387904L)) {
                return (Assistant) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d6deee5f1080cf2274f3d95cd6365383");
            }
            // Several builds from one Builder share one AssistInfo, since each Assistant holds
            // this same Builder.
            return new Assistant(this);
        }
    }
}
