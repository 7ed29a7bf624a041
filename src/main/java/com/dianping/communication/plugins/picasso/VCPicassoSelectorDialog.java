/*
 * Dialog that runs a named Picasso JS view controller, paints its output, and forwards Send
 * messages from that controller as chat messages. onCreate fixes the size from the screen.
 * createLayout then reads the arguments, builds the VC input with shop and user ids from an IView
 * host, and computes it asynchronously. onReceiveMsg parses messageType and hands the data to
 * PicassoMessageSender.
 */
package com.dianping.communication.plugins.picasso;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianping.communication.R;
import com.dianping.communication.utils.DensityUtils2;
import com.dianping.communication.utils.PicassoMessageSender;
import com.dianping.parrot.kit.mvp.IView;
import com.dianping.parrot.kit.utils.PicassoJsHelper;
import com.dianping.parrot.kit.widget.fragment.BaseDialogFragment;
import com.dianping.picasso.PicassoView;
import com.dianping.picasso.rx.PicassoSubscriber;
import com.dianping.picassocontroller.vc.PicassoVCInput;
import com.dianping.picassocontroller.vc.PicassoVCHost;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picasso,运行js得到VC，显示一个dialog
 */
public class VCPicassoSelectorDialog extends BaseDialogFragment implements PicassoVCHost.OnReceiveMsgListener {
    public PicassoView picassoView;
    public int type;
    public String jsVcName;
    private int height = 0;
    private int width = 0;
    public RelativeLayout titleBar;
    public TextView chattuantitle;
    public String title;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Integer division happens before multiplying: a 1920-pixel screen gives 1920 / 5 = 384,
        // times 3 = 1152 pixels, about three fifths of the height.
        this.height = dm.heightPixels / 5 * 3;
        this.width = dm.widthPixels;
    }

    @Override
    public int getLayoutHeight() {
        return this.height;
    }

    @Override
    public View createLayout(LayoutInflater inflater, @Nullable ViewGroup container) {
        // With attachToRoot true and a non-null container, inflate returns the container itself,
        // so the lookups below search the container.
        View view = inflater.inflate(R.layout.vc_picasso_dialog, container, true);
        picassoView = (PicassoView) view.findViewById(R.id.pvContent);
        chattuantitle = (TextView) view.findViewById(R.id.chattuantitle);

        // Missing keys yield 0 or null rather than failing, but a null arguments Bundle throws
        // here.
        type = getArguments().getInt("type");
        title = getArguments().getString("title");
        jsVcName = getArguments().getString("jsVcName");

        chattuantitle.setText(title);

        //点击关闭
        view.findViewById(R.id.left_title_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleBar = (RelativeLayout) view
                .findViewById(R.id.titleBar);

        PicassoVCInput vcInput = new PicassoVCInput();
        vcInput.width = DensityUtils2.px2dip(this.getActivity(), width);
        // The VC is given the dialog size in dp, with 50 taken off the height.
        vcInput.height = DensityUtils2.px2dip(this.getActivity(), height) - 50;
        vcInput.jsContent = PicassoJsHelper.getJsFile(jsVcName);

        JSONObject userInfoObject = new JSONObject();
        // For a host that is not an IView the JSON stays empty and the VC receives "{}"; type is
        // sent as a string.
        if(getActivity() instanceof IView){
            try {
                JSONObject con = new JSONObject();
                con.put("selfId",((IView)getActivity()).getPresenter().getShopId());
                con.put("peerId",((IView)getActivity()).getPresenter().getUserId());
                userInfoObject.put("imBaseInfo",con);
                userInfoObject.put("imSendUnitType", "" + type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        vcInput.jsonData = userInfoObject.toString();
        // Painting happens only when the computation emits; errors are ignored, so nothing is
        // painted on failure.
        vcInput.compute(getActivity()).subscribe(new PicassoSubscriber<PicassoVCInput>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(PicassoVCInput input) {
                picassoView.paintPicassoInput(input);
            }
        });

        vcInput.setOnReceiveMsgListener(this);
        return view;
    }

    /**
     * 作为PicassoVCHost.OnReceiveMsgListener接口，监听到Picasso发送的信息
     */
    @Override
    public void onReceiveMsg(JSONObject msg) {
        String action = msg.optString("action");
        JSONObject data = msg.optJSONObject("data");
        if (action != null && action.equals("Send") && data != null) {
            int messageType;
            try{
                // optString returns an empty string for a missing key, which parseInt rejects, so
                // a missing or "abc" messageType becomes -99.
                messageType = Integer.parseInt(data.optString("messageType"));
            }catch (Exception e){
                messageType = -99;
            }
            // -99 is the marker for an unparsed type, so such messages, and any whose literal
            // value is -99, are not sent.
            if (getActivity() instanceof IView && messageType != -99) {
                PicassoMessageSender.sendPicassoMessage(data, (IView) getActivity(),title,messageType ,getActivity());
            }
        }
    }

}
