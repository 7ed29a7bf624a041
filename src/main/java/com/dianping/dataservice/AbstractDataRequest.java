/*
 * Base for data requests identified only by a string key fixed at construction. getKey and
 * toString both return that key, which is null if null was passed. The constructor body is skipped
 * when a hotfix patch takes over.
 */
package com.dianping.dataservice;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractDataRequest implements DataRequest {

	// Hotfix redirect used by Robust patches
	public static ChangeQuickRedirect changeQuickRedirect;
	private String key;

	public AbstractDataRequest(String key) {
		Object[] args = {key};
		ChangeQuickRedirect changeQuickRedirect = AbstractDataRequest.changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6973a8c12be05a203c334babb0644d87", 6917529027641081856L)) {
			PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6973a8c12be05a203c334babb0644d87");
			return;
		}
		this.key = key;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public String toString() {
		return key;
	}
}
