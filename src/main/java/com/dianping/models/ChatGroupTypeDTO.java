/*
 * Holds a chat group type, made of an int code and its name. It moves that pair between the
 * archive stream (decode), an Android Parcel (writeToParcel and the private Parcel constructor), a
 * DPObject and a Gson JSON string. Both binary readers loop over int tags, each followed by one
 * value, until an end marker. Tag 34632 carries typeName and 36620 carries type in both the
 * archive and the Parcel paths. DECODER and CREATOR are the static entry points that produce
 * instances for the archive and Parcel layers. Most methods first check PatchProxy for a redirect
 * and, if one is found, return what PatchProxy.accessDispatch yields.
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

/**
 * Both fields are public and are written directly by decode and by the Parcel constructor.
 */
public class ChatGroupTypeDTO implements Parcelable, Decodable, Serializable {
    /**
     * Class-wide redirect read by each PatchProxy.isSupport check in the outer class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final DecodingFactory<ChatGroupTypeDTO> DECODER = new DecodingFactory<ChatGroupTypeDTO>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ChatGroupTypeDTO[] createArray(int size) {
            return new ChatGroupTypeDTO[size];
        }

        // Hash 28808 gives a new empty ChatGroupTypeDTO for decode to fill. Any other hash gives
        // null.
        public ChatGroupTypeDTO createInstance(int hash) {
            Object[] args = {new Integer(hash)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "7dcaaa21481237193d0f8c6a35750bfb", 4611686018427387904L)) {
                return (ChatGroupTypeDTO) PatchProxy.accessDispatch(args, this, redirect, false, "7dcaaa21481237193d0f8c6a35750bfb");
            } else if (hash == 28808) {
                return new ChatGroupTypeDTO();
            } else {
                return null;
            }
        }
    };
    public static final Creator<ChatGroupTypeDTO> CREATOR = new Creator<ChatGroupTypeDTO>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // When no redirect applies, the private constructor does the tag-by-tag reading.
        public ChatGroupTypeDTO createFromParcel(Parcel parcel) {
            Object[] args = {parcel};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "6699a4acdae332378fc63b88ac5f4081", 4611686018427387904L)) {
                return (ChatGroupTypeDTO) PatchProxy.accessDispatch(args, this, redirect, false, "6699a4acdae332378fc63b88ac5f4081");
            }
            return new ChatGroupTypeDTO(parcel);
        }

        public ChatGroupTypeDTO[] newArray(int size) {
            return new ChatGroupTypeDTO[size];
        }
    };
    /**
     * Stays 0 unless tag 36620 is read by decode or by the Parcel constructor.
     */
    @SerializedName("type")
    public int type;
    @SerializedName("typeName")
    public String typeName;

    public int describeContents() {
        return 0;
    }

    /**
     * Reads hash and value pairs until a non-positive hash. Values are assigned as they arrive, so
     * if a hash appears twice, the later value wins.
     */
    public void decode(Unarchiver unarchiver) throws ArchiveException {
        Object[] args = {unarchiver};
        ChangeQuickRedirect changeQuickRedirect = ChatGroupTypeDTO.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5fea5c40a9d74fac62882eaed3ee5c11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5fea5c40a9d74fac62882eaed3ee5c11");
            return;
        }
        // Members are tagged by hash; a hash of 0 or less ends the object.
        while (true) {
            int hash = unarchiver.readMemberHash();
            if (hash > 0) {
                // 34632 reads a string into typeName and 36620 reads an int into type. Any other
                // positive hash has its value consumed by skipAny, so the next hash is read in the
                // right place.
                if (hash != 34632) {
                    if (hash != 36620) {
                        unarchiver.skipAny();
                    } else {
                        this.type = unarchiver.readInt();
                    }
                } else {
                    this.typeName = unarchiver.readString();
                }
            } else {
                return;
            }
        }
    }

    /**
     * Writes typeName first and type second, then -1. The reader matches on tags, so this order is
     * not needed for correct reading.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        Object[] args = {parcel, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect = ChatGroupTypeDTO.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "17d9ca65e83595180e128bd82093f4fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "17d9ca65e83595180e128bd82093f4fb");
            return;
        }
        parcel.writeInt(34632);
        parcel.writeString(this.typeName);
        parcel.writeInt(36620);
        parcel.writeInt(this.type);
        // End marker that makes the constructor's loop return.
        parcel.writeInt(-1);
    }

    public ChatGroupTypeDTO() {
    }

    /**
     * Loops over int tags until -1. For example, the stream 34632, "x", 36620, 5, -1 gives
     * typeName "x" and type 5.
     */
    private ChatGroupTypeDTO(Parcel parcel) {
        Object[] args = {parcel};
        ChangeQuickRedirect changeQuickRedirect = ChatGroupTypeDTO.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "192c3a617337142d12000d889117a656", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "192c3a617337142d12000d889117a656");
            return;
        }
        while (true) {
            int tag = parcel.readInt();
            if (tag != -1) {
                if (tag != 34632) {
                    // Any other tag reads no value, so only tags written by writeToParcel keep the
                    // stream aligned.
                    if (tag == 36620) {
                        this.type = parcel.readInt();
                    }
                } else {
                    this.typeName = parcel.readString();
                }
            } else {
                return;
            }
        }
    }

    /**
     * A null or empty input returns null. Otherwise each non-null entry is converted in place and
     * null entries stay null at the same index.
     */
    public static DPObject[] toDPObjectArray(ChatGroupTypeDTO[] dtos) {
        Object[] args = {dtos};
        ChangeQuickRedirect changeQuickRedirect = ChatGroupTypeDTO.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "fc8e44e1a33069016257c4b0289357cf", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "fc8e44e1a33069016257c4b0289357cf");
        } else if (dtos == null || dtos.length <= 0) {
            return null;
        } else {
            DPObject[] objects = new DPObject[dtos.length];
            for (int i = 0; i < dtos.length; i++) {
                if (dtos[i] != null) {
                    objects[i] = dtos[i].toDPObject();
                } else {
                    objects[i] = null;
                }
            }
            return objects;
        }
    }

    /**
     * The DPObject is named "ChatGroupTypeDTO" and uses the field names as keys. type is stored as
     * an int.
     */
    public DPObject toDPObject() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ChatGroupTypeDTO.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9f2c567cd3dc2e124786b190384c242e", 4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9f2c567cd3dc2e124786b190384c242e");
        }
        return new DPObject("ChatGroupTypeDTO").edit().putString("typeName", this.typeName).putInt("type", this.type).build();
    }

    /**
     * Uses a new Gson for each call. Static members such as DECODER and CREATOR are left out of
     * the JSON by Gson's default rules.
     */
    public String toJson() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ChatGroupTypeDTO.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "61db348e2ad8e491706e62fd172977a7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "61db348e2ad8e491706e62fd172977a7");
        }
        return new Gson().toJson(this);
    }
}
