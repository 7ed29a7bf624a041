/*
 * Renders a robot-intent chat row whose body ends with two tappable five-character links (accept
 * and cancel), and swaps them for a fixed status line once one is tapped. The message ID doubles
 * as stored state: "updateType_-1" marks accepted and "updateType_-2" marks cancelled, so
 * rebinding the same message shows the outcome instead of the links. Accept logs a click and sends
 * the message's fields to editKnowledge; only a success reply changes the ID and text, while
 * failures show a toast. Cancel logs a click and changes state locally with no request.
 */
package com.dianping.communication.plugins.tip;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.dianping.archive.DPObject;
import com.dianping.communication.R;
import com.dianping.communication.callback.DataResultCallback;
import com.dianping.communication.data.ImMerchantDataService;
import com.dianping.communication.utils.ToastUtils;
import com.dianping.parrot.annotation.ExtraViewHolder;
import com.dianping.parrot.kit.commons.BaseMessageViewHolder;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;

@ExtraViewHolder(linkName = "RobotIntent", receiveLayoutIdToString = "R.layout.robot_intent_item_view",
        sendLayoutIdToString = "R.layout.robot_intent_item_view", viewType = "-5")
public class RobotIntentViewHolder<MESSAGE extends BaseMessage> extends BaseMessageViewHolder<MESSAGE> {
    /**
     * Shows either a status line or the body with its links; the request callbacks also write to
     * it after the reply arrives.
     */
    public TextView tvContent;

    public RobotIntentViewHolder(View itemView, boolean isSend) {
        super(itemView, isSend);
        tvContent = (TextView) itemView.findViewById(R.id.tvContent);
    }

    @Override
    public void onBind(final MESSAGE message) {
        // A message already resolved by a tap keeps its outcome in its ID, so the status text is
        // shown and no links are built; getMessageId() must be non-null here.
        if (message.getMessageId().equals("updateType_-1")) {
            tvContent.setText("已成功添加该答案");
        } else if (message.getMessageId().equals("updateType_-2")) {
            tvContent.setText("已取消添加该答案");
        } else {
            SpannableString sp = new SpannableString(message.getMessageBody());
            ClickableSpan cs = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String pageInfoKey = AppUtil.generatePageInfoKey(this);
                    Statistics.getChannel("cbg")
                            .writeModelClick(pageInfoKey, "b_cbg_f7kcz7gl_mc", null, "c_klntexcw");

                    // The callback captures this message and tvContent, so a late reply writes
                    // into this view even if it has since been rebound to another message.
                    new ImMerchantDataService().editKnowledge(
                            message.intentRobotId(),
                            message.getBizId(),
                            message.getMessageTip(),
                            message.getMessageSummary(),
                            message.getSelfId(),
                            new DataResultCallback() {
                                @Override
                                public void result(DPObject response) {
                                    // （修改）成功
                                    if (response.getBoolean("success")) {
                                        // 改变message /  替换为成功提示
                                        message.messageId("updateType_-1");
                                        tvContent.setText("已成功添加该答案");
                                    } else {
                                        // On failure the server's msg is toasted, and the ID and
                                        // links stay unchanged, so accept can be tapped again.
                                        String msg = response.getString("msg");
                                        try {
                                            // The cast assumes the view's context is an Activity;
                                            // a ClassCastException or toast failure is caught and
                                            // only printed.
                                            ToastUtils.showDefaultToast((Activity) tvContent.getContext(), msg);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void result(DPObject[] response) {

                                }

                                @Override
                                public void error(String error) {
                                    try {
                                        // Request errors become a toast with a request-failed
                                        // prefix; the message state is not changed.
                                        ToastUtils.showDefaultToast((Activity) tvContent.getContext(), "请求失败：" + error);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Draws the link in a fixed colour with no underline or shadow, overriding
                    // what the super call set.
                    ds.setColor(Color.parseColor("#3A8FFF"));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            };
            // Cancel sends nothing to the server: it only logs the click and marks the message
            // cancelled locally.
            ClickableSpan cs2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String pageInfoKey = AppUtil.generatePageInfoKey(this);
                    Statistics.getChannel("cbg")
                            .writeModelClick(pageInfoKey, "b_cbg_2n4al526_mc", null, "c_klntexcw");
                    // 改变message /  替换为取消提示
                    message.messageId("updateType_-2");
                    tvContent.setText("已取消添加该答案");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#3A8FFF"));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            };
            // Splits the last ten characters into two five-character links, e.g. a 30-character
            // body gets accept on 20–25 and cancel on 25–30; a body under ten characters gives a
            // negative start and setSpan throws.
            sp.setSpan(cs, sp.length() - 10, sp.length() - 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(cs2, sp.length() - 5, sp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvContent.setText(sp);
            // Without LinkMovementMethod the ClickableSpans receive no taps.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
