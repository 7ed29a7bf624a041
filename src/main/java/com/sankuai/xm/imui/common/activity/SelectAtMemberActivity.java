/*
 * Displays the members of the current group as a list so the user can pick one to mention, and
 * returns the choice to the caller as a one-element "at_info_list" of AtInfo. onCreate builds the
 * title bar and list, reads the group and user ids from the intent, then starts an asynchronous
 * member load. The callback fills the shared members list and attaches the adapter, which puts a
 * mention-everyone entry first. Rows fetch each member's nickname and avatar asynchronously and
 * use the name view's tag to drop results meant for a recycled row.
 */
package com.sankuai.xm.imui.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.xm.im.IMCallback;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.vcard.VCardManager;
import com.sankuai.xm.im.vcard.entity.VCardEntity;
import com.sankuai.xm.imui.ImuiManager;
import com.sankuai.xm.imui.ImuiResources;
import com.sankuai.xm.imui.base.BaseActivity;
import com.sankuai.xm.imui.common.entity.AtInfo;
import com.sankuai.xm.imui.common.view.titlebar.DefaultTitleBarAdapter;
import com.sankuai.xm.imui.controller.group.GroupController;
import com.sankuai.xm.imui.controller.group.bean.GroupMember;
import com.sankuai.xm.imui.theme.Theme;
import com.sankuai.xm.imui.theme.ThemeUtils;
import com.sankuai.xm.integration.imageloader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * Group at a member list.
 * 
 */
public class SelectAtMemberActivity extends BaseActivity	implements AdapterView.OnItemClickListener {

	/**
	 * Shared between the load callback, the adapter and onItemClick, so a list position maps
	 * straight to an index here.
	 */
	private List<GroupMember> members = new ArrayList<>();
	private ListView personList;
	private LayoutInflater layoutInflater;
	private long groupId;
	/**
	 * The current user's uid, left out of the list so they cannot mention themselves.
	 */
	private long userId;
    private DefaultTitleBarAdapter titleBarAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ImuiResources.LayoutRes2.xm_sdk_activity_select_at_member);
        layoutInflater = LayoutInflater.from(this);
        titleBarAdapter = new DefaultTitleBarAdapter();
        titleBarAdapter.onAttach(this);
        titleBarAdapter.createView(this, (ViewGroup) findViewById(ImuiResources.IdRes2.fragment_toolbar));
        titleBarAdapter.setTitle(ImuiResources.StringRes2.xm_sdk_select_select_2_remind);
        titleBarAdapter.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        personList = (ListView) findViewById(ImuiResources.IdRes2.person_list);
        personList.setDivider(null);
        personList.setOnItemClickListener(this);

        // A missing extra yields 0, which loadMembers treats as no group.
        groupId = getIntent().getLongExtra("gid", 0L);
        userId = getIntent().getLongExtra("uid", 0L);
        setupList();
        loadMembers(groupId);
    }

    private static final class ViewHolder2 {
		public View avatar;
		public TextView name;
	}

	/**
	 * Load all members of a group
	 */
	private void loadMembers(long groupId) {
		// With no group id the load is skipped, so no adapter is ever set and the list stays
		// empty.
		if (groupId == 0L) {
			return;
		}
		// The request is made for the session held by ImuiManager, not for the groupId argument.
		GroupController.getInstance().loadGroupMembers(ImuiManager.getInstance().getSessionId(), false,
				new IMCallback() {
					@Override
					public void onSuccess(Object obj) {
                        handleMembers((List<GroupMember>) obj);
					}

					public void handleMembers(List<GroupMember> groupMember) {
                        // The adapter is built before the loop, and its constructor appends the
                        // mention-everyone entry, so that entry ends up at position 0 ahead of the
                        // real members.
                        SelectAtMemberAdapter adapter = new SelectAtMemberAdapter();
                        if (groupMember != null) {
                            for (GroupMember member : groupMember) {
                                // Null entries and the current user are skipped, so for members
                                // [me, 42, null] the list becomes [all, 42].
                                if (member != null && member.getUid() != userId) {
                                    members.add(member);
                                }
                            }
                        }
                        personList.setAdapter(adapter);
					}
				});
	}

	/**
	 * Selected a item
	 *
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes members directly, which holds because getItemId returns the
		// position and the adapter reads the same list.
		GroupMember member = members.get(position);
		ViewHolder2 vh = (ViewHolder2) view.getTag();
		Intent data = new Intent();
        ArrayList<AtInfo> atInfos = new ArrayList<>(1);
        // The name comes from the row's visible text, so it is whatever the row shows when tapped:
        // the nickname once the vCard has loaded, the empty string set in getView before that, or
        // the select-all string for the uid -1 entry.
        atInfos.add(new AtInfo(member.getUid(), vh.name.getText() + ""));
        data.putParcelableArrayListExtra("at_info_list", atInfos);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void applyTheme(Theme theme) {
        titleBarAdapter.onThemeChanged(theme);
        ThemeUtils.applyBaseTheme(theme.getBaseTheme(), this);
        ThemeUtils.applyTitleBarTheme(theme.getTitleBarColor(), theme.getTitleBarTextColor(), getTitleBar());
        ThemeUtils.applyListTheme(theme.getListDividerColor(), theme.getListTextColor(), personList);
	}

	/**
	 * At member Adapter
	 *
	 */
	private class SelectAtMemberAdapter extends BaseAdapter {

		public SelectAtMemberAdapter() {
			// Entry with uid -1 stands for mentioning all members
			final GroupMember m = new GroupMember(SelectAtMemberActivity.this.groupId, -1L, "participant");
			members.add(m);
		}

		@Override
		public int getCount() {
			return members.size();
		}

		@Override
		public Object getItem(int position) {
			return members.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GroupMember member = members.get(position);
			// A recycled row reuses the holder stored as its tag; a new row gets a fresh holder
			// that is filled and attached when the view is inflated below.
			ViewHolder2 vh = null;
			if (convertView != null) {
				vh = (ViewHolder2) convertView.getTag();
			} else {
				vh = new ViewHolder2();
			}
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						ImuiResources.LayoutRes2.xm_sdk_select_at_member_item, parent, false);
				vh.avatar = convertView.findViewById(ImuiResources.IdRes2.avatar);
				vh.name = (TextView) convertView.findViewById(ImuiResources.IdRes2.name);
				convertView.setTag(vh);
			}
			final long uid = member.getUid();
			// Tagging the name view with the uid lets the async vCard callback check that this row
			// still shows the same member.
			vh.name.setTag(uid);
			// Reset the avatar to the default portrait first so a recycled row does not keep the
			// previous member's picture while the vCard loads.
			ImageLoader2.load(null).placeholder(ImuiResources.DrawableRes2.xm_sdk_default_portrait).into(vh.avatar);
			if (member.getUid() == -1L) {
				vh.name.setText(ImuiResources.StringRes2.xm_sdk_select_all);
				vh.avatar.setBackgroundResource(ImuiResources.DrawableRes2.xm_sdk_default_portrait);
			} else {
				vh.name.setText("");
				final SessionId id = ImuiManager.getInstance().getSessionId();
				final ViewHolder2 holder = vh;
				VCardManager.getInstance().getVCard(id.getPeerId(), member.getUid(), (short) 1, new IMCallback() {
					@Override
					public void onSuccess(Object obj) {
                        handleVCard((VCardEntity) obj);
					}

					public void handleVCard(VCardEntity vCard) {
                        // If the row was recycled in the meantime, say from uid 42 to uid 77, the
                        // tag now holds 77 and the late result for 42 is ignored.
                        if (vCard != null && Long.valueOf(uid).equals(holder.name.getTag())) {
                            holder.name.setText(vCard.nickName);
							ImageLoader2.load(vCard.avatarUrl)
									.transform(1)
									.placeholder(ImuiResources.DrawableRes2.xm_sdk_default_portrait)
									.error(ImuiResources.DrawableRes2.xm_sdk_default_portrait)
									.into(holder.avatar);
						}
					}
				});
			}
			return convertView;
		}
	}
}
