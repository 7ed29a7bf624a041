/*
 * Carries the detection settings parsed from the remote JSON config and moves them between
 * components as a Parcelable, for example as an Intent extra. CREATOR rebuilds each instance
 * through the Parcel constructor. That constructor must read the fields in the same order
 * writeToParcel writes them: three booleans as bytes, one int, then three strings.
 */
package com.sankuai.pagemonitor.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class ConfigBean implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * saveConfig overwrites this with the flag from the config callback, so any enable value
     * inside the JSON itself is replaced.
     */
    public boolean enable;

    //与enable同时为true时才启动上报服务
    public boolean filterSwitch;

    public boolean normalPageUploadSwitch;

    public int detectLatency;

    public String modelVersion;

    public String modelUrl;

    public String modelParamUrl;

    public static final Creator<ConfigBean> CREATOR = new Creator<ConfigBean>() {
        @Override
        public ConfigBean createFromParcel(Parcel in) {
            // When PatchProxy.isSupport reports a patch for this method, the call goes to
            // PatchProxy.accessDispatch and the normal body below is skipped; the same guard opens
            // every method here.
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "f6e9c0ed6d33d35f92032e64e7135e2d", 4611686018427387904L)) {
                return (ConfigBean) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "f6e9c0ed6d33d35f92032e64e7135e2d");
            }
            return new ConfigBean(in);
        }

        @Override
        public ConfigBean[] newArray(int size) {
            return new ConfigBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, false, "a64e31a89a096033162cc25c6d76c8e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, false, "a64e31a89a096033162cc25c6d76c8e1");
            return;
        }
        // Each boolean is written as one byte, 1 or 0, and the constructor reads any nonzero byte
        // as true. A new field has to be added at the same position in both methods.
        dest.writeByte((byte) (enable ? 1 : 0));
        dest.writeByte((byte) (filterSwitch ? 1 : 0));
        dest.writeByte((byte) (normalPageUploadSwitch ? 1 : 0));
        dest.writeInt(detectLatency);
        dest.writeString(modelVersion);
        dest.writeString(modelUrl);
        dest.writeString(modelParamUrl);
    }

    public ConfigBean(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "e5d8483dac42f3d20f17f2dedcf99135", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "e5d8483dac42f3d20f17f2dedcf99135");
            return;
        }
        // A mismatch in order would shift every later read, for example reading string data where
        // the int was written.
        enable = in.readByte() != 0;
        filterSwitch = in.readByte() != 0;
        normalPageUploadSwitch = in.readByte() != 0;
        detectLatency = in.readInt();
        modelVersion = in.readString();
        modelUrl = in.readString();
        modelParamUrl = in.readString();

    }
}
