/*
 * Shows a paged, bottom-sheet style picker of sendable units (group deals, packages, cases or
 * physicians) and, when one is tapped, builds the matching chat message card and hands it to the
 * hosting activity's presenter. The fragment tag sets sendType, which picks both the unit type
 * requested from the server and the message class built in sendUnit. loadUnits fetches pages of 15
 * into the shared units list, which the adapter displays. The list's load listener advances
 * pageIndex to request the next page until a callback marks no more data. Item clicks log an
 * analytics event, then call sendUnit.
 */
package com.dianping.communication.plugins;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianping.apimodel.SendGroupUnitsByTypeApi;
import com.dianping.communication.R;
import com.dianping.communication.plugins.cases.CaseIMMessage;
import com.dianping.communication.plugins.physician.PhysicianMessage;
import com.dianping.communication.plugins.taocan.TaoCanIMMessage;
import com.dianping.communication.plugins.tuan.TuanIMMessage;
import com.dianping.communication.ui.SimpleListView;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.dataservice.mapi.MapiResponseCallback;
import com.dianping.model.SimpleMsg;
import com.dianping.models.ImSendGroupDo;
import com.dianping.models.ImSendUnitDo;
import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.generate.MessageTypeGenerate;
import com.dianping.parrot.kit.mvp.IView;
import com.dianping.parrot.kit.widget.fragment.BaseDialogFragment;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ChatUnitPickerFragment extends BaseDialogFragment {
    /**
     * Set once in onCreate and returned by getLayoutHeight for the dialog's height.
     */
    private int layoutHeight;
    /**
     * 存放列表数据
     */
    private ArrayList<ImSendUnitDo> units = new ArrayList<>();
    private SimpleListView listView;
    /**
     * 操作ListView数据
     */
    private SendUnitAdapter adapter;
    private String title = "";
    private TextView emptyView;
    private String sendType;
    /**
     * Page counter passed to the request as start; it starts at 0 and grows by one per load-more.
     */
    private int pageIndex = 0;
    /**
     * 列表需要用到的view
     */
    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Integer math divides before multiplying: a 1920 px screen gives 1920 / 5 = 384, times 3
        // = 1152 px; 1921 px gives the same 1152.
        layoutHeight = getResources().getDisplayMetrics().heightPixels / 5 * 3;
    }

    @Override
    public int getLayoutHeight() {
        return layoutHeight;
    }

    @Nullable
    @Override
    public View createLayout(LayoutInflater inflater, @Nullable ViewGroup container) {
        // The tag chosen when the fragment is shown becomes the unit kind; it must be one of the
        // four values sendUnit and getUnitType compare against, or nothing is listed or sent.
        sendType = getTag();
        if (getArguments() != null) {
            title = getArguments().getString("title");
        }

        rootView = inflater.inflate(R.layout.fragment_tuanlistinchat, container, true);
        listView = (SimpleListView) rootView.findViewById(R.id.tuanlist);
        emptyView = (TextView) rootView.findViewById(R.id.empty_tv);

        // The request's callbacks use adapter, listView and emptyView, so these must be set before
        // a response is handled.
        loadUnits(pageIndex);

        // The adapter is given the same units list that the request callbacks append to.
        adapter = new SendUnitAdapter(getActivity(), units);
        listView.setAdapter(adapter);
        listView.setOnLoadListener(new SimpleListView.OnLoadListener() {

            @Override
            public void onLoad(boolean pageFull) {
                // Only asks for another page while the list has not been marked as having no more
                // data; for example, the third load sends start 2.
                if (!pageFull) {
                    pageIndex++;
                    loadUnits(pageIndex);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes straight into units, so list rows and the units list
                // must stay in the same order.
                ImSendUnitDo isud = units.get(position);

                // 列表项点击埋点
                try {
                    if (getActivity() != null) {
                        Map<String, Object> msms = new HashMap<>();
                        msms.put("account_id", BellKit.getInstance().getAccountId());
                        msms.put("shop_id", ((IView) getActivity()).getPresenter().getShopId());
                        msms.put("userid", ((IView) getActivity()).getPresenter().getUserId());
                        msms.put("messagetype", isud.imSendUnitType);
                        msms.put("biz_id", isud.bizId);
                        String pageInfo = AppUtil.generatePageInfoKey(getActivity());
                        Statistics.getChannel("cbg").writeModelClick(pageInfo, "b_9skowr2k", msms, "c_klntexcw");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //发送消息
                sendUnit(isud);
            }
        });
        ((ImageView) rootView.findViewById(R.id.left_title_button)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ((TextView) rootView.findViewById(R.id.chattuantitle)).setText(title);

        return rootView;
    }

    /**
     * Builds one message per unit kind; each gets a fresh random UUID as its id and uses bizId as
     * both body and unit id. A sendType matching none of the four branches sends nothing.
     */
    public void sendUnit(ImSendUnitDo isud) {
        if (sendType.equals("tuan")) {
            TuanIMMessage message = TuanIMMessage.build().coverImageUrl(isud.imageUrl).tuanName(isud.title).maketPrice(isud.salePrice).oringinPrice(isud.marketPrice);
            message.messageType(MessageTypeGenerate.SEND_TUAN);
            message.messageId(UUID.randomUUID().toString());
            message.messageBody(isud.bizId);
            message.dealID(isud.bizId);
            // The jump link carries shop type, the message's own type code, the current shop id
            // and bizId, so the card can resolve the unit when opened.
            String url = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_queryuniturl.bin?";
            message.jumpUrl(url + "&shoptype=" + isud.shopType + "&unittype=" + message.getMessageType().getType()
                    + "&shopid=" + ((IView) getActivity()).getPresenter().getShopId() + "&bizid=" + isud.bizId);
            message.tuanTitle("团购信息");
            // The message is only sent when the host activity is an IView; otherwise it is built
            // and dropped.
            if (getActivity() instanceof IView) {
                ((IView) getActivity()).getPresenter().sendMessage(message);
            }
        }else if (sendType.equals("taocan")) {
            // Same steps as the deal branch, with the package builder, which also carries the unit
            // description.
            TaoCanIMMessage message = TaoCanIMMessage.build().coverImageUrl(isud.imageUrl).taocanName(isud.title).taocanDes(isud.desc).maketPrice(isud.salePrice).oringinPrice(isud.marketPrice);
            message.messageType(MessageTypeGenerate.SEND_TAOCAN);
            message.messageId(UUID.randomUUID().toString());
            message.messageBody(isud.bizId);
            message.taocanID(isud.bizId);
            String url = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_queryuniturl.bin?";
            message.jumpUrl(url + "&shoptype=" + isud.shopType + "&unittype=" + message.getMessageType().getType()
                    + "&shopid=" + ((IView) getActivity()).getPresenter().getShopId() + "&bizid=" + isud.bizId);
            message.taocanTitle("套餐信息");
            if (getActivity() instanceof IView) {
                ((IView) getActivity()).getPresenter().sendMessage(message);
            }
        }else if (sendType.equals("case")) {
            // Case and physician cards carry a description and name but no prices.
            CaseIMMessage message = CaseIMMessage.build().coverImageUrl(isud.imageUrl).caseDes(isud.desc).caseName(isud.title);
            message.messageType(MessageTypeGenerate.SEND_CASE);
            message.messageId(UUID.randomUUID().toString());
            message.messageBody(isud.bizId);
            message.caseID(isud.bizId);
            String url = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_queryuniturl.bin?";
            message.jumpUrl(url + "&shoptype=" + isud.shopType + "&unittype=" + message.getMessageType().getType()
                    + "&shopid=" + ((IView) getActivity()).getPresenter().getShopId() + "&bizid=" + isud.bizId);
            message.caseTitle("案例信息");
            if (getActivity() instanceof IView) {
                ((IView) getActivity()).getPresenter().sendMessage(message);
            }
        }else if (sendType.equals("physician")) {
            PhysicianMessage message = PhysicianMessage.build().coverImgUrl(isud.imageUrl).physicianDes(isud.desc).physicianName(isud.title);
            message.messageType(MessageTypeGenerate.SEND_PHYSICIAN);
            message.messageId(UUID.randomUUID().toString());
            message.messageBody(isud.bizId);
            message.physicianID(isud.bizId);
            String url = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_queryuniturl.bin?";
            message.jumpUrl(url + "&shoptype=" + isud.shopType + "&unittype=" + message.getMessageType().getType()
                    + "&shopid=" + ((IView) getActivity()).getPresenter().getShopId() + "&bizid=" + isud.bizId);
            message.physicianTitle("医师信息");
            if (getActivity() instanceof IView) {
                ((IView) getActivity()).getPresenter().sendMessage(message);
            }
        }

    }

    /**
     * Returns the shared units list itself, not a new page; entries arrive in it only when the
     * callback runs, and both call sites ignore the return value.
     */
    private ArrayList<ImSendUnitDo> loadUnits(final int index) {
        SendGroupUnitsByTypeApi api = new SendGroupUnitsByTypeApi();
        // Caching is turned off so each page request goes to the server.
        api.cachePolicy = MapiRequestOptions.DISABLED;
        api.start = index;
        api.limit = 15;
        api.unitType = getUnitType();
        api.shopId = ((IView) getActivity()).getPresenter().getShopId();
        api.userId = ((IView) getActivity()).getPresenter().getUserId();

        // Results are appended and paging state is updated only inside these callbacks.
        ParrotManager.getInstance().getMapiService().exec(api.buildRequest(), new MapiResponseCallback<ImSendGroupDo>() {
            @Override
            public void onRequestFinish(MapiRequest<ImSendGroupDo> mapiRequest, ImSendGroupDo result) {
                handleResult(mapiRequest, result);
            }

            @Override
            public void onRequestFailed(MapiRequest<ImSendGroupDo> mapiRequest, SimpleMsg simpleMsg) {
                // A failed request shows the empty view only when nothing has loaded yet; in
                // either case paging stops.
                if (units.size() == 0) {
                    showEmptyView();
                }
                listView.setNoMoreData(true);
            }

            public void handleResult(MapiRequest<ImSendGroupDo> mapiRequest, ImSendGroupDo result) {
                // A non-empty page keeps only units whose type equals the requested type, so a
                // page of 15 with 3 matching adds 3; paging stays on even if none matched.
                if (result != null && result.imSendUnits != null && result.imSendUnits.length > 0) {
                    for (ImSendUnitDo isud : result.imSendUnits) {
                        int unitType = getUnitType();
                        if (isud.imSendUnitType == unitType) {
                            units.add(isud);
                        }
                    }
                    adapter.setItems(units);
                    listView.setNoMoreData(false);
                } else if (units.size() == 0) {
                    listView.setNoMoreData(true);
                    showEmptyView();
                } else {
                    listView.setNoMoreData(true);
                }
            }
        });
        return units;
    }

    /**
     * Only ever shows the empty view; nothing here hides it again.
     */
    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 团单：6
     * 套餐：3
     * 案例：4
     * 医师：7
     */
    private int getUnitType() {
        // Any other sendType leaves -1, which is sent as the unit type and also used to filter
        // results, so the request and filter always agree.
        int unitType = -1;
        if (sendType.equals("tuan")) {
            unitType = 6;
        }else if(sendType.equals("taocan")){
            unitType = 3;
        }else if(sendType.equals("case")){
            unitType = 4;
        }else if(sendType.equals("physician")){
            unitType = 7;
        }
        return unitType;

    }
}
