/*
 * Holds a static, process-wide registry of message row handlers. The static block fills factories
 * with one MessageFragmentFactory per MessageFragment subclass, in a fixed order that gives each
 * factory its position. getTypeIndex turns an integer type into a position through typeMap, and
 * getFactoryCount reports how many factories exist. Both collections are public and mutable.
 */
package com.sankuai.xm.ui.messagefragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessageFragmentRegistry {
    /**
     * Insertion order fixes each factory's position, from 0 for TextMsgItemProvider to 15 for
     * GeneralMessageFragment; inserting rather than appending would shift every later position.
     */
    public final static ArrayList<MessageFragmentFactory> factories = new ArrayList<>();
    /**
     * Maps an integer type key to a position value; nothing in this class adds entries to it.
     */
    public final static Map<Integer, Integer> typeMap = new HashMap<>();

    static {
        // Each factory builds a new instance on every create call, so callers never share a
        // fragment object.
        factories.add(new MessageFragmentFactory() {
            @Override
            public MessageFragment create() {
                return new TextMsgItemProvider();
            }
        });
        factories.add(new MessageFragmentFactory() {
            @Override
            public MessageFragment create() {
                return new VCardMsgItemProvider();
            }
        });
        factories.add(new MessageFragmentFactory() {
            @Override
            public MessageFragment create() {
                return new PictureMsgFragment();
            }
        });
        factories.add(new MessageFragmentFactory() {
            @Override
            public MessageFragment create() {
                return new VoiceMessageFragment();
            }
        });
        factories.add(new MessageFragmentFactory() {
            @Override
            public MessageFragment create() {
                return new LinkMsgFragment();
            }
        });
        factories.add(new MessageFragmentFactory() {
            @Override
            public MessageFragment create() {
                return new MultiLinkMsgFragment();
            }
        });
        factories.add(new MessageFragmentFactory() {
            @Override
            public MessageFragment create() {
                return new SimpleMessageFragment();
            }
        });
        factories.add(new MessageFragmentFactory() {
            @Override
            public MessageFragment create() {
                return new LocationMessageFragment();
            }
        });
        factories.add(new MessageFragmentFactory() {
            @Override
            public MessageFragment create() {
                return new FileMessageFragment();
            }
        });
        factories.add(new MessageFragmentFactory() {
            @Override
            public MessageFragment create() {
                return new EmotionMessageFragment();
            }
        });
        factories.add(new MessageFragmentFactory() {
            @Override
            public MessageFragment create() {
                return new EventMessageFragment();
            }
        });
        factories.add(new MessageFragmentFactory() {
            @Override
            public MessageFragment create() {
                return new CustomMessageFragment();
            }
        });

        factories.add(new MessageFragmentFactory() {
            @Override
            public MessageFragment create() {
                return new VideoMsgItemProvider();
            }
        });

        factories.add(new MessageFragmentFactory() {
            @Override
            public MessageFragment create() {
                return new UnknownMsgItemProvider();
            }
        });

        factories.add(new MessageFragmentFactory() {
            @Override
            public MessageFragment create() {
                return new PubNoticeMsgFragment();
            }
        });

        factories.add(new MessageFragmentFactory() {
            @Override
            public MessageFragment create() {
                return new GeneralMessageFragment();
            }
        });
    }

    /**
     * Returns the size of the public list, which is 16 after the static block unless other code
     * changes it.
     */
    public static int getFactoryCount() {
        return factories.size();
    }

    /**
     * Returns the mapped value for dateType, or 0 when the key is absent, which is the position of
     * the first factory, TextMsgItemProvider. Example: with an empty typeMap every input gives 0.
     */
    public static int getTypeIndex(int dateType) {
        if (typeMap.containsKey(dateType)) {
            return typeMap.get(dateType);
        }
        return 0;
    }
}
