/*
 * Re-exports this package's generated R ids under grouped holder classes. PlayerView reads its
 * styleable, layout and view ids through these holders, so a resource rename needs a change here
 * only. Every field is copied from R when its holder class is first loaded.
 */
package com.drarevel.android.video;

/**
 * The player's resources, as PlayerView names them.
 */
final class VideoResources {

    private VideoResources() {
    }

    /**
     * The int array is the attribute set to pass to obtainStyledAttributes. Each int is the index
     * of one attribute in the TypedArray that call returns, so the array and the indices must come
     * from the same styleable.
     */
    static final class VideoStyleable {
        static final int[] drarevel_video_VideoPlayerView = R.styleable.drarevel_video_VideoPlayerView;
        static final int drarevel_video_VideoPlayerView_drarevel_video_volume = R.styleable.drarevel_video_VideoPlayerView_drarevel_video_volume;
        static final int drarevel_video_VideoPlayerView_drarevel_video_orientation_sensible = R.styleable.drarevel_video_VideoPlayerView_drarevel_video_orientation_sensible;
        static final int drarevel_video_VideoPlayerView_drarevel_video_ctrl_timeout = R.styleable.drarevel_video_VideoPlayerView_drarevel_video_ctrl_timeout;
        static final int drarevel_video_VideoPlayerView_drarevel_video_resize_mode = R.styleable.drarevel_video_VideoPlayerView_drarevel_video_resize_mode;
        static final int drarevel_video_VideoPlayerView_drarevel_video_surface_gravity = R.styleable.drarevel_video_VideoPlayerView_drarevel_video_surface_gravity;
        static final int drarevel_video_VideoPlayerView_drarevel_video_use_default_fullscreen = R.styleable.drarevel_video_VideoPlayerView_drarevel_video_use_default_fullscreen;
        static final int drarevel_video_VideoPlayerView_drarevel_video_layers = R.styleable.drarevel_video_VideoPlayerView_drarevel_video_layers;
        static final int drarevel_video_VideoPlayerView_drarevel_video_cellular_alert = R.styleable.drarevel_video_VideoPlayerView_drarevel_video_cellular_alert;
    }

    /**
     * The layout resource id that PlayerView uses, reached without importing R.
     */
    static final class VideoLayout {
        static final int drarevel_video_player_inner = R.layout.drarevel_video_player_inner;
    }

    /**
     * View ids that PlayerView looks up; each lookup finds a view only if the inflated layout
     * declares that id.
     */
    static final class VideoId {
        static final int movie_video_frame = R.id.movie_video_frame;
        static final int movie_video_subtitles = R.id.movie_video_subtitles;
        static final int movie_video_layer_ctrl = R.id.movie_video_layer_ctrl;
        static final int movie_video_layer_loading = R.id.movie_video_layer_loading;
        static final int movie_video_layer_pause = R.id.movie_video_layer_pause;
        static final int movie_video_layer_error = R.id.movie_video_layer_error;
        static final int movie_video_layer_cellular = R.id.movie_video_layer_cellular;
        static final int movie_video_suspend_middle = R.id.movie_video_suspend_middle;
        static final int movie_video_layer_top = R.id.movie_video_layer_top;
    }
}
