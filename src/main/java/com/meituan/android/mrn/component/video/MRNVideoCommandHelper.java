/*
 * Maps command names to integer ids and dispatches a received id, with its optional argument
 * array, to the matching method of a handler acting on a target object. getCommandsMap supplies
 * the name-to-id table, and receiveCommand switches on the id. For seek and volume it reads the
 * first argument and wraps it in a small immutable holder before calling the handler.
 */
package com.meituan.android.mrn.component.video;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;

import java.util.Map;

public final class MRNVideoCommandHelper {
    public static final int COMMAND_VIDEO_PREPARE = 0;
    public static final int COMMAND_VIDEO_START = 1;
    public static final int COMMAND_VIDEO_PAUSE = 2;
    public static final int COMMAND_VIDEO_RELEASE = 3;
    public static final int COMMAND_VIDEO_RESET = 4;
    public static final int COMMAND_VIDEO_SEEK_TO = 5;
    public static final int COMMAND_VIDEO_SET_VOLUME = 6;

    /**
     * Each call builds a new map; the keys are the command names as they stand, and the values are
     * the ids receiveCommand switches on.
     */
    public static Map<String, Integer> getCommandsMap() {
        Map<String, Integer> map = MapBuilder.newHashMap();
        map.put("videoPrepare", COMMAND_VIDEO_PREPARE);
        map.put("videoStart", COMMAND_VIDEO_START);
        map.put("videoPause", COMMAND_VIDEO_PAUSE);
        map.put("videoRelease", COMMAND_VIDEO_RELEASE);
        map.put("videoReset", COMMAND_VIDEO_RESET);
        map.put("seekTo", COMMAND_VIDEO_SEEK_TO);
        map.put("setVolume", COMMAND_VIDEO_SET_VOLUME);
        return map;
    }

    public static <T> void receiveCommand(
            VideoCommandHandler<T> commandHandler, final T object, int commandId, @Nullable ReadableArray args) {
        // A null handler or target turns every command into a silent no-op, including unknown ids,
        // so only a non-null pair can reach the exception below.
        if (commandHandler == null || object == null) {
            return;
        }

        switch (commandId) {
            case COMMAND_VIDEO_PREPARE: {
                commandHandler.prepare(object);
                return;
            }
            case COMMAND_VIDEO_START: {
                commandHandler.start(object);
                return;
            }
            case COMMAND_VIDEO_PAUSE: {
                commandHandler.pause(object);
                return;
            }
            case COMMAND_VIDEO_RELEASE: {
                commandHandler.release(object);
                return;
            }
            case COMMAND_VIDEO_RESET: {
                commandHandler.reset(object);
                return;
            }
            case COMMAND_VIDEO_SEEK_TO: {
                // A missing array or a null first element skips the seek without error; only index
                // 0 is read, so args [3000] gives progress 3000.
                if (args == null || args.isNull(0)) {
                    return;
                }
                int progress = args.getInt(0);
                commandHandler.seekTo(object, new SeekToStartCommandData(progress));
                return;
            }
            case COMMAND_VIDEO_SET_VOLUME: {
                if (args == null || args.isNull(0)) {
                    return;
                }
                // The volume is forwarded unchanged; no range is enforced here.
                double volume = args.getDouble(0);
                commandHandler.setVolume(object, new SetVolumeCommandData(volume));
                return;
            }
            default: {
                // Any id outside 0 to 6 throws, and the message names the handler's simple class
                // name so the failing handler can be found.
                throw new IllegalArgumentException(String.format(
                        "Unsupported command %d received by %s.",
                        commandId,
                        commandHandler.getClass().getSimpleName()));
            }
        }
    }

    /**
     * Each method serves one command id and receives the target object as root.
     */
    public interface VideoCommandHandler<T> {
        void prepare(T root);

        void start(T root);

        void pause(T root);

        void release(T root);

        void reset(T root);

        void seekTo(T root, SeekToStartCommandData data);

        void setVolume(T root, SetVolumeCommandData data);
    }

    public static class SeekToStartCommandData {
        public final int mProgress;

        public SeekToStartCommandData(int progress) {
            this.mProgress = progress;
        }
    }


    public static class SetVolumeCommandData {
        public final double mVolume;

        public SetVolumeCommandData(double volume) {
            this.mVolume = volume;
        }
    }
}
