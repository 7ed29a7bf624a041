/*
 * Request body that carries a string and turns it into bytes only when a stream is asked for. The
 * one-argument constructor defaults the charset to UTF-8 through the two-argument one, which
 * stores both values. getInputStream encodes them on each call. Methods defer to a PatchProxy
 * hotfix patch when one supports them.
 */
package com.dianping.dataservice;

import com.dianping.util.RequestBody2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.UnsupportedCharsetException;

public class StringBody extends RequestBody2 {
	// Hotfix redirect used by Robust patches
	public static ChangeQuickRedirect changeQuickRedirect;
	private String content;
	private String charset;

	public StringBody(String content) {
		// Delegation must be the first statement, so the fields are already set by the time this
		// constructor's own patch check runs.
		this(content, "UTF-8");
		Object[] args = {content};
		ChangeQuickRedirect changeQuickRedirect = StringBody.changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6afcf8754abbb07d50acf8d5b5dbffde", 6917529027641081856L)) {
			PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6afcf8754abbb07d50acf8d5b5dbffde");
			return;
		}
	}

	public StringBody(String content, String charset) {
		Object[] args = {content, charset};
		ChangeQuickRedirect changeQuickRedirect = StringBody.changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ee3d8cf92ea325202ccd4b830840c88e", 6917529027641081856L)) {
			PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ee3d8cf92ea325202ccd4b830840c88e");
			return;
		}
		this.content = content;
		this.charset = charset;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		Object[] args = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = StringBody.changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "90f2d58d6516572c28fd66aa40f599fc", 4611686018427387904L)) {
			return (InputStream) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "90f2d58d6516572c28fd66aa40f599fc");
		}
		try {
			// A new stream is built from fresh bytes on each call, so the body can be read more
			// than once.
			byte[] bytes = content.getBytes(charset);
			return new ByteArrayInputStream(bytes);
		} catch (UnsupportedCharsetException e) {
			// Rewraps the unchecked charset error as the IOException the method declares, keeping
			// only its message.
			throw new IOException(e.getMessage());
		}
	}

	@Override
	public String toString() {
		// Returns the raw, unencoded string.
		return content;
	}

}
