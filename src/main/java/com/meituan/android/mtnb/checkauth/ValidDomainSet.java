/*
 * Checks a host string against a fixed list of seven domains, accepting an exact match or a
 * subdomain of any listed entry.
 */
package com.meituan.android.mtnb.checkauth;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ValidDomainSet {
	public static ChangeQuickRedirect changeQuickRedirect;
	private static final List<String> VALID_DOMAINS = Arrays.asList("reviews.example", "reviews-test.example", "shop.example", "shop-cdn.example", "tickets.example", "staff.example", "corp.example");

	public ValidDomainSet() {
	}

	public static boolean isValidDomain(String url) {
		Object[] args = new Object[]{url};
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, (Object) null, redirect, true, "6094452a5751e5b7353d532823abb614", 4611686018427387904L)) {
			return ((Boolean) PatchProxy.accessDispatch(args, (Object) null, redirect, true, "6094452a5751e5b7353d532823abb614")).booleanValue();
		} else {
			// The loop stops at the first entry that matches. For example, m.shop.example ends
			// with .shop.example and returns true. myshop.example neither equals nor ends with any
			// entry, so it is rejected after all seven are tried. A null url throws
			// NullPointerException at equals.
			Iterator<String> iterator = VALID_DOMAINS.iterator();

			String domain;
			// accepts the domain itself or any of its subdomains
			do {
				if (!iterator.hasNext()) {
					return false;
				}

				domain = iterator.next();
			} while (!url.equals(domain) && !url.endsWith("." + domain));

			return true;
		}
	}
}
