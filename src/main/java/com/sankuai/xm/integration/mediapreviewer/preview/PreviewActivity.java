/*
 * Shows the messages of one chat in a swipeable full-screen pager, opening at the message whose
 * uuid came in the Intent. onCreate pulls the message list from ChatMessageManager by chat
 * activity id, hands it to PreviewPagerAdapter, picks the start page and wires a page listener. A
 * page-number label appears while the user scrolls. hideIndicatorTask hides it through the shared
 * handler, and scheduleHideIndicator restarts that delay each time it is called. onDestroy clears
 * the handler so no hide runs after teardown.
 */
package com.sankuai.xm.integration.mediapreviewer.preview;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.message.bean.CardMessage;
import com.sankuai.xm.imui.base.BaseActivity;
import com.sankuai.xm.imui.common.util.ChatMessageManager;
import com.sankuai.xm.imui.theme.Theme;
import com.sankuai.xm.imui.theme.ThemeUtils;
import com.sankuai.xm.integration.mediapreviewer.R;
import com.sankuai.xm.integration.mediapreviewer.preview.adapter.PreviewPagerAdapter;

import java.util.List;

/**
 * 全屏展示当前会话中的媒体消息
 *
 */
public class PreviewActivity extends BaseActivity {

    public static ChangeQuickRedirect quickRedirect;
    /**
     * Created in the constructor with no Looper argument, so it posts to the Looper of the thread
     * that builds the activity. Every hide is scheduled through it.
     */
    private Handler handler;
    private TextView indicatorView;
    /**
     * Reads indicatorView, which is only assigned in onCreate. The first post happens after that
     * assignment, so the field is set by the time this runs.
     */
    private Runnable hideIndicatorTask;

    public PreviewActivity() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "69f0e51eca5087805fe8e5853df4b6fd",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "69f0e51eca5087805fe8e5853df4b6fd");
        } else {
            handler = new Handler();
            hideIndicatorTask = new Runnable() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
                            "f710e1fc586a3cb53d5b123461447707", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false,
                                "f710e1fc586a3cb53d5b123461447707");
                    } else {
                        indicatorView.setVisibility(View.INVISIBLE);
                    }
                }
            };
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState},
                this, quickRedirect, false, "185516e624487617d89d5aa239ef454b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState},
                    this, quickRedirect, false, "185516e624487617d89d5aa239ef454b");
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.xm_sdk_activity_preview_img);

            String previewUuid = getIntent().getStringExtra("UUID");
            String chatActivityId = getIntent().getStringExtra("CHAT_ACTIVITY_ID");

            List<CardMessage> messages = ChatMessageManager.getInstance().getMessages(chatActivityId);
            // With nothing to page through, the activity closes at once; the views, the listener
            // and finishCreate are all skipped.
            if (CollectionUtils2.isEmpty(messages)) {
                finish();
                return;
            }

            ViewPager pager = (ViewPager) findViewById(R.id.img_pre_pager);
            indicatorView = (TextView) findViewById(R.id.img_pre_indicator);

            // The adapter is attached before it gets data. setMessages then notifies the pager, so
            // its page count becomes the list size before setCurrentItem is called below.
            PreviewPagerAdapter adapter = new PreviewPagerAdapter(getSupportFragmentManager());
            pager.setAdapter(adapter);
            adapter.setMessages(messages);

            int size = messages.size();
            // Defaults to the first page when no uuid matches. The loop does not break, so when
            // several messages share the uuid, the last one wins. Example: uuids [a, b, a] with
            // previewUuid a give index 2. A null previewUuid matches only messages whose uuid is
            // also null.
            int currentIndex = 0;
            for (int i = 0; i < size; ++i) {
                CardMessage currentMessage = messages.get(i);
                if (TextUtils.equals(previewUuid, currentMessage.getMsgUuid())) {
                    currentIndex = i;
                }
            }

            // Passing false turns off the scroll animation, so the pager opens directly on the
            // chosen page; the label is then given its first hide delay.
            pager.setCurrentItem(currentIndex, false);
            scheduleHideIndicator();
            // size is captured once here, so the label's total is the list size at creation time.
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (PatchProxy.isSupport(new Object[]{position, positionOffset, positionOffsetPixels},
                            this, quickRedirect, false, "903c92f57e3201db1d7350f2f9b7a665", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(new Object[]{position, positionOffset, positionOffsetPixels},
                                this, quickRedirect, false, "903c92f57e3201db1d7350f2f9b7a665");
                    } else {
                        // Every scroll callback makes the label visible again, even if an earlier
                        // hide already ran.
                        indicatorView.setVisibility(View.VISIBLE);
                        // During a swipe, position is the left-hand page and positionOffset is how
                        // far the next page has moved in. The text only follows position while the
                        // offset is under half; from 0.5 upward it is left as it was. Example:
                        // size 5, position 1 and offset 0.3 format 2 and 5 into the indicator
                        // string.
                        if (positionOffset < 0.5) {
                            indicatorView.setText(String.format(getString(R.string.xm_sdk_preview_indicator_str), position + 1, size));
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (PatchProxy.isSupport(new Object[]{state},
                            this, quickRedirect, false, "218932943c9638dc4dfb07e19813023e", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(new Object[]{state},
                                this, quickRedirect, false, "218932943c9638dc4dfb07e19813023e");
                    } else {
                        // Only the settling phase restarts the hide timer, so the label stays up
                        // through a drag and disappears 1.5 s after the pager starts to settle.
                        if (state == ViewPager.SCROLL_STATE_SETTLING) {
                            scheduleHideIndicator();
                        }
                    }
                }
            });
            finishCreate();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "43be58f694a162b45df367f5833c489c",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "43be58f694a162b45df367f5833c489c");
        } else {
            super.onDestroy();
            // Drops any pending hide so hideIndicatorTask cannot touch indicatorView after the
            // activity is gone. Passing null removes every callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    // 1.5 秒后隐藏页码指示
    private void scheduleHideIndicator() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "0526ec2be99d6e1603ff6ef3f201c6db",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "0526ec2be99d6e1603ff6ef3f201c6db");
        } else {
            // Removing first keeps at most one hide pending, so repeated calls push the deadline
            // back instead of stacking hides.
            handler.removeCallbacks(hideIndicatorTask);
            handler.postDelayed(hideIndicatorTask, 1500);
        }
    }

    @Override
    public void applyTheme(Theme theme) {
        if (PatchProxy.isSupport(new Object[]{theme},
                this, quickRedirect, false, "330bda71261f3dde31f2e17ae6f34713", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{theme},
                    this, quickRedirect, false, "330bda71261f3dde31f2e17ae6f34713");
        } else {
            // Both the background and the title-bar settings go to the same getThemeView(),
            // background first.
            ThemeUtils.apply(theme.getBackgroundColor(), theme.getBackgroundResource(), getThemeView());
            ThemeUtils.apply(theme.getTitleBarColor(), theme.getTitleBarResource(), getThemeView());
        }
    }
}
