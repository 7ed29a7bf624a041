/*
 * Stores seven public fields (six strings and an unread count) and converts them between four
 * forms. decode fills them from an archive stream keyed by member hashes. writeToParcel and the
 * private Parcel constructor round-trip them as int-tag/value pairs that end with -1. toDPObject
 * builds an archive object, and toJson emits Gson output under the @SerializedName keys. DECODER
 * and CREATOR are the factories the archive and Parcel frameworks call for new instances, and most
 * methods first ask PatchProxy for a replacement result before running their own body.
 */
package com.dianping.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.ArchiveException;
import com.dianping.archive.DPObject;
import com.dianping.archive.Decodable;
import com.dianping.archive.DecodingFactory;
import com.dianping.archive.Unarchiver;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class ImShopMessage implements Parcelable, Decodable, Serializable {
    /**
     * Passed to PatchProxy.isSupport by every guarded method of the outer class; each anonymous
     * factory below declares its own field of the same name, which shadows this one inside that
     * factory.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Gives the archive layer new instances: createInstance returns a fresh object only for hash
     * 44546 and null for any other hash, so callers must handle a null instance.
     */
    public static final DecodingFactory<ImShopMessage> DECODER = new DecodingFactory<ImShopMessage>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ImShopMessage[] createArray(int size) {
            return new ImShopMessage[size];
        }

        public ImShopMessage createInstance(int hash) {
            Object[] args = {Integer.valueOf(hash)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "a939f9267cb7e95f35364a78724129e6", 4611686018427387904L)) {
                return (ImShopMessage) PatchProxy.accessDispatch(args, this, redirect, false, "a939f9267cb7e95f35364a78724129e6");
            } else if (hash == 44546) {
                return new ImShopMessage();
            } else {
                return null;
            }
        }
    };
    /**
     * Satisfies the Parcelable contract; createFromParcel hands the Parcel to the private
     * constructor, which must read exactly the tag/value layout that writeToParcel produced.
     */
    public static final Creator<ImShopMessage> CREATOR = new Creator<ImShopMessage>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ImShopMessage createFromParcel(Parcel parcel) {
            Object[] args = {parcel};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "9247be5538112dd74f1e50cc16dce332", 4611686018427387904L)) {
                return (ImShopMessage) PatchProxy.accessDispatch(args, this, redirect, false, "9247be5538112dd74f1e50cc16dce332");
            }
            return new ImShopMessage(parcel);
        }

        public ImShopMessage[] newArray(int size) {
            return new ImShopMessage[size];
        }
    };
    /**
     * These names only affect toJson through Gson; decode and the parcel code match fields by
     * numeric tag, and toDPObject uses its own capitalized keys.
     */
    @SerializedName("unReadNum")
    public int unReadNum;
    @SerializedName("skipUrl")
    public String skipUrl;
    @SerializedName("gaLabel")
    public String gaLabel;
    @SerializedName("title")
    public String title;
    @SerializedName("picUrl")
    public String picUrl;
    @SerializedName("updateTime")
    public String updateTime;
    @SerializedName("message")
    public String message;

    /**
     * Returning 0 declares that no file descriptors are written, which matches writeToParcel
     * writing only ints and strings.
     */
    public int describeContents() {
        return 0;
    }

    public void decode(Unarchiver unarchiver) throws ArchiveException {
        Object[] args = {unarchiver};
        ChangeQuickRedirect changeQuickRedirect = ImShopMessage.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1a627a35d9f39ec1e416a5f85df020d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1a627a35d9f39ec1e416a5f85df020d7");
            return;
        }
        // Reads one member hash at a time until readMemberHash returns 0 or a negative value; each
        // known hash is followed by a value of the field's type, read with the matching reader.
        while (true) {
            int hash = unarchiver.readMemberHash();
            if (hash > 0) {
                if (hash != 3012) {
                    if (hash != 10872) {
                        if (hash != 11740) {
                            if (hash != 14057) {
                                if (hash != 18343) {
                                    if (hash != 30823) {
                                        if (hash != 41999) {
                                            // An unknown hash still has a value after it; skipAny
                                            // consumes that value so the next readMemberHash lands
                                            // on a hash and not on payload.
                                            unarchiver.skipAny();
                                        } else {
                                            this.unReadNum = unarchiver.readInt();
                                        }
                                    } else {
                                        this.skipUrl = unarchiver.readString();
                                    }
                                } else {
                                    this.gaLabel = unarchiver.readString();
                                }
                            } else {
                                this.title = unarchiver.readString();
                            }
                        } else {
                            this.picUrl = unarchiver.readString();
                        }
                    } else {
                        this.updateTime = unarchiver.readString();
                    }
                } else {
                    this.message = unarchiver.readString();
                }
            } else {
                return;
            }
        }
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Object[] args = {parcel, Integer.valueOf(flags)};
        ChangeQuickRedirect changeQuickRedirect = ImShopMessage.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0d0988f4014e5fbb14e3af4ac85213ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0d0988f4014e5fbb14e3af4ac85213ef");
            return;
        }
        // Each field is written as an int tag followed by its value; the tags must match those
        // tested in the Parcel constructor, but the order is free because the reader accepts tags
        // in any order. Example: message "hi" is written as 3012 then "hi".
        parcel.writeInt(10872);
        parcel.writeString(this.updateTime);
        parcel.writeInt(3012);
        parcel.writeString(this.message);
        parcel.writeInt(41999);
        parcel.writeInt(this.unReadNum);
        parcel.writeInt(30823);
        parcel.writeString(this.skipUrl);
        parcel.writeInt(18343);
        parcel.writeString(this.gaLabel);
        parcel.writeInt(14057);
        parcel.writeString(this.title);
        parcel.writeInt(11740);
        parcel.writeString(this.picUrl);
        // End marker: without it the Parcel constructor would keep reading ints past this object's
        // data.
        parcel.writeInt(-1);
    }

    public ImShopMessage() {
    }

    private ImShopMessage(Parcel parcel) {
        Object[] args = {parcel};
        ChangeQuickRedirect changeQuickRedirect = ImShopMessage.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ad1c4a3dc36ce4ed0a080da62fb53728", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ad1c4a3dc36ce4ed0a080da62fb53728");
            return;
        }
        // Reads tag/value pairs in the order they were written; a tag matching no field hits
        // continue, and the next int is then taken as a tag.
        while (true) {
            int tag = parcel.readInt();
            if (tag != -1) {
                if (tag != 3012) {
                    if (tag != 10872) {
                        if (tag != 11740) {
                            if (tag != 14057) {
                                if (tag != 18343) {
                                    if (tag != 30823) {
                                        if (tag != 41999) {
                                            continue;
                                        } else {
                                            // unReadNum is the only int payload; every other tag
                                            // carries a string, which may be null if writeString
                                            // was given null.
                                            this.unReadNum = parcel.readInt();
                                        }
                                    } else {
                                        this.skipUrl = parcel.readString();
                                    }
                                } else {
                                    this.gaLabel = parcel.readString();
                                }
                            } else {
                                this.title = parcel.readString();
                            }
                        } else {
                            this.picUrl = parcel.readString();
                        }
                    } else {
                        this.updateTime = parcel.readString();
                    }
                } else {
                    this.message = parcel.readString();
                }
            } else {
                return;
            }
        }
    }

    /**
     * Returns null rather than an empty array for null or zero-length input; otherwise the result
     * has the same length and keeps null entries at their index. Example: {a, null, b} gives
     * {a.toDPObject(), null, b.toDPObject()}.
     */
    public static DPObject[] toDPObjectArray(ImShopMessage[] messages) {
        Object[] args = {messages};
        ChangeQuickRedirect changeQuickRedirect = ImShopMessage.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "1996d9e56310419a3c4fd4b18ea00eb3", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "1996d9e56310419a3c4fd4b18ea00eb3");
        } else if (messages == null || messages.length <= 0) {
            return null;
        } else {
            DPObject[] objects = new DPObject[messages.length];
            int length = messages.length;
            for (int i = 0; i < length; i++) {
                if (messages[i] != null) {
                    objects[i] = messages[i].toDPObject();
                } else {
                    objects[i] = null;
                }
            }
            return objects;
        }
    }

    public DPObject toDPObject() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ImShopMessage.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f51b2a7796e20ff0aa2c18d08b677c57", 4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f51b2a7796e20ff0aa2c18d08b677c57");
        }
        // Keys here such as "UnReadNum" and "PicUrl" are capitalized and differ from the JSON
        // names, so code reading this DPObject must use these exact spellings.
        return new DPObject("ImShopMessage").edit().putString("UpdateTime", this.updateTime).putString("Message", this.message).putInt("UnReadNum", this.unReadNum).putString("SkipUrl", this.skipUrl).putString("GaLabel", this.gaLabel).putString("Title", this.title).putString("PicUrl", this.picUrl).generate();
    }

    public String toJson() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ImShopMessage.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "bc6b0877b1e88e8939be9254ea138d5c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "bc6b0877b1e88e8939be9254ea138d5c");
        }
        // A new Gson is built on each call; by default it leaves out static fields such as
        // DECODER, CREATOR and changeQuickRedirect, and it omits fields whose value is null.
        return new Gson().toJson(this);
    }
}
