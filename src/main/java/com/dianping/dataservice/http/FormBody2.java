/*
 * Request body that sends its string arguments, taken in pairs, as a URL-encoded form string. The
 * constructor pairs up the arguments into a list and fixes the charset to ISO-8859-1. encodeParams
 * joins the pairs with '&' and '='. getInputStream returns that result as bytes and toString as
 * text. Each method defers to a PatchProxy hotfix patch when one supports it.
 */
package com.dianping.dataservice.http;

import com.dianping.util.RequestBody2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.List;

public class FormBody2 extends RequestBody2 {
	// Hotfix redirect used by Robust patches
	public static ChangeQuickRedirect changeQuickRedirect;
	private List<com.dianping.apache.http.a> params;
	private String charset;

	// Arguments are alternating name/value pairs
	public FormBody2(String... params) {
		Object[] args = {params};
		ChangeQuickRedirect changeQuickRedirect = FormBody2.changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8fd27e4aac35ac276b5fa69659fe34df", 6917529027641081856L)) {
			PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8fd27e4aac35ac276b5fa69659fe34df");
			return;
		}
		// Integer division drops a trailing unpaired argument: five arguments give two pairs, and
		// the fifth is ignored.
		int size = params.length / 2;
		// Each pair object is built from arguments 2i and 2i+1, kept in argument order.
		List<com.dianping.apache.http.a> list = new ArrayList<com.dianping.apache.http.a>(size);
		for (int i = 0; i < size; i++) {
			list.add(new com.dianping.apache.http.message.a(params[i * 2], params[i * 2 + 1]));
		}
		this.params = list;
		// The same charset drives both URLEncoder and the final getBytes.
		this.charset = "ISO-8859-1";
	}

	private String encodeParams() throws UnsupportedEncodingException {
		Object[] args = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = FormBody2.changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8a00b428c44c62205ca197fd3e4c976f", 4611686018427387904L)) {
			return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8a00b428c44c62205ca197fd3e4c976f");
		}
		StringBuilder builder = new StringBuilder();
		for (com.dianping.apache.http.a pair : params) {
			// A '&' goes before every pair except the first, so no separator leads or trails; an
			// empty list yields an empty string.
			if (builder.length() > 0) {
				builder.append('&');
			}
			// The first value is appended as is, without encoding.
			builder.append(pair.a());
			builder.append('=');
			// A null second value still leaves its '=' with nothing after it.
			if (pair.b() != null) {
				// URLEncoder turns spaces into '+' and other unsafe characters into %XX escapes of
				// their bytes in charset.
				builder.append(URLEncoder.encode(pair.b(), charset));
			}
		}
		return builder.toString();
	}

	@Override
	public InputStream getInputStream() throws IOException {
		Object[] args = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = FormBody2.changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "819123ab08128411956f88fb28d2af5a", 4611686018427387904L)) {
			return (InputStream) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "819123ab08128411956f88fb28d2af5a");
		}
		try {
			// The encoded string is rebuilt on each call, so every stream holds fresh bytes.
			byte[] bytes = encodeParams().getBytes(charset);
			return new ByteArrayInputStream(bytes);
		} catch (UnsupportedCharsetException e) {
			throw new IOException(e.getMessage());
		}
	}

	@Override
	public String toString() {
		Object[] args = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = FormBody2.changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "fcbf539cdf5f4ee8487d0fb08d378b97", 4611686018427387904L)) {
			return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "fcbf539cdf5f4ee8487d0fb08d378b97");
		}
		try {
			return encodeParams();
		} catch (Exception e) {
			return "";
		}
	}
}
