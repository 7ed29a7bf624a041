/*
 * Parses the page's search bar request from the message's JSON data into a SearchBarInput and
 * returns it as the command result, with the result status recording whether parsing threw.
 * SearchBarInput holds the visibility flag, text, text colour and category id.
 * SetSearchBarListener receives that object once the response handler passes it to the activity or
 * to the bridge's listener.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SetSearchBarCommand extends JsAbstractWebviewCodeCommand {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public Object onExecute(JsNativeCommandResult result) {
		Object[] args = new Object[]{result};
		ChangeQuickRedirect redirect = changeQuickRedirect;
		// When PatchProxy reports a redirect for this method, its dispatched value is returned and
		// the body below is skipped.
		if (PatchProxy.isSupport(args, this, redirect, false, "c758ced7d9c849b708989bceb0b4487a", 4611686018427387904L)) {
			return PatchProxy.accessDispatch(args, this, redirect, false, "c758ced7d9c849b708989bceb0b4487a");
		}
		// Status 12 is always overwritten below. It becomes 10 once parsing returns, even when
		// null data yields a null object. It becomes 11 in the catch, which returns the
		// throwable's message instead of an input object.
		result.setStatus(12);
		try {
			SearchBarInput input = new Gson().fromJson(message.getData(), SearchBarInput.class);
			result.setStatus(10);
			return input;
		} catch (Throwable e) {
			result.setStatus(11);
			return e.getMessage();
		}
	}

	public static class SearchBarInput {
		public static ChangeQuickRedirect changeQuickRedirect;
		public int isShowSearch;
		public String searchText;
		public String searchTextColor;
		public long searchCateId;

		public int getIsShowSearch() {
			return this.isShowSearch;
		}

		public void setIsShowSearch(int isShowSearch) {
			this.isShowSearch = isShowSearch;
		}

		public String getSearchText() {
			return this.searchText;
		}

		public void setSearchText(String searchText) {
			this.searchText = searchText;
		}

		public String getSearchTextColor() {
			return this.searchTextColor;
		}

		public void setSearchTextColor(String searchTextColor) {
			this.searchTextColor = searchTextColor;
		}

		public long getSearchCateId() {
			return this.searchCateId;
		}

		public void setSearchCateId(long searchCateId) {
			Object[] args = new Object[]{new Long(searchCateId)};
			ChangeQuickRedirect redirect = changeQuickRedirect;
			// Only this setter goes through PatchProxy, and when it dispatches, searchCateId is
			// left unchanged.
			if (PatchProxy.isSupport(args, this, redirect, false, "ecdbf6cd97b95309c8befb148fcd8612", 4611686018427387904L)) {
				PatchProxy.accessDispatch(args, this, redirect, false, "ecdbf6cd97b95309c8befb148fcd8612");
			} else {
				this.searchCateId = searchCateId;
			}
		}
	}

	public interface SetSearchBarListener {
		void onSetSearchBar(SearchBarInput input);
	}
}
