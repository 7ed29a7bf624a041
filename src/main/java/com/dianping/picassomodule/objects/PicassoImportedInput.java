/*
 * Carries the parameters for one child Picasso view controller (template, group key, source URL,
 * vcId, size, extra JSON) and turns them into a PicassoModel through a VCHost controller. Models
 * are produced either one input at a time by buildModel, which calls controller.createChildModel,
 * or for a whole batch by dispatchBatchChildLayout, which sends every input's toJson form in one
 * controller call and matches the returned models back by vcId. The static observe methods split
 * inputs with ShieldMonitorKeys.groupByHost and wrap each group's work in an rx stream tied to the
 * looper of that group's first controller. The object also round-trips through a Parcel as
 * tag/value pairs that end with -1.
 */
package com.dianping.picassomodule.objects;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dianping.jscore.model.JSONBuilder;
import com.dianping.picasso.PicassoModelHelper;
import com.dianping.picasso.PicassoTextUtils;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.rx.PicassoObservable;
import com.dianping.picassocontroller.monitor.MonitorRecord;
import com.dianping.picassocontroller.monitor.VCMonitor;
import com.dianping.picassocontroller.vc.VCHost;
import com.dianping.picassomodule.utils.ShieldMonitorKeys;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.j;

public class PicassoImportedInput implements Parcelable {
    /**
     * When PatchProxy.isSupport reports a redirect for a method, the call is handed to
     * PatchProxy.accessDispatch and the method's own body does not run; each method that opens
     * with this check follows the same pattern.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept so dispatchBatchChildLayout can reinstall the first input's listener on the shared
     * controller before each batch call.
     */
    private VCHost.MessageListener messageListener;
    /**
     * When set, writeToParcel hands all output to it instead of writeFields, so it must keep the
     * tag/value format the Parcel constructor reads if instances are to be restored.
     */
    private ParcelWriter parcelWriter;
    private MonitorRecord monitorRecord;
    /**
     * Host that builds models for this input; buildModel, the batch dispatch and the observable
     * paths all dereference it, so it must be set before any of them run.
     */
    public VCHost controller;
    private VCMonitor monitor;

    public String templateName;
    public String groupKey;
    public String sourceUrl;
    /**
     * Key used to pick this input's model out of the SparseArray returned by a batch dispatch, and
     * sent as "vcId" by toJson.
     */
    public int vcId;
    public int widthPx;
    public int heightPx;
    /**
     * Set by a batch dispatch to whether the returned model is non-null according to isNull; left
     * unchanged when no model comes back for this vcId.
     */
    public boolean modelReady;
    /**
     * Sent as options.extraData; written to a Parcel as its string form, or as an empty string
     * when null, and an empty string reads back as null.
     */
    public JSONObject extraData;


    public static final Creator<PicassoImportedInput> CREATOR = new Creator<PicassoImportedInput>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Called by createFromParcel; builds the instance with the Parcel constructor.
        public PicassoImportedInput createInput(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "068f3d0c5bcfa6df0a24192d4f373b04", 4611686018427387904L)) {
                return (PicassoImportedInput) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "068f3d0c5bcfa6df0a24192d4f373b04");
            }
            return new PicassoImportedInput(in);
        }

        public PicassoImportedInput[] createArray(int size) {
            return new PicassoImportedInput[size];
        }

        @Override
        public PicassoImportedInput createFromParcel(Parcel in) {
            return createInput(in);
        }

        @Override
        public PicassoImportedInput[] newArray(int size) {
            return createArray(size);
        }
    };

    /**
     * Static entry used inside the per-group observable to build one input's model; forwards to
     * the private buildModel.
     */
    public static void buildModelFor(PicassoImportedInput input, Context context) {
        input.buildModel(context);
    }

    /**
     * Static entry used inside the per-group child-layout observable; forwards to
     * dispatchBatchChildLayout.
     */
    public static void dispatchBatch(Context context, PicassoImportedInput[] inputs) {
        dispatchBatchChildLayout(context, inputs);
    }

    /**
     * Gives each new instance its own MonitorRecord; every other field starts at its Java default.
     */
    public PicassoImportedInput() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "c2bd982843083f14b2915651d74a9a08", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "c2bd982843083f14b2915651d74a9a08");
            return;
        }

        monitorRecord = new MonitorRecord();
    }

    /**
     * Reads tag/value pairs in any order, so absent fields keep their defaults. Tags 13186 and
     * 61579 are both taken as the extra JSON string, and a later one overwrites an earlier one.
     * Example: the stream 8360, 42, -1 sets only vcId to 42 and stops.
     */
    public PicassoImportedInput(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "22e470413fcc24dd50fd707c6e8a6d27", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "22e470413fcc24dd50fd707c6e8a6d27");
            return;
        }

        monitorRecord = new MonitorRecord();
        boolean running = true;
        String extraJson = null;
        // Fields are read as tag/value pairs until the -1 end marker
        while (running) {
            int code = in.readInt();
            switch (code) {
                case -1:
                    running = false;
                    break;
                case 7259:
                    model = in.readParcelable(PicassoModel.class.getClassLoader());
                    break;
                case 8360:
                    vcId = in.readInt();
                    break;
                case 11718:
                    widthPx = in.readInt();
                    break;
                case 31371:
                    templateName = in.readString();
                    break;
                case 31638:
                    modelReady = in.readByte() != 0;
                    break;
                case 37159:
                    heightPx = in.readInt();
                    break;
                case 40114:
                    sourceUrl = in.readString();
                    break;
                case 49115:
                    groupKey = in.readString();
                    break;
                case 13186:
                case 61579:
                    extraJson = in.readString();
                    break;
            }
        }

        // An empty or absent string leaves extraData null, and malformed JSON is printed and also
        // leaves it null; a null extraData written as an empty string therefore comes back null.
        if (!TextUtils.isEmpty(extraJson)) {
            try {
                extraData = new JSONObject(extraJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null instead of a stream for a null or empty array, so callers must check. On
     * subscription, each group's inputs build their models one by one through buildModel and the
     * group is emitted as a single list.
     */
    @Nullable
    public static PicassoObservable<List<PicassoImportedInput>> observeModels(Context context, PicassoImportedInput[] inputs) {
        if (PatchProxy.isSupport(new Object[]{context, inputs}, null, changeQuickRedirect, true, "caccb50e61ceb77ec357af2d3eab787a", 4611686018427387904L)) {
            return (PicassoObservable<List<PicassoImportedInput>>) PatchProxy.accessDispatch(new Object[]{context, inputs}, null, changeQuickRedirect, true, "caccb50e61ceb77ec357af2d3eab787a");
        }

        if (inputs != null && inputs.length > 0) {
            return PicassoObservable.createObservable(createGroupObservable(context, inputs));
        }
        return null;
    }

    /**
     * Same null rule as observeModels, but each group's models come from one batch controller call
     * rather than one call per input.
     */
    @Nullable
    public static PicassoObservable<List<PicassoImportedInput>> observeChildLayouts(Context context, PicassoImportedInput[] inputs) {
        if (PatchProxy.isSupport(new Object[]{context, inputs}, null, changeQuickRedirect, true, "63283a5bb2f85269c9ff1b5f27bb3c16", 4611686018427387904L)) {
            return (PicassoObservable<List<PicassoImportedInput>>) PatchProxy.accessDispatch(new Object[]{context, inputs}, null, changeQuickRedirect, true, "63283a5bb2f85269c9ff1b5f27bb3c16");
        }

        if (inputs != null && inputs.length > 0) {
            return PicassoObservable.createObservable(createChildLayoutObservable(context, inputs));
        }
        return null;
    }

    private static rx.d<List<PicassoImportedInput>> createGroupObservable(final Context context, PicassoImportedInput[] inputs) {
        if (PatchProxy.isSupport(new Object[]{context, inputs}, null, changeQuickRedirect, true, "1fc4fabe1d6243aa61045d6202bd7b53", 4611686018427387904L)) {
            return (rx.d<List<PicassoImportedInput>>) PatchProxy.accessDispatch(new Object[]{context, inputs}, null, changeQuickRedirect, true, "1fc4fabe1d6243aa61045d6202bd7b53");
        }
        // Inputs are split into groups, and each group becomes its own stream so its work runs
        // against its own controller.
        Map<String, List<PicassoImportedInput>> inputGroup = ShieldMonitorKeys.groupByHost(inputs);

        List<rx.d<List<PicassoImportedInput>>> list = new ArrayList<>();
        for (final List<PicassoImportedInput> group : inputGroup.values()) {
            // Only the first input's controller is consulted for the group, so the group is
            // expected to share one controller; an empty group would throw here.
            VCHost controller = group.get(0).controller;
            // The body runs on subscription: it builds every model in the group, then emits the
            // whole group once and completes.
            rx.d<List<PicassoImportedInput>> groupObservable = rx.d.a(new rx.d.a<List<PicassoImportedInput>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(j<? super List<PicassoImportedInput>> observer) {
                    if (PatchProxy.isSupport(new Object[]{observer}, this, changeQuickRedirect, false, "2dcd93fd755bef690ea6f81e22901f1c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{observer}, this, changeQuickRedirect, false, "2dcd93fd755bef690ea6f81e22901f1c");
                        return;
                    }
                    for (PicassoImportedInput input : group) {
                        buildModelFor(input, context);
                    }
                    observer.onNext(group);
                    observer.onCompleted();
                }
            }).b(rx.android.schedulers.a.a(controller.getExecutor().getHandler().getLooper())).a(rx.android.schedulers.a.a());
            list.add(groupObservable);
        }

        // The per-group streams are passed together to rx.d.b to form the single returned stream.
        return rx.d.b(list);
    }

    private static rx.d<List<PicassoImportedInput>> createChildLayoutObservable(final Context context, PicassoImportedInput[] inputs) {
        if (PatchProxy.isSupport(new Object[]{context, inputs}, null, changeQuickRedirect, true, "28d95fd3a943ce03fff8fe33513d53aa", 4611686018427387904L)) {
            return (rx.d<List<PicassoImportedInput>>) PatchProxy.accessDispatch(new Object[]{context, inputs}, null, changeQuickRedirect, true, "28d95fd3a943ce03fff8fe33513d53aa");
        }

        Map<String, List<PicassoImportedInput>> inputGroup = ShieldMonitorKeys.groupByHost(inputs);

        List<rx.d<List<PicassoImportedInput>>> list = new ArrayList<>();
        for (final List<PicassoImportedInput> group : inputGroup.values()) {
            VCHost controller = group.get(0).controller;
            rx.d<List<PicassoImportedInput>> groupObservable = rx.d.a(new rx.d.a<List<PicassoImportedInput>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(j<? super List<PicassoImportedInput>> observer) {
                    if (PatchProxy.isSupport(new Object[]{observer}, this, changeQuickRedirect, false, "1c877faf7165708852c50ce162710318", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{observer}, this, changeQuickRedirect, false, "1c877faf7165708852c50ce162710318");
                        return;
                    }
                    // The whole group goes to dispatchBatch as one array, so its first element
                    // decides the controller, listener and monitor used.
                    dispatchBatch(context, group.toArray(new PicassoImportedInput[group.size()]));
                    observer.onNext(group);
                    observer.onCompleted();
                }
            }).b(rx.android.schedulers.a.a(controller.getExecutor().getHandler().getLooper())).a(rx.android.schedulers.a.a());
            list.add(groupObservable);
        }

        return rx.d.b(list);
    }

    /**
     * Precondition: inputs is non-empty and its elements share inputs[0]'s controller, since only
     * that first element's controller, listener and monitor are used. Sends {"args": [toJson of
     * each input]} to the controller's dispatchBatchChildLayoutByNative method, parses the reply
     * into models keyed by vcId, and gives each input the model stored under its own vcId.
     */
    private static void dispatchBatchChildLayout(Context context, PicassoImportedInput[] inputs) {
        if (PatchProxy.isSupport(new Object[]{context, inputs}, null, changeQuickRedirect, true, "fe3e5a80be733760afc4748401d36c0b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, inputs}, null, changeQuickRedirect, true, "fe3e5a80be733760afc4748401d36c0b");
            return;
        }
        VCHost controller = inputs[0].controller;
        controller.setMessageListener(inputs[0].messageListener);
        controller.setMonitor(inputs[0].monitor);
        JSONArray jsonArray = new JSONArray();
        for (PicassoImportedInput input : inputs) {
            jsonArray.put(input.toJson(context));
        }
        JSONBuilder result = new JSONBuilder().put("args", jsonArray);
        String resultStr = controller.callMethod("dispatchBatchChildLayoutByNative", result.toJSONObject());
        SparseArray<PicassoModel> modelArray = PicassoModelHelper.getChildVCPModelMap(resultStr);
        for (PicassoImportedInput input : inputs) {
            // Overwrites any earlier model; an input whose vcId is absent from the reply gets
            // null.
            input.model = modelArray.get(input.vcId);
            // Example: the reply holds models for vcIds 3 and 5; inputs 3 and 5 get their models
            // and modelReady, while input 7 gets null and keeps its old modelReady.
            if (input.model != null) {
                input.modelReady = !input.model.isNull();
            }
        }
    }

    /**
     * Null until buildModel or a batch dispatch fills it, or a Parcel restores it; the holders
     * read it through getModel for size and view binding.
     */
    private PicassoModel model;

    public PicassoModel getModel() {
        return model;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, false, "ec1dc541f60a19fa5efbe6bb489ca8af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, false, "ec1dc541f60a19fa5efbe6bb489ca8af");
            return;
        }

        if (parcelWriter != null) {
            parcelWriter.writeParcel(this, dest, flags);
        } else {
            writeFields(dest, flags);
        }
    }

    /**
     * Writes each field after the tag the Parcel constructor switches on and ends with -1 so the
     * reading loop stops. The order here is free, but every tag must match a case there, or its
     * value would be read back as a tag.
     */
    private void writeFields(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, false, "3150b459e37468dd258797e643776afa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, false, "3150b459e37468dd258797e643776afa");
            return;
        }

        PicassoModel model = this.model;

        dest.writeInt(31371);
        dest.writeString(templateName);

        dest.writeInt(49115);
        dest.writeString(groupKey);

        dest.writeInt(40114);
        dest.writeString(sourceUrl);

        dest.writeInt(8360);
        dest.writeInt(vcId);

        dest.writeInt(11718);
        dest.writeInt(widthPx);

        dest.writeInt(37159);
        dest.writeInt(heightPx);

        dest.writeInt(31638);
        dest.writeByte((byte) (modelReady ? 1 : 0));

        dest.writeInt(7259);
        dest.writeParcelable(model, flags);

        dest.writeInt(13186);
        // An empty string stands for a null extraData; the reader skips empty strings.
        dest.writeString(extraData == null ? "" : extraData.toString());

        dest.writeInt(-1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creates a single model from this input's toJson form; needs controller to be set.
     */
    private void buildModel(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9f075cc7314ba460027cf2960ebfb44b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9f075cc7314ba460027cf2960ebfb44b");
            return;
        }

        model = controller.createChildModel(toJson(context));
    }

    /**
     * Builds {"vcId": vcId, "options": {"width", "height", "extraData"}}; single builds and each
     * entry of a batch call use this same shape. Width and height pass through dip2px and then
     * px2dip with the same context before being stored.
     */
    public JSONObject toJson(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "03a7eb84af756e169cf43bf90cfb6ca7", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "03a7eb84af756e169cf43bf90cfb6ca7");
        }

        float width = PicassoUtils.dip2px(context, widthPx);
        float height = PicassoUtils.dip2px(context, heightPx);

        JSONBuilder options = new JSONBuilder()
                .put("width", PicassoTextUtils.px2dip(context, width))
                .put("height", PicassoTextUtils.px2dip(context, height))
                .put("extraData", extraData);

        JSONBuilder builder = new JSONBuilder()
                .put("vcId", vcId)
                .put("options", options.toJSONObject());

        return builder.toJSONObject();
    }

    /**
     * Stores the listener for later batch calls and, when a controller is already attached,
     * installs it there at once; because a controller may be shared, the listener installed last
     * is the one in effect.
     */
    public void setMessageListener(VCHost.MessageListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "3a1b328b9ea1f0a48eb7df72750c8563", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "3a1b328b9ea1f0a48eb7df72750c8563");
            return;
        }

        messageListener = listener;
        if (controller != null) {
            controller.setMessageListener(listener);
        }
    }

    public interface ParcelWriter {

        void writeParcel(PicassoImportedInput input, Parcel dest, int flags);
    }
}
