/*
 * Shows quick-reply texts in a ListView under a horizontally scrolling row of group tabs. setDatas
 * fills two parallel lists: the reply names shown by an ArrayAdapter, and the full reply objects.
 * setGroupData stores the groups, but tabs are built only in initView, which runs on every size
 * change. Tapping a tab requests that group's replies through the Mapi service and feeds the
 * result back into setDatas. Tapping a reply logs a click and sends its text through the host's
 * presenter when the Context is an IView, while a long press hands the text to the
 * QuickSelectListener instead.
 */
package com.dianping.parrot.kit.widget.function;

import com.dianping.parrot.kit.R;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dianping.apimodel.QuickReplyListApi;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.dataservice.mapi.MapiResponseCallback;
import com.dianping.model.SimpleMsg;
import com.dianping.models.QuickReplyDo;
import com.dianping.models.QuickReplyGroupDO;
import com.dianping.models.QuickReplyListDo;
import com.dianping.parrot.kit.commons.BellEmotionKit;
import com.dianping.parrot.kit.mvp.IView;
import com.dianping.parrot.kit.mvp.translator.TextMessageTranslate;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickLayout extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context mContext;
    public HorizontalScrollView horizontalScrollView;
    public LinearLayout container;
    public ListView quickList;
    /**
     * The tab currently shown as selected. categoryView replaces it when it builds the 全部分类 tab
     * and on every tab click.
     */
    public TextView selectGroup;

    public ArrayAdapter adapter;
    /**
     * Reply names, indexed in step with quickData. The ArrayAdapter displays this list object
     * itself, so the list is only ever changed in place and never replaced.
     */
    public List<String> quicks;
    public List<QuickReplyDo> quickData;
    public List<QuickReplyGroupDO> quickGroups;

    /**
     * Raw sizes taken from the last onMeasure specs.
     */
    protected int mMeasuredWidth;
    protected int mMeasuredHeight;
    public QuickSelectListener mQuickSelectListener;


    /**
     * May be null; the long-press handler then does nothing with the text but still consumes the
     * press.
     */
    public void setQuickSelectListener(QuickSelectListener quickSelectListener) {
        this.mQuickSelectListener = quickSelectListener;
    }

    public QuickLayout(Context context) {
        this(context, null, 0);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "430e2460906a925666d9dd6990892340", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "430e2460906a925666d9dd6990892340");
            return;
        }

    }

    public QuickLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "96d014a8598e41c5ffccb4a6e7675d89", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "96d014a8598e41c5ffccb4a6e7675d89");
            return;
        }

    }

    public QuickLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "4cecdd43f091ac06168c5d475f58f131", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "4cecdd43f091ac06168c5d475f58f131");
            return;
        }
        // The lists are created before any callback can run, so setDatas and setGroupData can
        // clear them without null checks.
        quicks = new ArrayList<>();
        quickData = new ArrayList<>();
        quickGroups = new ArrayList<>();
        this.mContext = context;

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, "ce41e0ae4ad461773c7833043de26ab6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, "ce41e0ae4ad461773c7833043de26ab6");
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        initView();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "bc9ffe230613ae8eb6fa4222575ef1eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "bc9ffe230613ae8eb6fa4222575ef1eb");
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mMeasuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        mMeasuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(mMeasuredWidth, mMeasuredHeight);
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2fed5b40ceb124b3e32060fd2004136d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2fed5b40ceb124b3e32060fd2004136d");
            return;
        }
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // quickList is null only before the first inflation, so the layout is added to this view
        // once even though initView repeats.
        if (quickList == null) {
            layoutInflater.inflate(R.layout.layout_quick, this);
        }
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.category_scoller);
        container = (LinearLayout) findViewById(R.id.category_container);
        quickList = (ListView) findViewById(R.id.quickList);
        // Clears the old tabs so that a repeated initView does not duplicate them.
        container.removeAllViews();
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each tab gets an 8 dp right margin, converted to pixels.
        params.setMargins(0, 0, BellEmotionKit.dip2px(8f), 0);
        // With no groups set, no tabs are shown at all, not even the 全部分类 one.
        if (quickGroups != null && quickGroups.size() > 0) {
            QuickReplyGroupDO all = new QuickReplyGroupDO();
            all.name = "全部分类";
            // The extra entry is inserted at index 0 of a copy of quickGroups, so it becomes the
            // first tab. categoryView marks it selected by its name.
            List<QuickReplyGroupDO> groups = new ArrayList<>(quickGroups);
            groups.add(0, all);
            for (QuickReplyGroupDO group : groups) {
                TextView textView = categoryView(group);
                container.addView(textView, params);
            }
        }
        // A new adapter over the same quicks list on each call, so replies set before a resize
        // stay visible.
        adapter = new ArrayAdapter<String>(mContext, R.layout.item_quick_text, quicks);
        quickList.setAdapter(adapter);
        quickList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "63dca1de99154660b4d7a09932a27dfe", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "63dca1de99154660b4d7a09932a27dfe");
                    return;
                }
                // Nothing happens unless the Context is an IView whose presenter is non-null.
                if (mContext instanceof IView && ((IView) mContext).getPresenter() != null) {
                    // The click log has its own try, so any exception while logging is printed and
                    // the message is still sent.
                    try {
                        Map<String, Object> valLab = new HashMap<String, Object>();
                        // quickData shares indices with quicks, so position picks the reply whose
                        // name was tapped.
                        valLab.put("biz_id", quickData.get(position).quickReplyId);
                        String pageKey = AppUtil.generatePageInfoKey(mContext);
                        Statistics.getChannel("cbg").writeModelClick(pageKey, "b_rq4bvghg", valLab, "c_klntexcw");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ((IView) mContext).getPresenter()
                            .sendMessage(TextMessageTranslate.getInstance().translate(quicks.get(position)));
                }
            }
        });
        quickList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "d077f96b938a409ab53796bb9bbfda83", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "d077f96b938a409ab53796bb9bbfda83");
                }

                if (mQuickSelectListener != null) {
                    mQuickSelectListener.onQuickSelect(quicks.get(position));
                }
                // Returning true consumes the long press, so the ListView does not also deliver an
                // item click that would send the message.
                return true;
            }
        });
    }

    /**
     * Null or empty input clears both lists. For example, three replies give three names in quicks
     * and the same three objects in quickData, both at indices 0 to 2.
     */
    public void setDatas(List<QuickReplyDo> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, "3b5ed3a489f57e685554fb72f7dcfce1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, "3b5ed3a489f57e685554fb72f7dcfce1");
            return;
        }
        quicks.clear();
        quickData.clear();
        if (datas != null && datas.size() > 0) {
            for (QuickReplyDo any : datas) {
                quicks.add(any.quickReplyName);
            }
            quickData.addAll(datas);

        }

        // adapter is null before the first initView; the data is still kept and is shown when
        // initView builds the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Tabs are not redrawn here; new groups appear at the next initView, which only onSizeChanged
     * triggers. datas must be non-null, because addAll throws on a null collection.
     */
    public void setGroupData(List<QuickReplyGroupDO> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, "d6dfd4f61414a7b6da5d5e29c234475c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, "d6dfd4f61414a7b6da5d5e29c234475c");
            return;
        }
        quickGroups.clear();
        quickGroups.addAll(datas);
    }

    public int getLayoutHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "80332bdd2b8177389492af9f15a62257", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "80332bdd2b8177389492af9f15a62257")).intValue();
        }
        // A fixed 230 dp converted to pixels, the same height FunctionLayout reports.
        return BellEmotionKit.dip2px(230f);
    }

    private TextView categoryView(QuickReplyGroupDO group) {
        if (PatchProxy.isSupport(new Object[]{group}, this, changeQuickRedirect, false, "afe40c10a6081b2273fea32a259a57c1", 4611686018427387904L)) {
            return (TextView) PatchProxy.accessDispatch(new Object[]{group}, this, changeQuickRedirect, false, "afe40c10a6081b2273fea32a259a57c1");
        }
        // Inflated with no parent; the caller adds the view to container with its own layout
        // params.
        TextView categoryTextView = (TextView) LayoutInflater.from(mContext)
                .inflate(R.layout.item_category_text,
                        null,
                        false);
        categoryTextView.setText(group.name);
        // Matching is by name, so any group named 全部分类 is marked selected, and selectGroup ends up
        // on the last such tab built.
        if ("全部分类".equals(group.name)) {
            categoryTextView.setSelected(true);
            selectGroup = categoryTextView;
        }
        categoryTextView.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "ded31b89e606b2773cd565a6493dccd7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "ded31b89e606b2773cd565a6493dccd7");
                    return;
                }
                // The selected state moves from the previous tab to this one before loading, so
                // the highlight changes even if the request later fails.
                if (selectGroup != null)
                    selectGroup.setSelected(false);

                selectGroup = (TextView) view;
                view.setSelected(true);
                QuickReplyListApi quickReplyListApi = new QuickReplyListApi();
                // Each tab's listener captures its own group and requests replies for that group's
                // id.
                quickReplyListApi.groupId = group.groupId;
                quickReplyListApi.requestType = MapiRequestOptions.DISABLED;
                MapiRequest<QuickReplyListDo> request = quickReplyListApi.buildRequest();
                ParrotManager.getInstance().getMapiService()
                        .exec(request, new MapiResponseCallback<QuickReplyListDo>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onRequestFinish(MapiRequest<QuickReplyListDo> request,
                                    QuickReplyListDo response) {
                                if (PatchProxy.isSupport(new Object[]{request, response}, this, changeQuickRedirect, false, "a93b7ecc96b823b4fa3780b4f50ab626", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{request, response}, this, changeQuickRedirect, false, "a93b7ecc96b823b4fa3780b4f50ab626");
                                    return;
                                }
                                // Null entries in the array are dropped. A null response, a null
                                // array or an empty array clears the list through setDatas(null).
                                if (response != null && response.quickReplyDoList != null
                                        && response.quickReplyDoList.length > 0) {
                                    List<QuickReplyDo> quickReplyDos = new ArrayList<>();
                                    for (QuickReplyDo qrd : response.quickReplyDoList) {
                                        if (qrd != null) {
                                            quickReplyDos.add(qrd);
                                        }
                                    }
                                    setDatas(quickReplyDos);
                                } else {
                                    setDatas(null);
                                }
                            }

                            // On failure nothing changes, so the list keeps the previous group's
                            // replies while the new tab shows as selected.
                            @Override
                            public void onRequestFailed(MapiRequest<QuickReplyListDo> request,
                                    SimpleMsg simpleMsg) {

                            }
                        });
            }
        });
        return categoryTextView;
    }

    public interface QuickSelectListener {
        void onQuickSelect(String quick);
    }
}
