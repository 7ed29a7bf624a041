/*
 * Holds one coupon or activity entry in 26 public fields: four ints and the rest strings. It
 * converts that entry between four forms: the archive stream read by decode, an Android Parcel, a
 * DPObject and JSON through Gson. decode, writeToParcel and the private Parcel constructor all
 * identify fields by the same numeric tags, so a field's tag and its value type (int or string)
 * must match across all three. writeToParcel writes tag and value pairs and ends with -1, which
 * the Parcel constructor treats as the end of data. Each method beyond the one-line ones first
 * asks PatchProxy whether a patch takes over; if so, it returns the dispatched result and skips
 * its own body.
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
 * Every field starts at null or 0 and is set only by decode, the Parcel constructor or direct
 * assignment. All fields are String or int, so Serializable needs no extra hooks.
 */
public class ImExtensionCouponActivityDo implements Parcelable, Decodable, Serializable {
    /**
     * Each patchable method in the class passes this static field to PatchProxy.isSupport. When a
     * patch is installed through it, that method's body is bypassed in favour of
     * PatchProxy.accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Tag 59951 in decode and the parcel code. Stored by toDPObject under the lowercase key
     * couponFullCutAmountRule.
     */
    @SerializedName("couponFullCutAmountRule")
    public String couponFullCutAmountRule;

    /**
     * Tag 33165 in decode and the parcel code. Stored by toDPObject under the lowercase key
     * couponDiscountAmount.
     */
    @SerializedName("couponDiscountAmount")
    public String couponDiscountAmount;

    /**
     * Tag 18421 in decode and the parcel code. Stored by toDPObject under the lowercase key
     * couponDescription.
     */
    @SerializedName("couponDescription")
    public String couponDescription;

    /**
     * Tag 31958 in decode and the parcel code. Stored by toDPObject under the lowercase key
     * couponType.
     */
    @SerializedName("couponType")
    public String couponType;

    /**
     * Tag 61780 in decode and the parcel code. Stored by toDPObject under the capitalised key
     * ActivityTitle.
     */
    @SerializedName("activityTitle")
    public String activityTitle;

    /**
     * Tag 8431 in decode and the parcel code. Stored by toDPObject under ActivityEndDate.
     */
    @SerializedName("activityEndDate")
    public String activityEndDate;

    /**
     * Tag 33089. It is one of the four int fields, so decode uses readInt and the parcel uses
     * writeInt and readInt; toDPObject uses putInt under ActivityStatus.
     */
    @SerializedName("activityStatus")
    public int activityStatus;

    /**
     * Tag 33399 in decode and the parcel code. Stored by toDPObject under ActivityBeginDate.
     */
    @SerializedName("activityBeginDate")
    public String activityBeginDate;

    /**
     * Tag 14948. It is an int field read with readInt in both readers and stored with putInt under
     * ImSendUnitType.
     */
    @SerializedName("imSendUnitType")
    public int imSendUnitType;

    /**
     * Tag 31070. It is kept as a string, not a number, in every form; toDPObject key ShopId.
     */
    @SerializedName("shopId")
    public String shopId;

    /**
     * Tag 50613. It is a string in every form, so no numeric parsing happens here; toDPObject key
     * Price.
     */
    @SerializedName("price")
    public String price;

    /**
     * Tag 31747. It is a string like price; toDPObject key OriginalPrice.
     */
    @SerializedName("originalPrice")
    public String originalPrice;

    /**
     * Tag 38020 in decode and the parcel code. Stored by toDPObject under ActivityDateStr.
     */
    @SerializedName("activityDateStr")
    public String activityDateStr;

    /**
     * Tag 57212 in decode and the parcel code. Stored by toDPObject under ActivityUrl.
     */
    @SerializedName("activityUrl")
    public String activityUrl;

    /**
     * Tag 22571 in decode and the parcel code. Stored by toDPObject under ActivityRule.
     */
    @SerializedName("activityRule")
    public String activityRule;

    /**
     * Tag 61625 in decode and the parcel code. Stored by toDPObject under ActivityDesc.
     */
    @SerializedName("activityDesc")
    public String activityDesc;

    /**
     * Tag 11651 in decode and the parcel code. Stored by toDPObject under ShopName.
     */
    @SerializedName("shopName")
    public String shopName;

    /**
     * Tag 60943 in decode and the parcel code. Stored by toDPObject under IconPicUrl.
     */
    @SerializedName("iconPicUrl")
    public String iconPicUrl;

    /**
     * Tag 17502 in decode and the parcel code. Stored by toDPObject under OrderPresentPicUrl.
     */
    @SerializedName("orderPresentPicUrl")
    public String orderPresentPicUrl;

    /**
     * Tag 33394 in decode and the parcel code. Stored by toDPObject under OrderPresent.
     */
    @SerializedName("orderPresent")
    public String orderPresent;

    /**
     * Tag 29970 in decode and the parcel code. Stored by toDPObject under ToShopPresentPicUrl.
     */
    @SerializedName("toShopPresentPicUrl")
    public String toShopPresentPicUrl;

    /**
     * Tag 47674 in decode and the parcel code. Stored by toDPObject under ToShopPresent.
     */
    @SerializedName("toShopPresent")
    public String toShopPresent;

    /**
     * Tag 2986, the lowest tag in the nested checks. It is a string field; toDPObject key BizType.
     */
    @SerializedName("bizType")
    public String bizType;

    /**
     * Tag 56036. It is an int field read with readInt in both readers and stored with putInt under
     * InterestedNum.
     */
    @SerializedName("interestedNum")
    public int interestedNum;

    /**
     * Tag 56689 in decode and the parcel code. Stored by toDPObject under Gift.
     */
    @SerializedName("gift")
    public String gift;

    /**
     * Tag 40637. It is an int field, unlike the string bizType, and is stored with putInt under
     * BizId.
     */
    @SerializedName("bizId")
    public int bizId;

    /**
     * Factory handed to the archive machinery. createArray allocates typed arrays, and
     * createInstance supplies an empty object whose fields decode can then fill.
     */
    public static final DecodingFactory<ImExtensionCouponActivityDo> DECODER = new DecodingFactory<ImExtensionCouponActivityDo>() {
        // This is the anonymous factory's own redirect slot, separate from the class-level one, so
        // its two patchable methods can be patched independently.
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ImExtensionCouponActivityDo[] createArray(int size) {
            // Returns an array of nulls of the requested length; no elements are constructed.
            return new ImExtensionCouponActivityDo[size];
        }

        @Override
        public ImExtensionCouponActivityDo createInstance(int type) {
            Object[] objArr = {Integer.valueOf(type)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // If a patch claims this method, its result is cast and returned, and the type check
            // below is never reached.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cbea2cec57b1bd0bfd756518dc5430ae", 4611686018427387904L)) {
                return (ImExtensionCouponActivityDo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cbea2cec57b1bd0bfd756518dc5430ae");
            } else if (type == 8531) {
                return new ImExtensionCouponActivityDo();
            } else {
                return null;
            }
        }
    };

    @Override
    public void decode(Unarchiver unarchiver) throws ArchiveException {
        Object[] objArr = {unarchiver};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A patched decode returns right after dispatch, so none of the field reads below run.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dc99790f725fdd7224618839f2238dc3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dc99790f725fdd7224618839f2238dc3");
            return;
        }
        // Reads one member tag per pass. A tag of 0 or below ends decoding, so members absent from
        // the stream leave their fields unchanged (null or 0 on a fresh object).
        while (true) {
            int type = unarchiver.readMemberHash();
            if (type <= 0) {
                return;
            }
            // Each known tag picks one field and the reader matching its type: readInt for
            // activityStatus, imSendUnitType, interestedNum and bizId, and readString for the
            // rest. For example, tag 61780 is followed by a string that lands in activityTitle.
            if (type != 2986) {
                if (type != 8431) {
                    if (type != 11651) {
                        if (type != 14948) {
                            if (type != 17502) {
                                if (type != 18421) {
                                    if (type != 22571) {
                                        if (type != 29970) {
                                            if (type != 31070) {
                                                if (type != 31747) {
                                                    if (type != 31958) {
                                                        if (type != 33089) {
                                                            if (type != 33165) {
                                                                if (type != 33394) {
                                                                    if (type != 33399) {
                                                                        if (type != 38020) {
                                                                            if (type != 40637) {
                                                                                if (type != 47674) {
                                                                                    if (type != 50613) {
                                                                                        if (type != 56036) {
                                                                                            if (type != 56689) {
                                                                                                if (type != 57212) {
                                                                                                    if (type != 59951) {
                                                                                                        if (type != 60943) {
                                                                                                            if (type != 61625) {
                                                                                                                if (type != 61780) {
                                                                                                                    // An unrecognised tag's value is consumed with
                                                                                                                    // skipAny, so the next readMemberHash starts at the
                                                                                                                    // following member instead of inside this value.
                                                                                                                    unarchiver.skipAny();
                                                                                                                } else {
                                                                                                                    this.activityTitle = unarchiver.readString();
                                                                                                                }
                                                                                                            } else {
                                                                                                                this.activityDesc = unarchiver.readString();
                                                                                                            }
                                                                                                        } else {
                                                                                                            this.iconPicUrl = unarchiver.readString();
                                                                                                        }
                                                                                                    } else {
                                                                                                        this.couponFullCutAmountRule = unarchiver.readString();
                                                                                                    }
                                                                                                } else {
                                                                                                    this.activityUrl = unarchiver.readString();
                                                                                                }
                                                                                            } else {
                                                                                                this.gift = unarchiver.readString();
                                                                                            }
                                                                                        } else {
                                                                                            this.interestedNum = unarchiver.readInt();
                                                                                        }
                                                                                    } else {
                                                                                        this.price = unarchiver.readString();
                                                                                    }
                                                                                } else {
                                                                                    this.toShopPresent = unarchiver.readString();
                                                                                }
                                                                            } else {
                                                                                this.bizId = unarchiver.readInt();
                                                                            }
                                                                        } else {
                                                                            this.activityDateStr = unarchiver.readString();
                                                                        }
                                                                    } else {
                                                                        this.activityBeginDate = unarchiver.readString();
                                                                    }
                                                                } else {
                                                                    this.orderPresent = unarchiver.readString();
                                                                }
                                                            } else {
                                                                this.couponDiscountAmount = unarchiver.readString();
                                                            }
                                                        } else {
                                                            this.activityStatus = unarchiver.readInt();
                                                        }
                                                    } else {
                                                        this.couponType = unarchiver.readString();
                                                    }
                                                } else {
                                                    this.originalPrice = unarchiver.readString();
                                                }
                                            } else {
                                                this.shopId = unarchiver.readString();
                                            }
                                        } else {
                                            this.toShopPresentPicUrl = unarchiver.readString();
                                        }
                                    } else {
                                        this.activityRule = unarchiver.readString();
                                    }
                                } else {
                                    this.couponDescription = unarchiver.readString();
                                }
                            } else {
                                this.orderPresentPicUrl = unarchiver.readString();
                            }
                        } else {
                            this.imSendUnitType = unarchiver.readInt();
                        }
                    } else {
                        this.shopName = unarchiver.readString();
                    }
                } else {
                    this.activityEndDate = unarchiver.readString();
                }
            } else {
                this.bizType = unarchiver.readString();
            }
        }
    }

    @Override
    public int describeContents() {
        // No written value is a file descriptor, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Object[] objArr = {parcel, Integer.valueOf(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A patched writeToParcel returns before writing anything, leaving the parcel's contents
        // to the patch.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a8636d1ccd86231ee5f1b009b7a915e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a8636d1ccd86231ee5f1b009b7a915e1");
            return;
        }
        // Each field is written as its tag int followed by its value. The Parcel constructor
        // matches by tag, not by position, so pairs may be reordered here but each tag must keep
        // its value type; ints are written with writeInt, strings with writeString, which accepts
        // null.
        parcel.writeInt(59951);
        parcel.writeString(this.couponFullCutAmountRule);
        parcel.writeInt(33165);
        parcel.writeString(this.couponDiscountAmount);
        parcel.writeInt(18421);
        parcel.writeString(this.couponDescription);
        parcel.writeInt(31958);
        parcel.writeString(this.couponType);
        parcel.writeInt(61780);
        parcel.writeString(this.activityTitle);
        parcel.writeInt(8431);
        parcel.writeString(this.activityEndDate);
        parcel.writeInt(33399);
        parcel.writeString(this.activityBeginDate);
        parcel.writeInt(14948);
        parcel.writeInt(this.imSendUnitType);
        parcel.writeInt(31070);
        parcel.writeString(this.shopId);
        parcel.writeInt(33089);
        parcel.writeInt(this.activityStatus);
        parcel.writeInt(56036);
        parcel.writeInt(this.interestedNum);
        parcel.writeInt(56689);
        parcel.writeString(this.gift);
        parcel.writeInt(50613);
        parcel.writeString(this.price);
        parcel.writeInt(31747);
        parcel.writeString(this.originalPrice);
        parcel.writeInt(38020);
        parcel.writeString(this.activityDateStr);
        parcel.writeInt(57212);
        parcel.writeString(this.activityUrl);
        parcel.writeInt(22571);
        parcel.writeString(this.activityRule);
        parcel.writeInt(61625);
        parcel.writeString(this.activityDesc);
        parcel.writeInt(11651);
        parcel.writeString(this.shopName);
        parcel.writeInt(60943);
        parcel.writeString(this.iconPicUrl);
        parcel.writeInt(17502);
        parcel.writeString(this.orderPresentPicUrl);
        parcel.writeInt(33394);
        parcel.writeString(this.orderPresent);
        parcel.writeInt(29970);
        parcel.writeString(this.toShopPresentPicUrl);
        parcel.writeInt(47674);
        parcel.writeString(this.toShopPresent);
        parcel.writeInt(2986);
        parcel.writeString(this.bizType);
        parcel.writeInt(40637);
        parcel.writeInt(this.bizId);
        // -1 is the terminator the Parcel constructor stops on. It must be written last, and no
        // field tag may be -1.
        parcel.writeInt(-1);
    }

    /**
     * Used by DECODER.createInstance; every field stays at null or 0.
     */
    public ImExtensionCouponActivityDo() {
    }

    /**
     * Reached only through CREATOR.createFromParcel, and it expects the tag and value layout
     * produced by writeToParcel.
     */
    private ImExtensionCouponActivityDo(Parcel parcel) {
        Object[] objArr = {parcel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch handles construction, the loop is skipped and the fields keep their defaults
        // unless the patch sets them.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ee1de77e1355286cdc7dd8aa607d2966", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ee1de77e1355286cdc7dd8aa607d2966");
            return;
        }
        // Reads a tag, then the value for that tag, until the tag is -1. For example, the pair
        // 40637 followed by an int sets bizId, and reading -1 returns with the object complete.
        while (true) {
            int tag = parcel.readInt();
            if (tag != -1) {
                // The same tag-to-field pairing as decode; the two ladders must be changed
                // together with writeToParcel.
                if (tag != 2986) {
                    if (tag != 8431) {
                        if (tag != 11651) {
                            if (tag != 14948) {
                                if (tag != 17502) {
                                    if (tag != 18421) {
                                        if (tag != 22571) {
                                            if (tag != 29970) {
                                                if (tag != 31070) {
                                                    if (tag != 31747) {
                                                        if (tag != 31958) {
                                                            if (tag != 33089) {
                                                                if (tag != 33165) {
                                                                    if (tag != 33394) {
                                                                        if (tag != 33399) {
                                                                            if (tag != 38020) {
                                                                                if (tag != 40637) {
                                                                                    if (tag != 47674) {
                                                                                        if (tag != 50613) {
                                                                                            if (tag != 56036) {
                                                                                                if (tag != 56689) {
                                                                                                    if (tag != 57212) {
                                                                                                        if (tag != 59951) {
                                                                                                            if (tag != 60943) {
                                                                                                                if (tag != 61625) {
                                                                                                                    if (tag == 61780) {
                                                                                                                        this.activityTitle = parcel.readString();
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    this.activityDesc = parcel.readString();
                                                                                                                }
                                                                                                            } else {
                                                                                                                this.iconPicUrl = parcel.readString();
                                                                                                            }
                                                                                                        } else {
                                                                                                            this.couponFullCutAmountRule = parcel.readString();
                                                                                                        }
                                                                                                    } else {
                                                                                                        this.activityUrl = parcel.readString();
                                                                                                    }
                                                                                                } else {
                                                                                                    this.gift = parcel.readString();
                                                                                                }
                                                                                            } else {
                                                                                                this.interestedNum = parcel.readInt();
                                                                                            }
                                                                                        } else {
                                                                                            this.price = parcel.readString();
                                                                                        }
                                                                                    } else {
                                                                                        this.toShopPresent = parcel.readString();
                                                                                    }
                                                                                } else {
                                                                                    this.bizId = parcel.readInt();
                                                                                }
                                                                            } else {
                                                                                this.activityDateStr = parcel.readString();
                                                                            }
                                                                        } else {
                                                                            this.activityBeginDate = parcel.readString();
                                                                        }
                                                                    } else {
                                                                        this.orderPresent = parcel.readString();
                                                                    }
                                                                } else {
                                                                    this.couponDiscountAmount = parcel.readString();
                                                                }
                                                            } else {
                                                                this.activityStatus = parcel.readInt();
                                                            }
                                                        } else {
                                                            this.couponType = parcel.readString();
                                                        }
                                                    } else {
                                                        this.originalPrice = parcel.readString();
                                                    }
                                                } else {
                                                    this.shopId = parcel.readString();
                                                }
                                            } else {
                                                this.toShopPresentPicUrl = parcel.readString();
                                            }
                                        } else {
                                            this.activityRule = parcel.readString();
                                        }
                                    } else {
                                        this.couponDescription = parcel.readString();
                                    }
                                } else {
                                    this.orderPresentPicUrl = parcel.readString();
                                }
                            } else {
                                this.imSendUnitType = parcel.readInt();
                            }
                        } else {
                            this.shopName = parcel.readString();
                        }
                    } else {
                        this.activityEndDate = parcel.readString();
                    }
                } else {
                    this.bizType = parcel.readString();
                }
            } else {
                return;
            }
        }
    }

    /**
     * Android rebuilds Parcelable objects through a public static field with exactly this name, so
     * it cannot be renamed.
     */
    public static final Parcelable.Creator<ImExtensionCouponActivityDo> CREATOR = new Parcelable.Creator<ImExtensionCouponActivityDo>() {
        // This is the creator's own redirect slot, used only by createFromParcel below.
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ImExtensionCouponActivityDo[] newArray(int size) {
            // Returns an array of nulls of the requested length.
            return new ImExtensionCouponActivityDo[size];
        }

        @Override
        public ImExtensionCouponActivityDo createFromParcel(Parcel parcel) {
            Object[] objArr = {parcel};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dfa6a1760eee020373eb82e8e92264ec", 4611686018427387904L)) {
                return (ImExtensionCouponActivityDo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dfa6a1760eee020373eb82e8e92264ec");
            }
            // All field restoration happens in the private constructor, which reads until the -1
            // terminator.
            return new ImExtensionCouponActivityDo(parcel);
        }
    };

    /**
     * Converts each element with toDPObject. For example, an input of {a, null} gives
     * {a.toDPObject(), null}, with positions preserved.
     */
    public static DPObject[] toDPObjectArray(ImExtensionCouponActivityDo[] imExtensionCouponActivityDoArr) {
        Object[] objArr = {imExtensionCouponActivityDoArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // This is a static method, so null is passed as the target object and true as the static
        // flag.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "29f6a04ae90bd7a367894185c37d6f19", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "29f6a04ae90bd7a367894185c37d6f19");
        } else if (imExtensionCouponActivityDoArr == null || imExtensionCouponActivityDoArr.length <= 0) {
            return null;
        } else {
            DPObject[] dPObjectArr = new DPObject[imExtensionCouponActivityDoArr.length];
            int length = imExtensionCouponActivityDoArr.length;
            for (int i = 0; i < length; i++) {
                // Null elements are kept as null slots instead of being dropped, so the output
                // length always equals the input length.
                if (imExtensionCouponActivityDoArr[i] != null) {
                    dPObjectArr[i] = imExtensionCouponActivityDoArr[i].toDPObject();
                } else {
                    dPObjectArr[i] = null;
                }
            }
            return dPObjectArr;
        }
    }

    public DPObject toDPObject() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Builds a DPObject named ImExtensionCouponActivityDo through edit and generate. The four
        // coupon keys are lowercase and every other key is capitalised, so readers must use
        // exactly these spellings. The four int fields go through putInt and the rest through
        // putString.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b4a695891b656cfebfcc4d294d62eb2d", 4611686018427387904L) ? (DPObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b4a695891b656cfebfcc4d294d62eb2d") : new DPObject("ImExtensionCouponActivityDo").edit().putString("couponFullCutAmountRule", this.couponFullCutAmountRule).putString("couponDiscountAmount", this.couponDiscountAmount).putString("couponDescription", this.couponDescription).putString("couponType", this.couponType).putString("ActivityTitle", this.activityTitle).putString("ActivityEndDate", this.activityEndDate).putString("ActivityBeginDate", this.activityBeginDate).putInt("ImSendUnitType", this.imSendUnitType).putString("ShopId", this.shopId).putInt("ActivityStatus", this.activityStatus).putInt("InterestedNum", this.interestedNum).putString("Gift", this.gift).putString("Price", this.price).putString("OriginalPrice", this.originalPrice).putString("ActivityDateStr", this.activityDateStr).putString("ActivityUrl", this.activityUrl).putString("ActivityRule", this.activityRule).putString("ActivityDesc", this.activityDesc).putString("ShopName", this.shopName).putString("IconPicUrl", this.iconPicUrl).putString("OrderPresentPicUrl", this.orderPresentPicUrl).putString("OrderPresent", this.orderPresent).putString("ToShopPresentPicUrl", this.toShopPresentPicUrl).putString("ToShopPresent", this.toShopPresent).putString("BizType", this.bizType).putInt("BizId", this.bizId).generate();
    }

    public String toJson() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Creates a new Gson on each call. JSON names come from the SerializedName annotations,
        // and Gson's default exclusion of static fields keeps changeQuickRedirect, DECODER and
        // CREATOR out of the output.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d19637d8ff444baa93db44dfddc1a07f", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d19637d8ff444baa93db44dfddc1a07f") : new Gson().toJson(this);
    }
}
