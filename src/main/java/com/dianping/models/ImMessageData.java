/*
 * Holds one message record (shop, customer, content, tip and send-unit fields) and converts it
 * between four forms: the archive format read by decode through DECODER, an Android Parcel written
 * by writeToParcel and read back through CREATOR and the private constructor, a DPObject built by
 * toDPObject, and a Gson JSON string. Archive and Parcel reading work the same way: read an
 * integer tag, switch on it to fill the matching field, and loop until a stop value. Fields may
 * therefore arrive in any order, and absent ones keep their Java defaults. decode, writeToParcel
 * and the Parcel constructor share one set of tag numbers, so a new field needs its tag in all
 * three. Most methods first ask PatchProxy whether to hand the call to accessDispatch, and if so
 * they return that result instead of running their own body.
 */
package com.dianping.models;

import com.dianping.model.SingleClassLoader;
import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.DPObject;
import com.dianping.archive.ArchiveException;
import com.dianping.archive.Decodable;
import com.dianping.archive.DecodingFactory;
import com.dianping.archive.Unarchiver;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Implements both Parcelable and Decodable, so the same public fields are filled either from a
 * Parcel or from an Unarchiver, and the same fields are read by toDPObject and by Gson in toJson.
 */
public class ImMessageData implements Parcelable, Decodable {
    /**
     * Consulted by the PatchProxy.isSupport check at the top of the instance and static methods;
     * when that check passes, the method returns accessDispatch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 副标题
     */
    @SerializedName("messageSummary")
    public String messageSummary;

    /**
     * Carried under tag 34833 in both the archive and the Parcel, and under the DPObject key
     * PrefixText.
     */
    @SerializedName("prefixText")
    public String prefixText;

    /**
     * 头像跳转链接
     */
    @SerializedName("avatarJumpUrl")
    public String avatarJumpUrl;

    /**
     * 商户id
     */
    @SerializedName("shopId")
    public String shopId;

    /**
     * 客户头像
     */
    @SerializedName("userFace")
    public String userFace;

    /**
     * 消息tip
     */
    @SerializedName("imMessageTip")
    public ImMessageTipDo imMessageTip;

    /**
     * Carried under tag 22260 in the archive and the Parcel, and under the DPObject key PostText.
     */
    @SerializedName("postText")
    public String postText;

    /**
     * 商户logo
     */
    @SerializedName("shopLogo")
    public String shopLogo;

    /**
     * Kept as a string under tag 15315, and under the DPObject key TelNo.
     */
    @SerializedName("telNo")
    public String telNo;

    /**
     * Nested object read with ImSendUnitDo.DECODER from the archive and with readParcelable from a
     * Parcel, both under tag 6874; toDPObject stores its own toDPObject result under ImSendUnit,
     * or null when the field is null.
     */
    @SerializedName("imSendUnit")
    public ImSendUnitDo imSendUnit;

    /**
     * 消息id
     */
    @SerializedName("messageId")
    public int messageId;

    /**
     * 客户名字
     */
    @SerializedName("userName")
    public String userName;

    /**
     * Tag 48482; unlike most DPObject keys, this one is written in lowercase as creator.
     */
    @SerializedName("creator")
    public String creator;

    /**
     * 消息更新时间
     */
    @SerializedName("updateTime")
    public String updateTime;

    /**
     * 门店名称
     */
    @SerializedName("shopName")
    public String shopName;

    /**
     * 商铺账户类型
     */
    @SerializedName("shopAccountType")
    public int shopAccountType;

    /**
     * Tag 6363 in both streams and the DPObject key PrePicassoData; it is kept as a plain string
     * and never parsed here.
     */
    @SerializedName("prePicassoData")
    public String prePicassoData;

    /**
     * 商户名称
     */
    @SerializedName("shopAccountName")
    public String shopAccountName;

    /**
     * 消息状态
     */
    @SerializedName("messageStatus")
    public int messageStatus;

    /**
     * Tag 45661 in both streams, DPObject key SmallImage.
     */
    @SerializedName("smallImage")
    public String smallImage;

    /**
     * 客户首次接待
     */
    @SerializedName("userFirst")
    public boolean userFirst;

    /**
     * picasso event名称
     */
    @SerializedName("jsName")
    public String jsName;

    /**
     * Tag 34843 in both streams, DPObject key BranchName.
     */
    @SerializedName("branchName")
    public String branchName;

    /**
     * 消息显示文本
     */
    @SerializedName("content")
    public String content;

    /**
     * 消息内容
     */
    @SerializedName("message")
    public String message;

    /**
     * 平台类型
     */
    @SerializedName("platformType")
    public int platformType;

    /**
     * Tag 57127; its DPObject key stays lowercase as tipStatus, unlike MessageStatus.
     */
    @SerializedName("tipStatus")
    public int tipStatus;

    /**
     * 消息类型
     */
    @SerializedName("messageType")
    public int messageType;

    /**
     * Same type as imSendUnit but stored separately under tag 39342 and the DPObject key
     * PreSendUnit, so the two never overwrite each other.
     */
    @SerializedName("preSendUnit")
    public ImSendUnitDo preSendUnit;

    /**
     * An int rather than a boolean; tag 13635 in both streams, DPObject key MessageRead.
     */
    @SerializedName("messageRead")
    public int messageRead;

    /**
     * Tag 18484 in both streams, DPObject key LargeImage.
     */
    @SerializedName("largeImage")
    public String largeImage;

    /**
     * 客户id
     */
    @SerializedName("userId")
    public String userId;

    /**
     * Stored as the string it arrives as, under tag 22013 and the DPObject key MsgFormatTime;
     * nothing here formats or parses it.
     */
    @SerializedName("msgFormatTime")
    public String msgFormatTime;

    /**
     * 消息id
     */
    @SerializedName("messageIdStr")
    public String messageIdStr;

    /**
     * js名
     */
    @SerializedName("jsVcName")
    public String jsVcName;

    /**
     * picasso 数据
     */
    @SerializedName("picassoData")
    public String picassoData;

    /**
     * picasso 前置版本 function 名称
     */
    @SerializedName("preJsName")
    public String preJsName;

    /**
     * Factory given to the archive reader. createInstance returns a fresh empty instance only for
     * index 36154 and null for any other index, so the reader has nothing to decode into unless
     * that exact value is passed.
     */
    public static final DecodingFactory<ImMessageData> DECODER = new DecodingFactory<ImMessageData>() {
        // Separate from the class-level field: the patch check in createInstance consults this
        // one.
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ImMessageData createInstance(int index) {
            Object[] objArr = {new Integer(index)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "22d01ba2d8d33e1d43a2d56c4c4a928b", 4611686018427387904L)) {
                return (ImMessageData) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "22d01ba2d8d33e1d43a2d56c4c4a928b");
            } else if (index == 36154) {
                return new ImMessageData();
            } else {
                return null;
            }
        }

        @Override
        public ImMessageData[] createArray(int length) {
            // Slots start as null; no instances are constructed here.
            return new ImMessageData[length];
        }
    };

    /**
     * Android looks this static field up by name to rebuild instances from a Parcel; the actual
     * reading is done by the private Parcel constructor, which expects exactly the layout
     * writeToParcel produces.
     */
    public static final Parcelable.Creator<ImMessageData> CREATOR = new Parcelable.Creator<ImMessageData>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ImMessageData createFromParcel(Parcel in) {
            Object[] objArr = {in};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4ec62338c40c8db58f7d56a58b57517e", 4611686018427387904L)) {
                return (ImMessageData) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4ec62338c40c8db58f7d56a58b57517e");
            }
            return new ImMessageData(in);
        }

        @Override
        public ImMessageData[] newArray(int size) {
            return new ImMessageData[size];
        }
    };

    /**
     * Fills this instance from an archive stream one member at a time. readMemberHash gives a
     * positive number for each member, and the switch maps that number to a field and reads a
     * value of the field's type. Members may come in any order, a repeated hash overwrites the
     * earlier value, and fields never seen keep whatever value they held before the call.
     */
    @Override // com.dianping.archive.Decodable
    public void decode(Unarchiver archiveReader) throws ArchiveException {
        Object[] objArr = {archiveReader};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When the dispatch path is taken, the loop below never runs and no member is read from
        // the archive.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b92ef41beefbfeefa608fd479c2d0e82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b92ef41beefbfeefa608fd479c2d0e82");
            return;
        }
        while (true) {
            int index = archiveReader.readMemberHash();
            // A value of zero or below is the end marker; the method returns without reading
            // anything further.
            if (index > 0) {
                switch (index) {
                    case 893:
                        this.jsVcName = archiveReader.readString();
                        break;
                    case 3012:
                        this.message = archiveReader.readString();
                        break;
                    case 3278:
                        this.content = archiveReader.readString();
                        break;
                    case 6363:
                        this.prePicassoData = archiveReader.readString();
                        break;
                    case 6874:
                        // Nested members are decoded through the nested type's own DECODER rather
                        // than field by field here.
                        this.imSendUnit = archiveReader.readObject(ImSendUnitDo.DECODER);
                        break;
                    case 10872:
                        this.updateTime = archiveReader.readString();
                        break;
                    case 11651:
                        this.shopName = archiveReader.readString();
                        break;
                    case 13635:
                        this.messageRead = archiveReader.readInt();
                        break;
                    case 14284:
                        // Read as a real boolean in the archive, whereas the Parcel form stores it
                        // as an int.
                        this.userFirst = archiveReader.readBoolean();
                        break;
                    case 15315:
                        this.telNo = archiveReader.readString();
                        break;
                    case 15979:
                        this.imMessageTip = archiveReader.readObject(ImMessageTipDo.DECODER);
                        break;
                    case 18436:
                        this.picassoData = archiveReader.readString();
                        break;
                    case 18484:
                        this.largeImage = archiveReader.readString();
                        break;
                    case 20249:
                        this.userFace = archiveReader.readString();
                        break;
                    case 22013:
                        this.msgFormatTime = archiveReader.readString();
                        break;
                    case 22260:
                        this.postText = archiveReader.readString();
                        break;
                    case 22641:
                        this.messageStatus = archiveReader.readInt();
                        break;
                    case 22796:
                        this.shopAccountType = archiveReader.readInt();
                        break;
                    case 23932:
                        this.platformType = archiveReader.readInt();
                        break;
                    case 24734:
                        this.messageType = archiveReader.readInt();
                        break;
                    case 25343:
                        this.messageId = archiveReader.readInt();
                        break;
                    case 28344:
                        this.shopAccountName = archiveReader.readString();
                        break;
                    case 31070:
                        this.shopId = archiveReader.readString();
                        break;
                    case 33499:
                        this.avatarJumpUrl = archiveReader.readString();
                        break;
                    case 34833:
                        this.prefixText = archiveReader.readString();
                        break;
                    case 34843:
                        this.branchName = archiveReader.readString();
                        break;
                    case 36342:
                        this.userId = archiveReader.readString();
                        break;
                    case 37603:
                        this.userName = archiveReader.readString();
                        break;
                    case 39342:
                        this.preSendUnit = archiveReader.readObject(ImSendUnitDo.DECODER);
                        break;
                    case 40788:
                        this.jsName = archiveReader.readString();
                        break;
                    case 45661:
                        this.smallImage = archiveReader.readString();
                        break;
                    case 48482:
                        this.creator = archiveReader.readString();
                        break;
                    case 52508:
                        this.messageSummary = archiveReader.readString();
                        break;
                    case 56553:
                        this.preJsName = archiveReader.readString();
                        break;
                    case 57127:
                        this.tipStatus = archiveReader.readInt();
                        break;
                    case 58019:
                        this.shopLogo = archiveReader.readString();
                        break;
                    case 59733:
                        this.messageIdStr = archiveReader.readString();
                        break;
                    // Unknown hashes are handed to skipAny so the loop can go on to the next
                    // member instead of assigning stray data to a field.
                    default:
                        archiveReader.skipAny();
                        break;
                }
            } else {
                return;
            }
        }
    }

    /**
     * Writes every field as a tag integer followed by its value, then -1 as the end marker. The
     * order is free, because the Parcel constructor picks fields by tag, but each tag's value type
     * must match what that constructor reads. Example: a messageId of 7 becomes the ints 25343 and
     * 7, followed by the final -1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] objArr = {dest, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "51b10377a9d65c484f53366f630878e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "51b10377a9d65c484f53366f630878e2");
            return;
        }
        dest.writeInt(33499);
        dest.writeString(this.avatarJumpUrl);
        dest.writeInt(59733);
        dest.writeString(this.messageIdStr);
        dest.writeInt(3278);
        dest.writeString(this.content);
        dest.writeInt(28344);
        dest.writeString(this.shopAccountName);
        dest.writeInt(22796);
        dest.writeInt(this.shopAccountType);
        dest.writeInt(48482);
        dest.writeString(this.creator);
        dest.writeInt(13635);
        dest.writeInt(this.messageRead);
        dest.writeInt(15979);
        // Nested objects go through writeParcelable with the same flags; a null field writes
        // Android's null marker and is read back as null.
        dest.writeParcelable(this.imMessageTip, flags);
        dest.writeInt(57127);
        dest.writeInt(this.tipStatus);
        dest.writeInt(893);
        dest.writeString(this.jsVcName);
        dest.writeInt(56553);
        dest.writeString(this.preJsName);
        dest.writeInt(6363);
        dest.writeString(this.prePicassoData);
        dest.writeInt(18436);
        dest.writeString(this.picassoData);
        dest.writeInt(40788);
        dest.writeString(this.jsName);
        dest.writeInt(52508);
        dest.writeString(this.messageSummary);
        dest.writeInt(14284);
        // Booleans travel as int 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(this.userFirst ? 1 : 0);
        dest.writeInt(22641);
        dest.writeInt(this.messageStatus);
        dest.writeInt(10872);
        dest.writeString(this.updateTime);
        dest.writeInt(3012);
        dest.writeString(this.message);
        dest.writeInt(23932);
        dest.writeInt(this.platformType);
        dest.writeInt(24734);
        dest.writeInt(this.messageType);
        dest.writeInt(18484);
        dest.writeString(this.largeImage);
        dest.writeInt(45661);
        dest.writeString(this.smallImage);
        dest.writeInt(22013);
        dest.writeString(this.msgFormatTime);
        dest.writeInt(6874);
        dest.writeParcelable(this.imSendUnit, flags);
        dest.writeInt(39342);
        dest.writeParcelable(this.preSendUnit, flags);
        dest.writeInt(34833);
        dest.writeString(this.prefixText);
        dest.writeInt(22260);
        dest.writeString(this.postText);
        dest.writeInt(15315);
        dest.writeString(this.telNo);
        dest.writeInt(11651);
        dest.writeString(this.shopName);
        dest.writeInt(37603);
        dest.writeString(this.userName);
        dest.writeInt(58019);
        dest.writeString(this.shopLogo);
        dest.writeInt(34843);
        dest.writeString(this.branchName);
        dest.writeInt(31070);
        dest.writeString(this.shopId);
        dest.writeInt(36342);
        dest.writeString(this.userId);
        dest.writeInt(20249);
        dest.writeString(this.userFace);
        dest.writeInt(25343);
        dest.writeInt(this.messageId);
        // Terminator the reading loop stops on; no field tag uses -1, so it cannot be mistaken for
        // a field.
        dest.writeInt(-1);
    }

    /**
     * Leaves every field at its Java default; DECODER.createInstance uses it before decode fills
     * the fields.
     */
    public ImMessageData() {
    }

    /**
     * Reads the tag and value pairs written by writeToParcel until it meets -1. Each tag chooses
     * both the field and how its value is read, so this switch and writeToParcel must agree on
     * tags and value types. Reading a string tag's value as an int, for example, would shift every
     * later read.
     */
    private ImMessageData(Parcel parcel) {
        Object[] objArr = {parcel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c526720aef6e7d5ac786645c57a4097e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c526720aef6e7d5ac786645c57a4097e");
            return;
        }
        while (true) {
            int tag = parcel.readInt();
            if (tag != -1) {
                switch (tag) {
                    case 893:
                        this.jsVcName = parcel.readString();
                        break;
                    case 3012:
                        this.message = parcel.readString();
                        break;
                    case 3278:
                        this.content = parcel.readString();
                        break;
                    case 6363:
                        this.prePicassoData = parcel.readString();
                        break;
                    case 6874:
                        // The loader is built from the expected class, and the result is cast to
                        // ImSendUnitDo, so the Parcel must hold that type at this position.
                        this.imSendUnit = (ImSendUnitDo) parcel.readParcelable(new SingleClassLoader(ImSendUnitDo.class));
                        break;
                    case 10872:
                        this.updateTime = parcel.readString();
                        break;
                    case 11651:
                        this.shopName = parcel.readString();
                        break;
                    case 13635:
                        this.messageRead = parcel.readInt();
                        break;
                    case 14284:
                        // Any stored value other than 1, such as 0 or 2, gives false.
                        this.userFirst = parcel.readInt() == 1;
                        break;
                    case 15315:
                        this.telNo = parcel.readString();
                        break;
                    case 15979:
                        this.imMessageTip = (ImMessageTipDo) parcel.readParcelable(new SingleClassLoader(ImMessageTipDo.class));
                        break;
                    case 18436:
                        this.picassoData = parcel.readString();
                        break;
                    case 18484:
                        this.largeImage = parcel.readString();
                        break;
                    case 20249:
                        this.userFace = parcel.readString();
                        break;
                    case 22013:
                        this.msgFormatTime = parcel.readString();
                        break;
                    case 22260:
                        this.postText = parcel.readString();
                        break;
                    case 22641:
                        this.messageStatus = parcel.readInt();
                        break;
                    case 22796:
                        this.shopAccountType = parcel.readInt();
                        break;
                    case 23932:
                        this.platformType = parcel.readInt();
                        break;
                    case 24734:
                        this.messageType = parcel.readInt();
                        break;
                    case 25343:
                        this.messageId = parcel.readInt();
                        break;
                    case 28344:
                        this.shopAccountName = parcel.readString();
                        break;
                    case 31070:
                        this.shopId = parcel.readString();
                        break;
                    case 33499:
                        this.avatarJumpUrl = parcel.readString();
                        break;
                    case 34833:
                        this.prefixText = parcel.readString();
                        break;
                    case 34843:
                        this.branchName = parcel.readString();
                        break;
                    case 36342:
                        this.userId = parcel.readString();
                        break;
                    case 37603:
                        this.userName = parcel.readString();
                        break;
                    case 39342:
                        this.preSendUnit = (ImSendUnitDo) parcel.readParcelable(new SingleClassLoader(ImSendUnitDo.class));
                        break;
                    case 40788:
                        this.jsName = parcel.readString();
                        break;
                    case 45661:
                        this.smallImage = parcel.readString();
                        break;
                    case 48482:
                        this.creator = parcel.readString();
                        break;
                    case 52508:
                        this.messageSummary = parcel.readString();
                        break;
                    case 56553:
                        this.preJsName = parcel.readString();
                        break;
                    case 57127:
                        this.tipStatus = parcel.readInt();
                        break;
                    case 58019:
                        this.shopLogo = parcel.readString();
                        break;
                    case 59733:
                        this.messageIdStr = parcel.readString();
                        break;
                }
            } else {
                return;
            }
        }
    }

    @Override
    public int describeContents() {
        // Zero signals that the flattened form carries no file descriptors.
        return 0;
    }

    /**
     * Converts each element with toDPObject and keeps positions, so a null element stays null at
     * the same index. A null or empty input returns null rather than an empty array, so callers
     * must check for null. Example: [a, null, b] gives a length-3 array holding a.toDPObject(),
     * null and b.toDPObject().
     */
    public static DPObject[] toDPObjectArray(ImMessageData[] array) {
        Object[] objArr = {array};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Static method, so null is passed as the target and the static flag is true.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "955b459eae721bc3a0f5e24525e8b069", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "955b459eae721bc3a0f5e24525e8b069");
        }
        if (array == null || array.length <= 0) {
            return null;
        }
        DPObject[] dPObjectArray = new DPObject[array.length];
        int length = array.length;
        for (int i = 0; i < length; i++) {
            if (array[i] != null) {
                dPObjectArray[i] = array[i].toDPObject();
            } else {
                dPObjectArray[i] = null;
            }
        }
        return dPObjectArray;
    }

    /**
     * Builds a DPObject named ImMessageData through its editor, with one put per field, and
     * finishes with generate. The keys are not the JSON names: most begin with a capital
     * (MessageSummary, UserFirst), but avatarJumpUrl, messageIdStr, content, shopAccountName,
     * shopAccountType, creator and tipStatus begin lowercase, so readers must use exactly the keys
     * written here. Nested tip and send-unit fields are converted by their own toDPObject, and a
     * null one is stored as a null object.
     */
    public DPObject toDPObject() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d0e9f060dd2cf81d21387a0bb246be6c", 4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d0e9f060dd2cf81d21387a0bb246be6c");
        }
        return new DPObject("ImMessageData").edit().putString("avatarJumpUrl", this.avatarJumpUrl).putString("messageIdStr", this.messageIdStr).putString("content", this.content).putString("shopAccountName", this.shopAccountName).putInt("shopAccountType", this.shopAccountType).putString("creator", this.creator).putInt("MessageRead", this.messageRead).putObject("ImMessageTip", this.imMessageTip == null ? null : this.imMessageTip.toDPObject()).putInt("tipStatus", this.tipStatus).putString("JsVcName", this.jsVcName).putString("PreJsName", this.preJsName).putString("PrePicassoData", this.prePicassoData).putString("PicassoData", this.picassoData).putString("JsName", this.jsName).putString("MessageSummary", this.messageSummary).putBoolean("UserFirst", this.userFirst).putInt("MessageStatus", this.messageStatus).putString("UpdateTime", this.updateTime).putString("Message", this.message).putInt("PlatformType", this.platformType).putInt("MessageType", this.messageType).putString("LargeImage", this.largeImage).putString("SmallImage", this.smallImage).putString("MsgFormatTime", this.msgFormatTime).putObject("ImSendUnit", this.imSendUnit == null ? null : this.imSendUnit.toDPObject()).putObject("PreSendUnit", this.preSendUnit != null ? this.preSendUnit.toDPObject() : null).putString("PrefixText", this.prefixText).putString("PostText", this.postText).putString("TelNo", this.telNo).putString("ShopName", this.shopName).putString("UserName", this.userName).putString("ShopLogo", this.shopLogo).putString("BranchName", this.branchName).putString("ShopId", this.shopId).putString("UserId", this.userId).putString("UserFace", this.userFace).putInt("MessageId", this.messageId).generate();
    }

    /**
     * Serializes with a new Gson on each call, naming members by their SerializedName values. The
     * static changeQuickRedirect field is left out because Gson skips static fields by default,
     * and null strings and objects are omitted under Gson's default settings, while ints and
     * booleans always appear.
     */
    public String toJson() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "50fcb5c31da3e035c3f1fdc58ce4b071", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "50fcb5c31da3e035c3f1fdc58ce4b071");
        }
        return new Gson().toJson(this);
    }
}
