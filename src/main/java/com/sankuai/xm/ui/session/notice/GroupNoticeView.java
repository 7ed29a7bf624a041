/*
 * Shows a group announcement as a banner in a chat session; the banner stays hidden until it has
 * text. createView inflates the layout and keeps the container and its text view in fields. It
 * wires a tap on the banner to openAnnouncement and a tap on the close icon to dismissNotice.
 * updateView, normally reached through BaseNoticeView.bindView, shows the banner only for a
 * GroupAnnouncement with non-empty content. Both tap paths pass the current session id from
 * SessionManager2 to GroupController.handleAnnouncement, and dismissing also hides the banner.
 */
package com.sankuai.xm.ui.session.notice;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.controller.group.GroupController;
import com.sankuai.xm.imui.controller.group.bean.GroupAnnouncement;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.session.SessionManager2;

public class GroupNoticeView extends BaseNoticeView {
    /**
     * This is a field separate from BaseNoticeView.redirector. Every method in this class, apart
     * from the two anonymous listeners, checks only this field for a patch.
     */
    public static ChangeQuickRedirect redirector2;
    private View container;
    private TextView contentText;

    @Override // com.sankuai.xm.ui.session.notice.BaseNoticeView
    public View createView(final Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = redirector2;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f2f94cb073bf5ba5630c0a218e8d8046", 6917529027641081856L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f2f94cb073bf5ba5630c0a218e8d8046");
        }
        // Inflated with a null parent, so the view is not attached anywhere until the caller adds
        // it to a parent.
        this.container = LayoutInflater.from(context).inflate(R.LayoutIds.layout_peer_description_window, null);
        this.contentText = (TextView) this.container.findViewById(R.ViewIds.text);
        ImageView imageView = (ImageView) this.container.findViewById(R.ViewIds.close);
        // 8 is View.GONE. The banner stays hidden until updateView receives non-empty content.
        this.container.setVisibility(8);
        this.container.setOnClickListener(new View.OnClickListener() { // from class: com.sankuai.xm.ui.session.notice.GroupNoticeView.1
            public static ChangeQuickRedirect redirector;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                Object[] objArr2 = {view};
                ChangeQuickRedirect changeQuickRedirect2 = redirector;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "d8116f2c1ae018de73d8361b37549293", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "d8116f2c1ae018de73d8361b37549293");
                } else {
                    // Uses the Context captured when createView ran, not the Context of the tapped
                    // view.
                    GroupNoticeView.this.openAnnouncement(context);
                }
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() { // from class: com.sankuai.xm.ui.session.notice.GroupNoticeView.2
            public static ChangeQuickRedirect redirector;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                Object[] objArr2 = {view};
                ChangeQuickRedirect changeQuickRedirect2 = redirector;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "2e40db89582175938141ba3ccd214544", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "2e40db89582175938141ba3ccd214544");
                } else {
                    // The close icon is a separate child with its own listener, so tapping it runs
                    // dismissNotice and not the banner's openAnnouncement.
                    GroupNoticeView.this.dismissNotice(context);
                }
            }
        });
        return this.container;
    }

    @Override // com.sankuai.xm.ui.session.notice.BaseNoticeView
    public void updateView(Context context, Object obj) {
        Object[] objArr = {context, obj};
        ChangeQuickRedirect changeQuickRedirect = redirector2;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "874eaa437eb47e3f108cfd614069120c", 6917529027641081856L)) {
            // The contentText check covers updateView being called before createView. updateView
            // is public, so that can happen when it is called directly rather than through
            // bindView.
            if (this.contentText != null && (obj instanceof GroupAnnouncement)) {
                GroupAnnouncement groupAnnouncement = (GroupAnnouncement) obj;
                // TextUtils.isEmpty treats null and zero-length content alike, and both hide the
                // banner.
                if (TextUtils.isEmpty(groupAnnouncement.getContent())) {
                    this.container.setVisibility(8);
                    return;
                }
                this.contentText.setText(groupAnnouncement.getContent());
                // 0 is View.VISIBLE. The text is set before the banner is shown, so it never
                // appears with stale text.
                this.container.setVisibility(0);
                return;
            }
            // Null data or data of another type hides the banner once the view exists. Before the
            // view is created, nothing happens.
            TextView textView = this.contentText;
            if (textView == null) {
                return;
            }
            this.container.setVisibility(8);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "874eaa437eb47e3f108cfd614069120c");
    }

    public void openAnnouncement(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = redirector2;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2c7df4f1a30c320fbf463ab44782a78b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2c7df4f1a30c320fbf463ab44782a78b");
        } else {
            // Reads the session id held by SessionManager2 at tap time, not an id captured when
            // the view was built.
            GroupController.getInstance().handleAnnouncement(SessionManager2.getInstance().getSessionId());
        }
    }

    public void dismissNotice(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = redirector2;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b062375cfc3f99748bc5d59a696a817d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b062375cfc3f99748bc5d59a696a817d");
            return;
        }
        // Makes the same controller call as openAnnouncement, then hides the banner. A later
        // updateView with non-empty content shows it again.
        GroupController.getInstance().handleAnnouncement(SessionManager2.getInstance().getSessionId());
        this.container.setVisibility(8);
    }
}
