/*
 * Maps React Native command names to integer ids and routes an id with its argument array to a
 * CommandHandler. A null handler or player drops the command; start and seek are also dropped when
 * their required arguments are missing, and an unknown id throws. StartCommandArgs carries start's
 * parsed arguments to the handler.
 */
package com.drarevel.android.mrn.component.player;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;

import java.util.Map;

public class PlayerCommands {

    /**
     * Only static members; no instances.
     */
    private PlayerCommands() {
    }

    public static Map<String, Integer> getCommandsMap() {
        Map<String, Integer> cmdMap = MapBuilder.newHashMap();
        // These ids must stay in step with the switch in dispatchCommand.
        cmdMap.put("onBackPress", 0);
        cmdMap.put("start", 1);
        cmdMap.put("restart", 2);
        cmdMap.put("pause", 3);
        cmdMap.put("resume", 4);
        cmdMap.put("seek", 5);
        return cmdMap;
    }

    static public <T> void dispatchCommand(CommandHandler<T> handler, T player, int commandId, @Nullable ReadableArray args) {
        if (handler != null && player != null) {
            switch (commandId) {
                case 0:
                    handler.onBackPressed(player);
                    break;
                case 1:
                    // URL and title are both required; autoPlay is optional, e.g. ["u", "t"] gives
                    // true and ["u", "t", false] gives false.
                    if (args != null && !args.isNull(0) && !args.isNull(1)) {
                        String url = args.getString(0);
                        String title = args.getString(1);
                        boolean autoPlay = true;
                        if (args.size() >= 3 && !args.isNull(2)) {
                            autoPlay = args.getBoolean(2);
                        }

                        handler.start(player, new StartCommandArgs(url, title, autoPlay));
                    }
                    break;
                case 2:
                    handler.restart(player);
                    break;
                case 3:
                    handler.pause(player);
                    break;
                case 4:
                    handler.resume(player);
                    break;
                case 5:
                    // A missing target ends the call without reaching the handler.
                    if (args == null || args.isNull(0)) {
                        return;
                    }

                    int to = args.getInt(0);
                    handler.seek(player, to);
                    break;
                default:
                    // Any other id, e.g. 6, throws naming the handler's class.
                    throw new IllegalArgumentException(String.format("Unsupported command %d received by %s.", new Object[]{commandId, handler.getClass().getSimpleName()}));
            }

        }
    }

    /**
     * Implemented by the view manager; T is the view type commands act on.
     */
    public interface CommandHandler<T> {
        void onBackPressed(T player);

        void start(T player, StartCommandArgs args);

        void restart(T player);

        void pause(T player);

        void resume(T player);

        void seek(T player, int to);
    }

    /**
     * Immutable holder for start's URL, title and autoplay flag.
     */
    public static class StartCommandArgs {
        public final String url;
        public final String title;
        public final boolean autoPlay;

        public StartCommandArgs(String url, String title, boolean autoPlay) {
            this.url = url;
            this.title = title;
            this.autoPlay = autoPlay;
        }
    }
}
