/*
 * Configuration model holding a degrade switch and two integer settings, interval and bundle, on
 * top of the present flag from BasicModel. Both constructors start from defaults of false, 5 and
 * 10, so any field absent from the input keeps them. Values arrive through the archive decode loop
 * or a Parcel, and leave through writeToParcel or toDPObject, all keyed by the same four tags or
 * names. DECODER picks which constructor, and so which present value, a fresh object starts with.
 */
package com.dianping.picassoclient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.ArchiveException;
import com.dianping.archive.DPObject;
import com.dianping.archive.DecodingFactory;
import com.dianping.archive.Unarchiver;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PicassoClientConfig extends BasicModel {
    public static ChangeQuickRedirect patchRedirect;
    @SerializedName("bundle")
    public int bundle;
    @SerializedName("degradeswitch")
    public boolean degradeSwitch;
    @SerializedName("interval")
    public int interval;

    /**
     * Default instance: present true, degradeSwitch false, interval 5, bundle 10.
     */
    public PicassoClientConfig() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3bcdcaa201ed12917c4a3de20d11d0c3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3bcdcaa201ed12917c4a3de20d11d0c3");
            return;
        }
        this.present = true;
        this.degradeSwitch = false;
        this.interval = 5;
        this.bundle = 10;
    }

    /**
     * instantiate never returns null: type 44888 yields the default instance with present true,
     * and any other type yields one with present false. For example, type 1 gives present false,
     * degradeSwitch false, interval 5 and bundle 10.
     */
    public static final DecodingFactory<PicassoClientConfig> DECODER = new DecodingFactory() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public Object createInstance(int type) {
            return instantiate(type);
        }

        public PicassoClientConfig instantiate(int type) {
            Object[] args = new Object[]{new Integer(type)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "75f283a42b3c2908ec4e9a8f56ce8e79", 4611686018427387904L)) {
                return (PicassoClientConfig) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "75f283a42b3c2908ec4e9a8f56ce8e79");
            }
            if (type == 44888) {
                return new PicassoClientConfig();
            }
            return new PicassoClientConfig(false);
        }

        public PicassoClientConfig[] newArrayOf(int size) {
            return new PicassoClientConfig[size];
        }

        @Override
        public Object[] createArray(int size) {
            return this.newArrayOf(size);
        }
    };

    public static final Parcelable.Creator<PicassoClientConfig> CREATOR = new Parcelable.Creator() {
        public static ChangeQuickRedirect patchRedirect;

        // Starts from the no-arg constructor, so present is true until tag 2633 says otherwise. It
        // then reads tag/value pairs and returns the instance as soon as it reads -1.
        public PicassoClientConfig fromParcel(Parcel parcel) {
            Object[] args = new Object[]{parcel};
            ChangeQuickRedirect redirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "f13d57b2ed7398d1224aea5875775669", 4611686018427387904L)) {
                return (PicassoClientConfig) PatchProxy.accessDispatch(args, this, redirect, false, "f13d57b2ed7398d1224aea5875775669");
            }
            PicassoClientConfig instance = new PicassoClientConfig();
            readLoop: do {
                int tag;
                if ((tag = parcel.readInt()) == -1) return instance;
                switch (tag) {
                    default: {
                        continue readLoop;
                    }
                    case 50490: {
                        instance.interval = parcel.readInt();
                        continue readLoop;
                    }
                    case 40285: {
                        instance.bundle = parcel.readInt();
                        continue readLoop;
                    }
                    case 37403: {
                        instance.degradeSwitch = parcel.readInt() == 1;
                        continue readLoop;
                    }
                    // Tag 2633 is the one case that falls out of the switch instead of continuing
                    // the loop, so only it reaches the read of present below.
                    case 2633:
                }
                // Booleans travel as ints; any value other than 1 counts as false.
                instance.present = parcel.readInt() == 1;
            } while (true);
        }

        public PicassoClientConfig[] newArrayOf(int size) {
            return new PicassoClientConfig[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return this.fromParcel(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return this.newArrayOf(size);
        }
    };

    /**
     * Same defaults as the no-arg constructor, but present comes from the argument; the flag is
     * boxed as a Byte only to build the patch-check arguments.
     */
    public PicassoClientConfig(boolean present) {
        Object[] args = new Object[]{new Byte(present ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0a7468d7cef4d1c30119859fcb956ccd", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0a7468d7cef4d1c30119859fcb956ccd");
            return;
        }
        this.present = present;
        this.degradeSwitch = false;
        this.interval = 5;
        this.bundle = 10;
    }

    @Override
    public void decode(Unarchiver decoder) throws ArchiveException {
        Object[] args = new Object[]{decoder};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "089bf6ad7b0c1b2e93faf99e1e5d5f98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "089bf6ad7b0c1b2e93faf99e1e5d5f98");
            return;
        }
        int tag;
        while ((tag = decoder.readTag()) > 0) {
            switch (tag) {
                default: {
                    decoder.skipAny();
                    break;
                }
                case 50490: {
                    this.interval = decoder.readInt();
                    break;
                }
                case 40285: {
                    this.bundle = decoder.readInt();
                    break;
                }
                case 37403: {
                    this.degradeSwitch = decoder.readBoolean();
                    break;
                }
                case 2633: {
                    this.present = decoder.readBoolean();
                }
            }
        }
    }

    /**
     * Writes all four fields as tag/value ints, with booleans as 1 or 0, then -1. fromParcel reads
     * them back whatever the order, so an interval of 7 returns as 7.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Object[] args = new Object[]{parcel, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ca8749ff1e2ba99f5fedcbac938c7b8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ca8749ff1e2ba99f5fedcbac938c7b8b");
            return;
        }
        parcel.writeInt(2633);
        parcel.writeInt(this.present ? 1 : 0);
        parcel.writeInt(37403);
        parcel.writeInt(this.degradeSwitch ? 1 : 0);
        parcel.writeInt(50490);
        parcel.writeInt(this.interval);
        parcel.writeInt(40285);
        parcel.writeInt(this.bundle);
        parcel.writeInt(-1);
    }

    /**
     * Builds a DPObject named PicassoClientConfigImpl whose keys match the Gson names, including
     * "isPresent" from BasicModel. For example, the defaults become isPresent true, degradeswitch
     * false, interval 5 and bundle 10.
     */
    public DPObject toDPObject() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "fac2389c17f0173d6acfdfa9edeabc9c", 4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "fac2389c17f0173d6acfdfa9edeabc9c");
        }
        return new DPObject("PicassoClientConfigImpl").edit().putBoolean("isPresent", this.present).putBoolean("degradeswitch", this.degradeSwitch).putInt("interval", this.interval).putInt("bundle", this.bundle).generate();
    }

}
