/*
 * Records the host's lifecycle stage and forwards each create, start, resume, pause, stop and
 * destroy callback to registered listeners, and exposes multi-window and configuration changes as
 * Rx streams. A listener added between onCreate and onDestroy is queued as a Handler message and
 * joins the list later, when the message runs. Before joining, it is replayed the states still in
 * effect. Before onCreate there is no handler yet and the state is ON_ANY, so a listener is added
 * at once with nothing replayed.
 */
package com.drarevel.android.video;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * An observable ui fragment,This will courier application LifecycleStates events
 */
public class LifecycleFragment extends Fragment {
	
	private rx.subjects.PublishSubject<Boolean> multiWindowSubject = rx.subjects.PublishSubject.<Boolean>create();
	private rx.subjects.PublishSubject<Configuration> configurationSubject = rx.subjects.PublishSubject.<Configuration>create();
	
	private List<LifecycleListener> listeners = new ArrayList<>();
	/**
	 * ON_ANY marks that no lifecycle callback has run yet, which makes replayLifecycle a no-op.
	 */
	private LifecycleState2 lifecycleState = LifecycleState2.ON_ANY;
	private Handler handler;
	private boolean multiWindow = false;
	
	/**
	 * Is the application multi windowed
	 */
	public boolean isInMultiWindow() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Activity activity = getActivity();
			// When detached from an activity, this falls back to the value cached by
			// onMultiWindowModeChanged.
			return activity != null ? activity.isInMultiWindowMode() : multiWindow;
		}
		
		return multiWindow;
	}
	
	@Override
	public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
		super.onMultiWindowModeChanged(isInMultiWindowMode);
		multiWindow = isInMultiWindowMode;
		multiWindowSubject.onNext(isInMultiWindowMode);
	}
	
	/**
	 * Returns the observable multi window events for this fragment
	 */
	public rx.Observable<Boolean> multiWindowChanges() {
		return multiWindowSubject.asObservable();
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		configurationSubject.onNext(newConfig);
	}
	
	public rx.Observable<Configuration> configurationChanges() {
		return configurationSubject.asObservable();
	}
	
	private void dispatchLifecycle(LifecycleState2 state) {
		// Each listener receives the same state that was passed in, while ON_ANY reaches no
		// listener.
		for (LifecycleListener listener : listeners)
			switch (state) {
				case ON_CREATE:
					listener.onLifecycleChanged(LifecycleState2.ON_CREATE);
					break;
				case ON_START:
					listener.onLifecycleChanged(LifecycleState2.ON_START);
					break;
				case ON_RESUME:
					listener.onLifecycleChanged(LifecycleState2.ON_RESUME);
					break;
				case ON_PAUSE:
					listener.onLifecycleChanged(LifecycleState2.ON_PAUSE);
					break;
				case ON_STOP:
					listener.onLifecycleChanged(LifecycleState2.ON_STOP);
					break;
				case ON_DESTROY:
					listener.onLifecycleChanged(LifecycleState2.ON_DESTROY);
					break;
				case ON_ANY:
					break;
			}
	}
	
	/**
	 * Replays all application lifeCycle events from the state of the Fragment to the current state (created by the moment this method is called)
	 */
	private void replayLifecycle(LifecycleListener listener) {
		if (lifecycleState == LifecycleState2.ON_ANY)
			return;
		
		int to;
		
		// Example: at ON_START (ordinal 1) the loop replays ON_CREATE and ON_START.
		if (lifecycleState.ordinal() <= LifecycleState2.ON_RESUME.ordinal()) {
			to = lifecycleState.ordinal(); // iterate up to the current lifeCycle
		}
		else {
			// past ON_RESUME, replay only the states that are still in effect
			to = LifecycleState2.ON_DESTROY.ordinal() - lifecycleState.ordinal() - 1;
		}
		
		for (int index = 0; index <= to; index++)
			listener.onLifecycleChanged(LifecycleState2.values()[index]);
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new LifecycleHandler(this);
		// on create
		lifecycleState = LifecycleState2.ON_CREATE;
		dispatchLifecycle(LifecycleState2.ON_CREATE);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		lifecycleState = LifecycleState2.ON_START;
		dispatchLifecycle(LifecycleState2.ON_START);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		lifecycleState = LifecycleState2.ON_RESUME;
		dispatchLifecycle(LifecycleState2.ON_RESUME);
	}
	
	@Override
	public void onPause() {
		// The pause, stop and destroy steps record and dispatch the state before calling super,
		// whereas create, start and resume do it after super.
		lifecycleState = LifecycleState2.ON_PAUSE;
		dispatchLifecycle(LifecycleState2.ON_PAUSE);
		super.onPause();
	}
	
	@Override
	public void onStop() {
		lifecycleState = LifecycleState2.ON_STOP;
		dispatchLifecycle(LifecycleState2.ON_STOP);
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		lifecycleState = LifecycleState2.ON_DESTROY;
		dispatchLifecycle(LifecycleState2.ON_DESTROY);
		multiWindowSubject.onCompleted(); // end the stream
		// Drops listener messages still queued, so none is added after destruction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	/**
	 * Adds a lifeCycle listener with the this component
	 *
	 * @param listener the lifeCycle listener to add
	 */
	public void addListener(LifecycleListener listener) {
		// Null listeners and ones already in the list are ignored, so no listener receives events
		// twice.
		if (listener == null || listeners.contains(listener))
			return;
		
		// Between onCreate and onDestroy the add is deferred to a later message. Outside that
		// window it happens immediately.
		if (handler != null && lifecycleState.ordinal() < LifecycleState2.ON_DESTROY.ordinal()) {
			
			Message msg = Message.obtain();
			msg.obj = listener;
			
			handler.sendMessage(msg);
		}
		else
			addListenerNow(listener);
	}
	
	private void addListenerNow(LifecycleListener listener) {
		replayLifecycle(listener); // replay to the correct lifeCycle
		
		// add the listener
		listeners.add(listener);
	}
	
	/**
	 * Custom handler that handles the capture of the incoming message
	 */
	static class LifecycleHandler extends Handler {
		/**
		 * The weak reference keeps a pending message from holding the fragment strongly reachable.
		 */
		private WeakReference<LifecycleFragment> fragmentRef;
		
		public LifecycleHandler(LifecycleFragment fragment) {
			this.fragmentRef = new WeakReference<>(fragment);
		}
		
		@Override
		public void handleMessage(Message msg) {
			LifecycleFragment fragment = fragmentRef.get();
			// If the fragment has been collected, the queued listener is simply dropped.
			if (msg.obj != null && fragment != null)
				fragment.addListenerNow((LifecycleListener) msg.obj);
		}
	}
	
	public interface LifecycleListener {
		void onLifecycleChanged(LifecycleState2 state);
	}
	
	/**
	 * replayLifecycle depends on this declaration order through ordinal(), and ON_ANY must stay
	 * last.
	 */
	public enum LifecycleState2 {
		ON_CREATE,
		ON_START,
		ON_RESUME,
		ON_PAUSE,
		ON_STOP,
		ON_DESTROY,
		ON_ANY
	}
}
