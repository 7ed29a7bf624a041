package com.drarevel.android.video;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextRenderer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.drarevel.android.video.events.DefaultPlayerEvent;
import com.drarevel.android.video.events.PlayStateEvent;
import com.drarevel.android.video.events.PlayerEvent;
import com.drarevel.android.video.intents.PlayerIntent;
import com.drarevel.android.video.layers.Layer;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Simple view for displaying video, with overlays designed for Video play
 */
@TargetApi(16)
public final class PlayerView extends FrameLayout implements LifecycleFragment.LifecycleListener {
	
	/**
	 * Shared across views so that views built in the same pass find the fragment that is queued
	 * but not yet added. findFragmentByTag only sees it once the transaction has run. Weak keys
	 * keep a dead FragmentManager from being retained.
	 */
	private static WeakHashMap<FragmentManager, LifecycleFragment> fragmentObservables;
	
	private final ViewGroup.LayoutParams matchParentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	
	private BroadcastReceiver connectivityReceiver;
	private VideoPlayerManager playerManager;
	private LifecycleFragment fragmentObservable;
	private SurfaceTexture surfaceTexture;
	
	private final AspectRatioFrameLayout apectRatioFrame;
	private final TextureView textureView;
	private final SubtitleView subtitleView;
	
	private final List<PlayerIntentHandler> plugins;
	private final PlayerListener playerListener;
	private final rx.subjects.PublishSubject<PlayerEvent> playerEvents;
	private final rx.subjects.BehaviorSubject<PlayerEvent> fragmentEvents;
	
	// configuration properties
	private boolean cellularAlertEnabled = false;
	private boolean resumePending = false;
	private boolean orientationSensible;
	private int controlTimeout = 3000;
	private float volume = 1f;
	
	// player states
	private VideoInfo currentVideo = VideoInfo.VideoInfoHolder.NONE_VIDEO_INFO;
	private boolean layersAdded = false;
	private boolean hasPlayer = false;
	
	// cellular states
	private boolean isCellular = false;
	private boolean pausedForCellular = false;
	private boolean playWhenReady = false;
	
	private int playbackState;
	/**
	 * Indicates the view is shown, attached to the window and its host is started
	 */
	private boolean active = false;
	private boolean started = false;//Activity是否处于Started
	private boolean constructed = false;
	
	public PlayerView(Context context) {
		this(context, null);
	}
	
	public PlayerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	private class PlayerListener implements Player.EventListener, TextRenderer.Output {
		// The player's state and play request reach the layers as a PlayStateEvent.
		@Override
		public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
			PlayerView.this.playbackState = playbackState;
			PlayStateEvent event = new PlayStateEvent();
			event.state = playbackState;
			event.playing = playWhenReady;
			playerEvents.onNext(event);
		}
		
		// A playback error shows the error layer.
		@Override
		public void onPlayerError(ExoPlaybackException error) {
			playerEvents.onNext(new DefaultPlayerEvent());
		}
		
		@Override
		public void onCues(List<Cue> cues) {
			if (subtitleView != null)
				subtitleView.onCues(cues);
		}
	}
	
	/**
	 * Finals are set in both branches. layerFlags, useDefaultFullscreen and cellularAlertEnabled
	 * decide which layers and plugins are installed below.
	 */
	public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		// nothing to set up in edit mode
		if (isInEditMode()) {
			// Edit mode leaves constructed false, so onVisibilityChanged never reaches
			// updateVisibility.
			apectRatioFrame = null;
			playerListener = null;
			playerEvents = null;
			fragmentEvents = null;
			textureView = null;
			subtitleView = null;
			plugins = null;
			connectivityReceiver = null;
			
			return;
		}
		
		// player event bus
		playerEvents = rx.subjects.PublishSubject.<PlayerEvent>create();
		// fragment -> player redirect
		fragmentEvents = rx.subjects.BehaviorSubject.<PlayerEvent>create();
		fragmentEvents.asObservable().subscribe((rx.Observer<PlayerEvent>) playerEvents);
		
		// player manager
		playerManager = VideoPlayerManager.getInstance(context);
		
		// plugin event handlers
		plugins = new ArrayList<>(10);
		
		int resizeMode = 0;
		int gravity = Gravity.CENTER;
		int layerFlags = 0;
		boolean useDefaultFullscreen = false;
		// read the xml attributes
		if (attrs != null) {
			
			
			// Each read falls back to the field's current value or a literal, so a missing
			// attribute keeps the default. Without any attrs, orientationSensible stays false, but
			// an XML tag that omits it gets true.
			TypedArray a = context.getTheme().obtainStyledAttributes(attrs, VideoResources.VideoStyleable.drarevel_video_VideoPlayerView, 0, 0);
			
			try {
				volume = a.getFloat(VideoResources.VideoStyleable.drarevel_video_VideoPlayerView_drarevel_video_volume, volume);
				
				// activity orientation sensible for full screen
				orientationSensible = a.getBoolean(VideoResources.VideoStyleable.drarevel_video_VideoPlayerView_drarevel_video_orientation_sensible, true);
				// controller timeout
				controlTimeout = a.getInt(VideoResources.VideoStyleable.drarevel_video_VideoPlayerView_drarevel_video_ctrl_timeout, controlTimeout);
				
				resizeMode = a.getInt(VideoResources.VideoStyleable.drarevel_video_VideoPlayerView_drarevel_video_resize_mode, 0);
				// surface gravity
				gravity = a.getInt(VideoResources.VideoStyleable.drarevel_video_VideoPlayerView_drarevel_video_surface_gravity, Gravity.CENTER);
				// default full screen controller
				useDefaultFullscreen = a.getBoolean(VideoResources.VideoStyleable.drarevel_video_VideoPlayerView_drarevel_video_use_default_fullscreen, false);
				
				layerFlags = a.getInt(VideoResources.VideoStyleable.drarevel_video_VideoPlayerView_drarevel_video_layers, 0);
				// cellular alert
				cellularAlertEnabled = a.getBoolean(VideoResources.VideoStyleable.drarevel_video_VideoPlayerView_drarevel_video_cellular_alert, cellularAlertEnabled);
			}
			finally {
				// Recycled in finally so the TypedArray is returned even if a read throws.
				a.recycle();
			}
		}
		
		// inflate the player_inner controlLayout
		int layoutResId = VideoResources.VideoLayout.drarevel_video_player_inner;
		LayoutInflater.from(context).inflate(layoutResId, this, true);
		
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		
		apectRatioFrame = (AspectRatioFrameLayout) findViewById(VideoResources.VideoId.movie_video_frame);
		playerListener = new PlayerListener();
		
		// set up the video surface
		if (apectRatioFrame != null) {
			// set-up inner surface
			apectRatioFrame.setResizeMode(resizeMode);
			
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) apectRatioFrame.getLayoutParams();
			
			// set-up inner surface gravity
			if (params != null)
				params.gravity = gravity;
		}
		
		// Not added to the hierarchy here; attachSurface adds it to the frame once a player is
		// set.
		textureView = new TextureView(context);
		
		// subtitle view
		subtitleView = (SubtitleView) findViewById(VideoResources.VideoId.movie_video_subtitles);
		if (subtitleView != null) {
			subtitleView.setUserDefaultStyle();
			subtitleView.setUserDefaultTextSize();
		}
		
		// get the observable lifeCycle fragment to track important app lifeCycle
		fragmentObservable = obtainFragment(context);
		// The listener may be added later through the fragment's handler, with earlier lifecycle
		// states replayed then. Until ON_START or ON_RESUME arrives, started stays false and the
		// view stays inactive.
		fragmentObservable.addListener(this);
		
		// add the needed layers
		if (layerFlags > 0)
			addLayers(new ControlLayer(), layerFlags);
		// full screen controller
		if (useDefaultFullscreen)
			addPlugin(new PlayerFullscreenController(this, orientationSensible));
		// cellular
		if (cellularAlertEnabled) {
			// Plugins are prepended, so the ControlIntentHandler added last is asked first. The
			// network and fullscreen handlers only see intents it declines.
			addPlugin(new NetworkIntentHandler());
		}
		// control intent handler
		addPlugin(new ControlIntentHandler());
		
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		
		constructed = true;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		updateVisibility();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		updateVisibility();
	}
	
	@Override
	protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Skipped until the constructor finishes, because updateVisibility uses fields assigned
		// there.
		if (constructed) {
			updateVisibility();
		}
	}
	
	/**
	 * Is the player_inner in an active state?
	 */
	public boolean isActive() {
		return active;
	}
	
	/**
	 * Gets the fragment observable, used to obtain LifecycleStates changes of the fragment
	 */
	public LifecycleFragment getFragmentObservable() {
		return fragmentObservable;
	}
	
	/**
	 * Retrieves the needed fragment observable to track the application lifeCycle
	 */
	private LifecycleFragment obtainFragment(Context context) {
		LifecycleFragment observable = null;
		
		if (context instanceof Activity) {
			
			final FragmentManager fragmentManager = ((Activity) context).getFragmentManager();
			
			// Lookup order: the added fragment by tag, then one still queued in
			// fragmentObservables, and only then a new one.
			observable = (LifecycleFragment) fragmentManager.findFragmentByTag("com.drarevel.android.video");
			
			if (observable == null) {
				observable = fragmentObservables != null ? fragmentObservables.get(fragmentManager) : null;
				if (observable == null) {
					observable = new LifecycleFragment();
					
					if (fragmentObservables == null)
						fragmentObservables = new WeakHashMap<>();
					fragmentObservables.put(fragmentManager, observable);
					
					fragmentManager.beginTransaction()
					               .add(observable, "com.drarevel.android.video")
					               .commitAllowingStateLoss();
					
					// post the cleanup operation, once the fragment has been added
					post(new Runnable() {
						@Override
						public void run() {
							if (fragmentObservables != null && fragmentObservables.containsKey(fragmentManager))
								fragmentObservables.remove(fragmentManager);
						}
					});
				}
			}
		}
		
		// A context that is not an Activity gets a fragment that is never added and never
		// dispatches. started then stays false and the view never becomes active.
		return observable != null ? observable : new LifecycleFragment();
	}
	
	public void setIsCellular(boolean cellular) {
		isCellular = cellular;
		
		if (cellular && isPlaying() && playWhenReady) {
			pausePlayback();
			// Must follow pausePlayback, which resets pausedForCellular to false.
			pausedForCellular = true;
		}
		else
			// resume playback on other networkType, if playback has been paused
			if (pausedForCellular && !cellular)
				startPlayback();
	}
	
	public boolean isPlaying(){
		return  playerManager.shouldWarnCellular();
	}
	
	public void release(){
		playerManager.saveCellularWarningTime();
	}
	
	private void registerConnectivityReceiver() {
		// Registers at most once per view, and only when the cellular alert is enabled.
		if (cellularAlertEnabled && connectivityReceiver == null) {
			connectivityReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Sent on every connectivity broadcast, including the sticky one delivered at
					// registration.
					dispatchIntent(PlayerIntent.Actions.rateRequest);
				}
			};
			IntentFilter intent = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			getContext().registerReceiver(connectivityReceiver, intent);
		}
		
	}
	
	private void unregisterConnectivityReceiver() {
		if (connectivityReceiver != null)
			getContext().unregisterReceiver(connectivityReceiver);
	}
	
	/**
	 * Add the visible layers on to the controlLayout
	 *
	 * @param provider the provider to use to construct the layers
	 * @param flags    the flags to add the desired layers
	 */
	private void addLayers(LayerProvider provider, int flags) {
		// Each bit fills one ViewStub slot. For example, layers = 0x13 fills the controller,
		// loading and pause slots.
		if ((flags & 0x10) == 0x10) {
			// the controller layer is available
			attachLayer(VideoResources.VideoId.movie_video_layer_ctrl, provider.getLayer(controlTimeout));
		}
		
		if ((flags & 0x1) == 0x1) // the loading layer is available
			attachLayer(VideoResources.VideoId.movie_video_layer_loading, provider.getPrimaryLayer());
		
		if ((flags & 0x2) == 0x2) // the pause layer is available
			attachLayer(VideoResources.VideoId.movie_video_layer_pause, provider.getLoadingLayer());
		
		if ((flags & 0x4) == 0x4) // the error layer is available
			attachLayer(VideoResources.VideoId.movie_video_layer_error, provider.getErrorLayer());
		
		if ((flags & 0x8) == 0x8) // the cellular layer is available
			attachLayer(VideoResources.VideoId.movie_video_layer_cellular, provider.getControlLayer());
		
		// Set even when no bit matched, which makes later showLayers calls return false.
		layersAdded = true;
	}
	
	/**
	 * Sets the layout to the given controlLayout resource id.
	 *
	 * @param layerId     the controlLayout resource if of the layerId to attach
	 * @param layer the handler of the controlLayout
	 */
	private void attachLayer(@IdRes int layerId, final Layer layer) {
		// attach the controller layerId
		if (layer == null) return;
		
		View layerView = findViewById(layerId);
		// An inflated stub leaves the hierarchy, so a second layer for the same slot finds no
		// ViewStub and is ignored. A null layer is ignored as well.
		if (layerView != null && layerView instanceof ViewStub) {
			ViewStub inflater = (ViewStub) layerView;
			inflater.setLayoutResource(layer.getLayoutId());
			layer.attach(this, inflater.inflate());
			rx.Observable<PlayerIntent> intents = layer.getIntents();
			if (intents != null) {
				
				intents.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
				intents.subscribe(FloatCompat.<PlayerIntent>wrap(new rx.functions.Action1<PlayerIntent>() {
					       @Override
					       public void call(PlayerIntent intent) {
						       dispatchIntent(intent);
					       }
				       }));
			}
		}
	}
	
	public boolean showLayers(LayerProvider provider, int flags) {
		// Only the first layer set is accepted, whether it came from XML flags or from here.
		if (!layersAdded && provider != null && flags > 0) {
			addLayers(provider, flags);
			return true;
		}
		return false;
	}
	
	
	public void setSuspendMiddleLayer(Layer layer) {
		attachLayer(VideoResources.VideoId.movie_video_suspend_middle, layer);
	}
	
	public void setSuspendTopLayer(Layer layer) {
		attachLayer(VideoResources.VideoId.movie_video_layer_top, layer);
	}
	
	public void setControllerLayer(Layer layer) {
		attachLayer(VideoResources.VideoId.movie_video_layer_ctrl, layer);
	}
	
	
	/**
	 * Handlers run in reverse order of addPlugin, and the first that returns true stops the chain.
	 * An intent nobody handles is dropped.
	 */
	private void dispatchIntent(PlayerIntent intent) {
		if (intent == null) return;
		
		// pass-through the intent to the first handle that processes it
		for (PlayerIntentHandler handler : plugins) {
			if (handler.handleIntent(this, intent))
				break; // pass-through rule
		}
	}
	
	/**
	 * Adds a player_inner event plugin
	 *
	 * @param plugin the plugin to register
	 * @return the this instance
	 */
	public PlayerView addPlugin(PlayerIntentHandler plugin) {
		if (plugin != null) {
			// this handler produces processed events
			rx.Observable<PlayerEvent> events = plugin.events();
			if (events != null)
				events.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				      .subscribe(FloatCompat.<PlayerEvent>wrap(new rx.functions.Action1<PlayerEvent>() {
					      @Override
					      public void call(PlayerEvent playerEvent) {
						      playerEvents.onNext(playerEvent);
					      }
				      }));
			
			// add the plugin in front of the others
			plugins.add(0, plugin);
		}
		
		return this;
	}
	
	/**
	 * Sets the surface texture listener on this idle view
	 */
	void setSurfaceTextureListener(VideoPlayerManager.TextureListener listener) {
		if (textureView != null)
			if (textureView.getSurfaceTextureListener() != listener)
				textureView.setSurfaceTextureListener(listener);
	}
	
	/**
	 * Updates the surface texture state
	 */
	private void updateSurface() {
		// Reattaches the manager's shared SurfaceTexture whenever it changes. This is called on
		// every draw, so the identity check avoids resetting it each frame.
		if (VideoPlayerManager.isSurfaceTextureSupported()) {
			surfaceTexture = playerManager.getSurfaceTexture();
			if (textureView != null && surfaceTexture != null)
				if (textureView.getSurfaceTexture() != surfaceTexture)
					textureView.setSurfaceTexture(surfaceTexture);
			// The field is cleared so this view keeps no reference to the shared texture.
			surfaceTexture = null;
		}
	}
	
	/**
	 * Plugs in the surface view
	 */
	private void attachSurface() {
		if (apectRatioFrame != null && textureView != null) {
			
			// Added only once, at index 0, so it sits behind the frame's other children.
			if (textureView.getParent() != apectRatioFrame) {
				updateSurface();
				
				// fill the frame
				apectRatioFrame.addView(textureView, 0, matchParentParams);
			}
		}
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		updateSurface();
		super.dispatchDraw(canvas);
	}
	
	/**
	 * Sets the current player_inner on this view
	 */
	void setPlayer(SimpleExoPlayer player) {
		if (player != null) {
			// attach the texture view if needed
			attachSurface();
			this.playbackState=player.getPlaybackState();
			player.setVolume(volume);
			player.setTextOutput(playerListener);
			player.addListener(playerListener);
			hasPlayer = true;
		}
	}
	
	/**
	 * Releases the player_inner passed in, after detaching this view
	 */
	void releasePlayer(@Nullable SimpleExoPlayer player) {
		// Repeat calls are no-ops until setPlayer runs again.
		if (hasPlayer) {
			// detach the texture view
			apectRatioFrame.removeView(textureView);
			// Makes the next transition to active reload currentVideo through attachVideo.
			resumePending = true;
			
			if (player != null) {
				
				// With SurfaceTexture reuse the surface is left on the player. The texture is
				// reattached by updateSurface.
				if(! VideoPlayerManager.isSurfaceTextureSupported()){
					player.clearVideoSurface();
				}
				
				player.removeListener(playerListener);
				player.clearTextOutput(playerListener);
				
				// manually pause when detaching player_inner
				player.setPlayWhenReady(false);
			}
			
			hasPlayer = false;
		}
	}
	
	/**
	 * Updates the active state from visibility, window attachment and the started lifecycle
	 */
	private void updateVisibility() {
		boolean visible = isShown() && ViewCompat.isAttachedToWindow(this)
				&& started;
		
		// Every caller funnels here, and only real changes of active go on.
		if (visible == active)
			return;
		// do not process duplicates
		active = visible;
		playerEvents.onNext(PlayerEvent.Constants.surfaceReady);
		if (!active) {
			// pause playback while inactive
			if (playWhenReady) {
				pausePlayback();
				// pausePlayback cleared playWhenReady, so it is restored afterwards. Order
				// matters.
				playWhenReady = true; // keep the request, so playback resumes once active again
			}
			
		}
		else {
			// some operations can only be done when the view is active
			if (resumePending) {
				// active is true now, so attachVideo plays instead of queueing again.
				attachVideo(currentVideo, false, playWhenReady);
				resumePending = false; // queue processed
			}
			else if (playWhenReady)
				startPlayback();
		}
		
	}
	
	public void attachVideo(VideoInfo videoInfo, boolean startPlayback, boolean playWhenReady) {
		// null and NONE_VIDEO_INFO are ignored and leave currentVideo unchanged.
		if (videoInfo != null && videoInfo != VideoInfo.VideoInfoHolder.NONE_VIDEO_INFO) {
			currentVideo = videoInfo;
			
			// While inactive, only the request is stored; updateVisibility replays it once active.
			if (active == false) {
				resumePending = true;
				this.playWhenReady = playWhenReady;
				return;
			}
			
			playerManager.play(videoInfo.source, this, startPlayback);
			if (playWhenReady)
				startPlayback();
			else
				pausePlayback();
			playerEvents.onNext(PlayerEvent.Constants.videoInfoUpdate);
		}
	}
	
	/**
	 * Requests to pause any media playback on screen
	 */
	public void pausePlayback() {
		pausedForCellular = false;
		playWhenReady = false;
		playerEvents.onNext(PlayerEvent.Constants.sourceChanged);
		playerManager.setPlayWhenReady(this, false);
	}
	
	/**
	 * Start playback using the playhead, instead of seeking
	 */
	public void startPlayback() {
		
		// user has to acquire permission when it uses a network not on WIFI
		if (isCellular && isPlaying()) {
			// playWhenReady is left untouched, and setIsCellular(false) later calls startPlayback
			// again.
			pausedForCellular = true;
			return;
		}
		playWhenReady = true;
		// The request is kept, so updateVisibility starts playback once the view becomes active.
		if (active == false) {
			return;
		}
		playerEvents.onNext(PlayerEvent.Constants.playerError);
		playerManager.setPlayWhenReady(this, true);
	}
	
	public void enableAudio(){
		playerManager.restart(this);
	}
	
	/**
	 * Seeks the current player_inner to the given position
	 *
	 * @param position the position to seek to
	 */
	public void seekTo(long position) {
		playerManager.seekTo(this, position);
	}
	
	/**
	 * Gets the observable player_inner events
	 *
	 * @return the events
	 */
	public rx.Observable<PlayerEvent> getPlayerEvents() {
		// Null events pushed onto the bus are filtered out here.
		return playerEvents
				.asObservable()
				.filter(new rx.functions.Func1<PlayerEvent, Boolean>() { // silently filters null events
					@Override
					public Boolean call(PlayerEvent playerEvent) {
						return playerEvent != null;
					}
				});
	}
	
	/**
	 * Sets the aspect ratio of the view internals.
	 *
	 * @param aspectRatio the aspect ratio to apply
	 */
	void setAspectRatio(float aspectRatio) {
		if (apectRatioFrame != null)
			apectRatioFrame.setAspectRatio(aspectRatio);
	}
	
	/**
	 * Resizes the internal surface of the controlLayout, using fixed constants provided by 'AspectRatioFrameLayout'
	 *
	 * @param resizeMode the new surface resizeMode
	 */
	public void setResizeMode(int resizeMode) {
		if (apectRatioFrame != null) {
			apectRatioFrame.setResizeMode(resizeMode);
		}
	}
	
	/**
	 * Sets the player_inner volume
	 *
	 * @param volume the volume to apply
	 */
	public void setPlayerVolume(float volume) {
		// Also pushed to the manager now, while setAudioVolume only takes effect at the next
		// setPlayer.
		this.volume = volume;
		if (playerManager != null)
			playerManager.setVolume(volume);
	}
	
	/**
	 * Sets the default audio volume, this value will be applied after initialization of the player_inner as well
	 *
	 * @param volume the volume to apply
	 */
	public void setAudioVolume(float volume) {
		this.volume = volume;
	}
	
	/**
	 * Returns the main volume for playback.
	 */
	public float getAudioVolume() {
		return volume;
	}
	
	/**
	 * Gets the duration of the video
	 *
	 * @return 视频时长
	 */
	public long getVideoDuration() {
		return playerManager.getDuration();
	}
	
	/**
	 * Returns the current position in the video
	 *
	 * @return 在视频中 当前位置
	 */
	public long getVideoPosition() {
		return playerManager.getCurrentPosition();
	}
	
	/**
	 * Returns the current buffered position in the video
	 */
	public long getVideoBufferedPosition(){
		return playerManager.getBufferedPosition();
	}
	
	/**
	 * The current controller state
	 */
	public boolean getPlayWhenReady() {
		return playWhenReady;
	}
	
	/**
	 * Returns whether the player manager is playing for this view
	 */
	public boolean isAttached() {
		return playerManager.isPlaying(this);
	}
	
	/**
	 * Returns whether the current video is seekable
	 */
	public boolean isLoading() {
		return playerManager.isSeekable();
	}
	
	/**
	 * Returns the current state of the player_inner instance
	 */
	public int getPlayerState() {
		return playerManager.getPlaybackState();
	}
	
	/**
	 * Doe this view hold a reference to a player_inner
	 */
	public boolean hasPlayerAttached() {
		return hasPlayer;
	}
	
	/**
	 * The current played video. This value will not update until a new video source is loaded
	 *
	 * @return the current played video
	 */
	public VideoInfo getCurrentVideoInfo() {
		return currentVideo;
	}
	
	@Override
	public void onLifecycleChanged(LifecycleFragment.LifecycleState2 state) {
		// In multi-window a visible activity can be paused, so started follows START and STOP
		// there. Otherwise it follows RESUME and PAUSE.
		switch (state) {
			case ON_CREATE:
				
				playerManager.acquire();
				
				// other intents
				registerConnectivityReceiver();
				break;
			
			case ON_START:
				if(fragmentObservable.isInMultiWindow()){
					started = true;
					updateVisibility();
				}
				
				break;
			
			case ON_RESUME:
				if(!fragmentObservable.isInMultiWindow()){
					started = true;
					updateVisibility();
				}
				
				break;
			
			case ON_PAUSE:
				if(!fragmentObservable.isInMultiWindow()){
					started = false;
					updateVisibility();
				}
				break;
			
			case ON_STOP:
				if(fragmentObservable.isInMultiWindow()){
					started = false;
					updateVisibility();
				}
				break;
			case ON_DESTROY:
				unregisterConnectivityReceiver();
				
				// Detach before release, so the manager drops this view before releasing.
				playerManager.detach(this);
				playerManager.release();
				break;
			case ON_ANY:
				break;
		}
	}
	
}
