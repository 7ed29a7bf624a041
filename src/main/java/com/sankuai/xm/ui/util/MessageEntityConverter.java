/*
 * Turns an IMMessage from the IM layer into the ChatMessage that the chat UI renders.
 * toMessageItem copies the common header fields, asks toChatkitEntity for a body object chosen by
 * the message's type code, and uses mapCategory to fold the message and file status into one
 * display status. An optional VCardInfo then overrides the sender name and supplies the avatar.
 * All methods are static and keep no state, and toMessageItem builds a new ChatMessage on every
 * call.
 */
package com.sankuai.xm.ui.util;

import android.text.TextUtils;

import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.chatkit.msg.entity.AtInfo;
import com.sankuai.xm.chatkit.msg.entity.AudioInfo;
import com.sankuai.xm.chatkit.msg.entity.BinaryInfo;
import com.sankuai.xm.chatkit.msg.entity.ButtonInfo;
import com.sankuai.xm.chatkit.msg.entity.CardInfo;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.entity.ContactInfo;
import com.sankuai.xm.chatkit.msg.entity.ForwardInfo;
import com.sankuai.xm.chatkit.msg.entity.LocationInfo;
import com.sankuai.xm.chatkit.msg.entity.PictureInfo;
import com.sankuai.xm.chatkit.msg.entity.PubNoticeInfo;
import com.sankuai.xm.chatkit.msg.entity.QuoteInfo;
import com.sankuai.xm.chatkit.msg.entity.ReplyInfo;
import com.sankuai.xm.chatkit.msg.entity.TextInfo;
import com.sankuai.xm.chatkit.msg.entity.VideoEntity;
import com.sankuai.xm.chatkit.msg.entity.VideoInfo;
import com.sankuai.xm.chatkit.util.VersionUtils;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.AudioMessage;
import com.sankuai.xm.im.message.bean.BinaryMessage;
import com.sankuai.xm.im.message.bean.ButtonMessage;
import com.sankuai.xm.im.message.bean.CardMessage;
import com.sankuai.xm.im.message.bean.ContactMessage;
import com.sankuai.xm.im.message.bean.ForwardMessage;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.JsonMessage;
import com.sankuai.xm.im.message.bean.LocationMessage;
import com.sankuai.xm.im.message.bean.MediaMessage;
import com.sankuai.xm.im.message.bean.PictureMessage;
import com.sankuai.xm.im.message.bean.PubNoticeMessage;
import com.sankuai.xm.im.message.bean.QuoteMessage;
import com.sankuai.xm.im.message.bean.ReplyMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.message.bean.UnsupportedMessage;
import com.sankuai.xm.im.message.bean.VideoMessage;
import com.sankuai.xm.ui.entity.VCardInfo;

/**
 * 将IMMessage转换为ChatMessage
 */
public class MessageEntityConverter {
    /**
     * 将IMMessage转换为ChatMessage, 如果有vCardInfo则将其信息补充到ChatMessage中
     *
     * @param vCardInfo 可以为null
     */
    public static ChatMessage toMessageItem(IMMessage message, VCardInfo vCardInfo) {
        // The ChatMessage is created before the null check, so a null message yields an empty
        // ChatMessage rather than null, and callers need no null check on the result.
        ChatMessage chatMessage = new ChatMessage();
        if (message == null) {
            return chatMessage;
        }
        chatMessage.msgUuid = message.getMsgUuid();
        chatMessage.fromUid = message.getFromUid();
        chatMessage.cts = message.getCts();
        // Both the message status and the file status feed the display status, so an upload or
        // download failure can mark an otherwise sent message as failed.
        chatMessage.status = mapCategory(message.getMsgStatus(), message.getFileStatus());
        chatMessage.fromName = message.getFromName();
        // The body is chosen by the type code from getMsgType, not by the Java class. It is null
        // when that code is unknown or disagrees with the message's actual class.
        chatMessage.body = toChatkitEntity(message, message.getMsgType());
        chatMessage.extension = message.getExtension();
        chatMessage.receipt = message.isReceipt();
        // Without a vCard, fromName keeps the value from the message and avatarUrl is never set
        // here.
        if (vCardInfo != null) {
            chatMessage.avatarUrl = vCardInfo.avatarUrl;
            // For account status 3 the vCard name is ignored and a fixed notice string is shown as
            // the sender name instead.
            if (vCardInfo.accountStatus == 3) {
                chatMessage.fromName = "此用户已离职";
            } else {
                chatMessage.fromName = vCardInfo.name;
            }
        }
        // Inverts the opposite-side status into a flag: a status of 0 gives oppositeUnread 1, and
        // any other value gives 0.
        chatMessage.oppositeUnread = message.getMsgOppositeStatus() == 0 ? 1 : 0;
        // Only categories 1, 2 and 3 set chatType. Any other category leaves the field at
        // ChatMessage's default.
        if (message.getCategory() == 2) {
            chatMessage.chatType = ChatMessage.ChatType.GroupChat;
        } else if (message.getCategory() == 1) {
            chatMessage.chatType = ChatMessage.ChatType.Chat;
        } else if (message.getCategory() == 3) {
            chatMessage.chatType = ChatMessage.ChatType.PubChat;
        }
        // Keeps a reference to the source message so later UI code can reach fields that were not
        // copied.
        chatMessage.rawMessage = message;
        return chatMessage;
    }

    /**
     * 按消息类型将IMMessage转换为对应的chatkit实体，类型不匹配时返回null
     */
    public static Object toChatkitEntity(IMMessage message, int msgType) {
        // Each case below returns only when the message's class matches its type code. Otherwise
        // the case breaks and the method falls through to the final null.
        if (message == null) {
            return null;
        }
        // Several codes map to the same target type: 3, on an unsupported version, and 12 both
        // produce QuoteInfo, while 1 and 100 both produce TextInfo.
        switch (msgType) {
            case 1: {
                if (message instanceof TextMessage) {
                    TextMessage ms = (TextMessage) message;
                    TextInfo textInfo = new TextInfo();
                    textInfo.bold = ms.getBold();
                    textInfo.fontName = ms.getFontName();
                    textInfo.fontSize = ms.getFontSize();
                    textInfo.text = ms.getText();
                    textInfo.cipherType = ms.getCipherType();
                    return textInfo;
                }
            }
            // This break is reached only when the type check fails, because the matching branch
            // already returned.
            break;
            case 3: {
                // When the version check fails, a QuoteInfo carrying fixed notice text is returned
                // without checking whether the message is a PictureMessage at all.
                if (VersionUtils.isSupported()) {
                    if (message instanceof PictureMessage) {
                        PictureMessage ms = (PictureMessage) message;
                        PictureInfo pictureInfo = new PictureInfo();
                        pictureInfo.path = ms.getPath();
                        pictureInfo.url = ms.getUrl();
                        pictureInfo.thumbnailUrl = ms.getThumbnailUrl();
                        pictureInfo.originUrl = ms.getOriginUrl();
                        pictureInfo.width = ms.getWidth();
                        pictureInfo.originSize = ms.getOriginSize();
                        pictureInfo.size = ms.getSize();
                        pictureInfo.height = ms.getHeight();
                        pictureInfo.format = ms.getFormat();
                        return pictureInfo;
                    }
                } else {
                    QuoteInfo quoteInfo = new QuoteInfo();
                    quoteInfo.text = "系统版本太低，不支持该消息类型";
                    return quoteInfo;
                }
            }
            break;
            case 12: {
                if (message instanceof QuoteMessage) {
                    QuoteMessage ms = (QuoteMessage) message;
                    QuoteInfo quoteInfo = new QuoteInfo();
                    quoteInfo.text = ms.getText();
                    quoteInfo.title = ms.getTitle();
                    return quoteInfo;
                }
            }
            break;
            case 8: {
                if (message instanceof VideoMessage) {
                    VideoMessage ms = (VideoMessage) message;
                    VideoInfo videoInfo = new VideoInfo();
                    videoInfo.duration = ms.getDuration();
                    videoInfo.url = ms.getUrl();
                    videoInfo.name = ms.getName();
                    videoInfo.path = ms.getPath();
                    videoInfo.size = ms.getSize();
                    return videoInfo;
                }
            }
            break;
            case 9: {
                if (message instanceof LocationMessage) {
                    LocationMessage ms = (LocationMessage) message;
                    LocationInfo locationInfo = new LocationInfo();
                    locationInfo.latitude = ms.getLatitude();
                    locationInfo.longitude = ms.getLongitude();
                    locationInfo.address = ms.getAddress();
                    locationInfo.name = ms.getName();
                    return locationInfo;
                }
            }
            break;
            case 11: {
                if (message instanceof ReplyMessage) {
                    ReplyMessage ms = (ReplyMessage) message;
                    ReplyInfo replyInfo = new ReplyInfo();
                    replyInfo.replyText = ms.getReplyText();
                    replyInfo.replyUuid = ms.getReplyUuid();
                    return replyInfo;
                }
            }
            break;
            case 10: {
                if (message instanceof ForwardMessage) {
                    ForwardMessage ms = (ForwardMessage) message;
                    ForwardInfo forwardInfo = new ForwardInfo();
                    forwardInfo.sourceName = ms.getSourceName();
                    forwardInfo.summary = ms.getSummary();
                    forwardInfo.title = ms.getTitle();
                    forwardInfo.sourceId = ms.getSourceId();
                    // The message list is assigned by reference, so the forward entity and the
                    // source message point at the same list object.
                    forwardInfo.messageList = ms.getMessageList();
                    return forwardInfo;
                }
            }
            break;
            case 13: {
                if (message instanceof CardMessage) {
                    CardMessage ms = (CardMessage) message;
                    CardInfo cardInfo = new CardInfo();
                    cardInfo.title = ms.getTitle();
                    cardInfo.content = ms.getContent();
                    cardInfo.imageUrl = ms.getImageUrl();
                    cardInfo.source = ms.getSource();
                    cardInfo.link = ms.getLink();
                    return cardInfo;
                }
            }
            break;
            case 4: {
                if (message instanceof ButtonMessage) {
                    ButtonMessage ms = (ButtonMessage) message;
                    ButtonInfo buttonInfo = new ButtonInfo();
                    buttonInfo.title = ms.getTitle();
                    buttonInfo.description = ms.getDescription();
                    buttonInfo.iconPath = ms.getIconPath();
                    buttonInfo.url = ms.getUrl();
                    buttonInfo.action = ms.getAction();
                    buttonInfo.style = ms.getStyle();
                    buttonInfo.iconUrl = ms.getIconUrl();
                    // 没有本地路径时按图标地址的文件名拼出缓存路径
                    if (TextUtils.isEmpty(buttonInfo.iconPath)) {
                        // The cache directory comes from the IMClient singleton, so IMClient must
                        // be set up before a button message without an icon path is converted.
                        buttonInfo.iconPath = FileUtils.joinPath(IMClient.getInstance().getCacheDir(), FileUtils.getFileName(buttonInfo.iconUrl));
                    }
                    return buttonInfo;
                }
            }
            break;
            case 5: {
                // Type 5 maps a MediaMessage to VideoEntity, which is separate from code 8, where
                // VideoMessage maps to VideoInfo.
                if (message instanceof MediaMessage) {
                    MediaMessage ms = (MediaMessage) message;
                    VideoEntity videoEntity = new VideoEntity();
                    videoEntity.videoUrl = ms.getVideoUrl();
                    videoEntity.videoPath = ms.getVideoPath();
                    videoEntity.coverPath = ms.getCoverPath();
                    videoEntity.coverUrl = ms.getCoverUrl();
                    videoEntity.videoDuration = ms.getVideoDuration();
                    videoEntity.videoSize = ms.getVideoSize();
                    videoEntity.videoWidth = ms.getVideoWidth();
                    videoEntity.videoHeight = ms.getVideoHeight();
                    return videoEntity;
                }
            }
            break;
            case 6: {
                // A JsonMessage under type 6 is mapped to AtInfo, and its text, data, extra and
                // type fields are copied one to one.
                if (message instanceof JsonMessage) {
                    JsonMessage jsonMessage = (JsonMessage) message;
                    AtInfo atInfo = new AtInfo();
                    atInfo.text = jsonMessage.getText();
                    atInfo.data = jsonMessage.getData();
                    atInfo.extra = jsonMessage.getExtra();
                    atInfo.type = jsonMessage.getType();
                    return atInfo;
                }
            }
            break;
            case 2: {
                if (message instanceof ContactMessage) {
                    ContactMessage jsonMessage = (ContactMessage) message;
                    ContactInfo contactInfo = new ContactInfo();
                    contactInfo.contactName = jsonMessage.getContactName();
                    contactInfo.contactId = jsonMessage.getContactId();
                    contactInfo.url = jsonMessage.getUrl();
                    contactInfo.path = jsonMessage.getPath();
                    return contactInfo;
                }
            }
            break;
            case 14: {
                if (message instanceof PubNoticeMessage) {
                    PubNoticeMessage jsonMessage = (PubNoticeMessage) message;
                    PubNoticeInfo pubNoticeInfo = new PubNoticeInfo();
                    pubNoticeInfo.title = jsonMessage.getTitle();
                    pubNoticeInfo.text = jsonMessage.getText();
                    pubNoticeInfo.link = jsonMessage.getLink();
                    pubNoticeInfo.extra = jsonMessage.getExtra();
                    // displayText is filled from the same getText value as text, so both fields
                    // start out identical.
                    pubNoticeInfo.displayText = jsonMessage.getText();
                    return pubNoticeInfo;
                }
            }
            break;
            case 100: {
                // None of the UnsupportedMessage content is read. Only a fixed upgrade prompt is
                // returned as a TextInfo.
                if (message instanceof UnsupportedMessage) {
                    TextInfo textInfo = new TextInfo();
                    textInfo.text = "低版本不支持，请升级高版本查看";
                    return textInfo;
                }
            }
            break;
            case 7: {
                if (message instanceof AudioMessage) {
                    AudioMessage jsonMessage = (AudioMessage) message;
                    AudioInfo audioInfo = new AudioInfo();
                    audioInfo.duration = jsonMessage.getDuration();
                    audioInfo.audioUrl = jsonMessage.getAudioUrl();
                    return audioInfo;
                }
            }
            break;
            case 17: {
                if (message instanceof BinaryMessage) {
                    BinaryMessage jsonMessage = (BinaryMessage) message;
                    BinaryInfo binaryInfo = new BinaryInfo();
                    binaryInfo.data = jsonMessage.getData();
                    return binaryInfo;
                }
            }
            break;
            default:
                break;
        }
        // Reached for unknown type codes and for type and class mismatches, such as code 1 given a
        // PictureMessage.
        return null;
    }

    /**
     * 由消息状态和文件状态得出展示状态：0 成功，1 失败，2 等待中，3 被拦截
     */
    private static int mapCategory(int msgStatus, int fileStatus) {
        // Message status is checked first and wins over file status. For example, msgStatus 3 with
        // fileStatus 4 gives 2, not 1, and msgStatus 950 gives 1 whatever the file status.
        if (msgStatus == 4
                || (msgStatus >= 900 && msgStatus <= 1000)) {
            return 1;
        } else if (msgStatus == 3) {
            return 2;
        } else if (msgStatus == 11) {
            return 3;
        }
        // File status is consulted only when the message status matched none of the cases above.
        // For example, msgStatus 0 with fileStatus 2 gives 2.
        if (fileStatus == 4) {
            return 1;
        } else if (fileStatus == 2) {
            return 2;
        }
        // Any status pair not matched above, such as 0 and 0, counts as success.
        return 0;
    }
}
