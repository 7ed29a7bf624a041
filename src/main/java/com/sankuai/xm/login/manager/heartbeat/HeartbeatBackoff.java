/*
 * Tracks an adaptive heartbeat interval in seconds, starting at 270 and growing by 60 toward 600,
 * together with when the last heartbeat was stamped. increaseInterval and reset move
 * currentInterval, baseInterval and state together, while updateLastTime and isTimeout use the
 * clock. Each method that checks the patch hook lets a dispatched patch replace its body when one
 * is supported.
 */
package com.sankuai.xm.login.manager.heartbeat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class HeartbeatBackoff implements Serializable {
	// Robust hot-patch hook
	public static ChangeQuickRedirect changeQuickRedirect;
	public int minInterval;
	public int maxInterval;
	public int intervalStep;
	public int baseInterval;
	public int currentInterval;
	// 1 = at minimum interval, 0 = at maximum interval
	public int state;
	public long lastTime;

	public HeartbeatBackoff() {
		Object[] args = new Object[0];
		ChangeQuickRedirect redirect = changeQuickRedirect;
		// When a patch handles the constructor, none of the defaults below are assigned.
		if (PatchProxy.isSupport(args, this, redirect, false, "0613a892f2ef09ff0a1e9caecbfb5d09", 6917529027641081856L)) {
			PatchProxy.accessDispatch(args, this, redirect, false, "0613a892f2ef09ff0a1e9caecbfb5d09");
			return;
		}
		minInterval = 270;
		maxInterval = 600;
		intervalStep = 60;
		// The base interval remembers the last value before a step, so reset can return to it.
		baseInterval = minInterval;
		currentInterval = baseInterval;
		state = 1;
		lastTime = 0L;
	}

	public boolean isAtMax() {
		return state == 0;
	}

	public boolean isAtMin() {
		return state == 1;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void updateLastTime() {
		Object[] args = new Object[0];
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, false, "78ba8ec8e02246b675dc679cf43cc777", 6917529027641081856L)) {
			PatchProxy.accessDispatch(args, this, redirect, false, "78ba8ec8e02246b675dc679cf43cc777");
			return;
		}
		this.lastTime = System.currentTimeMillis();
	}

	public boolean isTimeout() {
		Object[] args = new Object[0];
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, false, "c5772df4bf521d30ba620acac6b9644c", 6917529027641081856L)) {
			return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "c5772df4bf521d30ba620acac6b9644c");
		}
		// A zero lastTime means updateLastTime was never called, so nothing can have timed out
		// yet.
		if (lastTime == 0) {
			return false;
		}
		// Multiplying by 1000L makes the product a long, so it cannot overflow int; 270 becomes
		// 270000 ms.
		return (System.currentTimeMillis() - lastTime) >= currentInterval * 1000L;
	}

	public void increaseInterval() {
		Object[] args = new Object[0];
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, false, "b42aaadba6602e74de7182cb258d4863", 6917529027641081856L)) {
			PatchProxy.accessDispatch(args, this, redirect, false, "b42aaadba6602e74de7182cb258d4863");
			return;
		}
		// From 270, repeated calls give 330, 390, 450, 510, 570 and then 630, because 570 is still
		// below 600; the next call clamps both intervals to 600 and sets state 0.
		if (currentInterval >= maxInterval) {
			baseInterval = maxInterval;
			currentInterval = maxInterval;
			state = 0;
		} else {
			baseInterval = currentInterval;
			currentInterval += intervalStep;
		}
	}

	public void reset() {
		Object[] args = new Object[0];
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, false, "4ac46859443f6fefbf74cedebb8c1d3a", 6917529027641081856L)) {
			PatchProxy.accessDispatch(args, this, redirect, false, "4ac46859443f6fefbf74cedebb8c1d3a");
			return;
		}
		// While still growing, reset falls back to the last base: after two increases (base 330,
		// current 390) it sets 330 and state 0, pinning that value.
		if (isAtMin()) {
			if (baseInterval <= minInterval) {
				currentInterval = minInterval;
				state = 1;
			} else {
				currentInterval = baseInterval;
				state = 0;
			}
		} else if (isAtMax()) {
			// A reset from state 0 restarts growth at the minimum.
			currentInterval = minInterval;
			baseInterval = currentInterval;
			state = 1;
		}
	}
}
