/*
 * Shows voice messages as list rows and controls their playback, one message at a time. Each bind
 * in createVoiceItemView builds or reuses a ChatVoiceMsgView, tags it with a VoiceHolder and
 * requests the audio file if it is missing. Clicks then start or stop playback through
 * MessageTransferManager, with this fragment as the play listener. playingMsgUuid is the shared
 * state: row refreshes, the proximity sensor, audio routing and the lifecycle hooks all read it,
 * and only stopPlayback clears it. When a clip completes, playback moves on to the next incoming
 * voice message that does not already have status 11.
 */
package com.sankuai.xm.ui.messagefragment;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.sankuai.meituan.android.ui.widget.CustomToast;
import com.sankuai.xm.base.util.FileUtils2;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.base.voicemail.VoiceMailPlayListener;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.view.ChatVoiceMsgView;
import com.sankuai.xm.chatkit.util.ChatLogger;
import com.sankuai.xm.im.IMManager;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.im.message.bean.EmojiMessage;
import com.sankuai.xm.im.message.bean.MediaMessage;
import com.sankuai.xm.monitor.statistics.MonitorStatistics;
import com.sankuai.xm.ui.R.Strings;
import com.sankuai.xm.ui.R.ViewIds;
import com.sankuai.xm.ui.adapter.MessageAdapter2;
import com.sankuai.xm.ui.service.MessageTransferManager;
import com.sankuai.xm.ui.session.SessionFragment;
import com.sankuai.xm.ui.util.MessageEntityConverter;
import com.sankuai.xm.ui.view.PopupHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 语音消息列表项的展示与播放控制
 */
public class VoiceMessageFragment extends MessageFragment implements SensorEventListener, VoiceMailPlayListener {
    /**
     * Distance threshold, in the proximity sensor's reported units, below which the phone counts
     * as held close.
     */
    private static final float SENSOR_DISTANCE = 5;
    /**
     * Music stream volume saved before switching to the earpiece route; -1 means nothing is saved,
     * so restoring is skipped.
     */
    private int savedStreamVolume = -1;
    /**
     * Returned by getDisplayMode and stored in each VoiceHolder's position field; the visible-row
     * scans pick voice rows by comparing that field with 2.
     */
    public static int voiceViewType = 2;

    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private AudioManager audioManager;
    private PopupHelper screenWakeHelper;

    /**
     * Uuid of the message now playing, or null when idle; it is compared case-insensitively
     * against row messages.
     */
    private String playingMsgUuid;
    /**
     * Keys from o() whose download was requested and whose file has not yet been found; the click
     * paths check it so the same download is not requested twice.
     */
    private ArrayList<String> downloadingFiles = new ArrayList<>();

    @Override
    public int getDisplayMode() {
        return voiceViewType;
    }

    public View createVoiceItemView(final BaseAdapter adapter, View convertView, int position, BaseMessage2 message) {
        ChatMessage chatMessage = MessageEntityConverter.toMessageItem(message, null);
        long myUid = MessageTransferManager.getInstance().getCurrentUid();
        // Style 4 marks rows sent by the current user and 0 marks received rows; a recycled view
        // is reused only when its msgStyle matches, otherwise a new view is created.
        int messageStyle = myUid == message.getFromUid() ? 4 : 0;

        ChatVoiceMsgView view;
        if (convertView instanceof ChatVoiceMsgView && messageStyle == ((ChatVoiceMsgView) convertView).msgStyle) {
            view = (ChatVoiceMsgView) convertView;
        } else {
            view = new ChatVoiceMsgView(getActivity(), messageStyle);
        }
        view.setMessage(chatMessage);
        bindItemView(view, myUid == message.getFromUid());
        updateStampVisibility(view, message, position, adapter);
        // Only the playing row keeps a playing state: a recycled view for it that is not yet
        // playing gets the same initSendFailedView call that refreshPlayState makes, and every
        // other row is stopped so it does not carry another message's animation.
        if (message.getMsgUuid().equalsIgnoreCase(playingMsgUuid)) {
            if (!view.isPlaying) {
                view.initSendFailedView();
            }
        } else {
            view.stopPlaying();
        }
        // Called on every bind, so a missing file can start downloading before the row is clicked.
        downloadVoice(message);
        MessageAdapter2.VoiceHolder baseHolder = new MessageAdapter2.VoiceHolder();
        baseHolder.voiceView = view;
        baseHolder.message = message;
        // position holds the view type, not the list index; refreshPlayState and
        // stopPlaybackAnimation rely on it being 2.
        baseHolder.position = voiceViewType;
        view.setTag(baseHolder);

        loadSenderInfo(view, message);
        return view;
    }

    @Override
    public void onMsgLongClick(View view) {
        if (view instanceof ChatVoiceMsgView) {
            showMessageMenu(((MessageAdapter2.BaseHolder) view.getTag()).message, voiceViewType);
        }
    }

    @Override
    public void onMsgClick(View view) {
        if (view instanceof ChatVoiceMsgView) {
            MessageAdapter2.VoiceHolder holder = (MessageAdapter2.VoiceHolder) view.getTag();
            BaseMessage2 message = holder.message;
            // Three cases: with nothing playing, this row starts without scanning other rows;
            // clicking the playing row stops it; clicking another row starts it with true, so the
            // previous row's animation is stopped during the scan.
            if (playingMsgUuid == null) {
                startPlayback(holder, false);
            } else {
                if (message.getMsgUuid().equalsIgnoreCase(playingMsgUuid)) {
                    stopPlayback(holder, true);
                } else {
                    startPlayback(holder, true);
                }
            }
        }
    }

    /**
     * Checks the path from m() first: an empty path shows a toast and returns, and a missing file
     * shows a toast and requests a download unless its key is already listed. In both cases
     * playingMsgUuid stays unchanged.
     */
    private void startPlayback(MessageAdapter2.VoiceHolder holder, boolean stopPrevious) {
        BaseMessage2 message = holder.message;
        EmojiMessage msg = (EmojiMessage) message;
        if (TextUtils.isEmpty(msg.m())) {
            //语音文件路径为空
            ToastUtils.show(getActivity(), Strings.audio_file_path_empty);
            return;
        }

        //判断文件存在
        File voiceFile = new File(msg.m());
        if (!voiceFile.exists()) {
            //语音文件下载
            ToastUtils.show(getActivity(), Strings.audio_file_path_downloading);
            if (!downloadingFiles.contains(msg.o())) {
                //如果该语音已经在下载队列中，则直接忽略
                downloadVoice(message);
            }
            return;
        } else {
            //文件存在，移出下载队列
            downloadingFiles.remove(msg.o());
        }
        // playingMsgUuid must be set before refreshPlayState so the scan recognises this row as
        // the playing one.
        playingMsgUuid = message.getMsgUuid();
        refreshPlayState(holder, stopPrevious);
        boolean audible = false;
        // Only messages from other users get status 11 and are played with audible true;
        // findNextUnplayedVoice ends the chain when the next incoming voice message already has
        // status 11.
        if (message.getFromUid() != MessageTransferManager.getInstance().getCurrentUid()) {
            message.setMsgStatus(11);
            audible = true;
        }
        MessageTransferManager.getInstance().sendVoicemail(audible, message.getMsgUuid(), msg.m(), this);
    }

    /**
     * 刷新播放控件状态
     */
    public void refreshPlayState(MessageAdapter2.VoiceHolder holder, boolean stopPrevious) {
        // Returns early once detached, since the list is reached through the activity's fragment
        // manager.
        if (getActivity() == null) {
            return;
        }
        // With a null holder or stopPrevious, the visible rows are scanned: the row matching
        // playingMsgUuid becomes the holder, and any other voice row still playing has its
        // animation stopped. Example: rows 10 to 14 visible gives len 5, so getChildAt indexes 0
        // to 4 are checked.
        if (stopPrevious || holder == null) {
            SessionFragment sessionFragment = ((SessionFragment) getActivity().getSupportFragmentManager()
                    .findFragmentById(ViewIds.list));
            if (sessionFragment != null) {
                ListView listView = (ListView) sessionFragment.rootView.findViewById(android.R.id.list);
                //获取屏幕上显示的第一个和最后一个子视图的位置
                final int visibleFirstPosition = listView.getFirstVisiblePosition();
                final int visibleLastPosition = listView.getLastVisiblePosition();
                // 遍历可见区Item
                for (int i = 0, len = visibleLastPosition - visibleFirstPosition + 1; i < len; i++) {
                    View view = listView.getChildAt(i);
                    if (view == null) {
                        continue;
                    }
                    MessageAdapter2.BaseHolder viewHolder = (MessageAdapter2.BaseHolder) view.getTag();
                    if (viewHolder == null || viewHolder.position != 2) {
                        continue;
                    }
                    BaseMessage2 msg = viewHolder.message;
                    if (msg != null && msg.getMsgUuid().equalsIgnoreCase(playingMsgUuid)) {
                        holder = (MessageAdapter2.VoiceHolder) viewHolder;
                    } else {
                        MessageAdapter2.VoiceHolder voiceHolder = (MessageAdapter2.VoiceHolder) viewHolder;
                        if (voiceHolder.voiceView.isPlaying) {
                            stopPlaybackAnimation(voiceHolder);
                        }
                    }
                }
            }
        }
        if (holder != null) {
            holder.voiceView.initSendFailedView();
        }
    }

    /**
     * With a null holder, the visible rows are searched for the one matching playingMsgUuid, so
     * callers must call this before clearing that field; if no visible row matches, nothing is
     * stopped.
     */
    public void stopPlaybackAnimation(MessageAdapter2.VoiceHolder holder) {
        if (holder == null) {//整个流程中holder为空的情况
            if (getActivity() == null) {
                return;
            }
            SessionFragment sessionFragment = ((SessionFragment) getActivity().getSupportFragmentManager()
                    .findFragmentById(ViewIds.list));
            if (sessionFragment == null || sessionFragment.rootView == null) {
                return;
            }
            ListView listView = (ListView) sessionFragment.rootView.findViewById(android.R.id.list);
            //获取屏幕上显示的第一个和最后一个子视图的位置
            final int visibleFirstPosition = listView.getFirstVisiblePosition();
            final int visibleLastPosition = listView.getLastVisiblePosition();
            // 遍历可见区Item
            for (int i = 0, len = visibleLastPosition - visibleFirstPosition + 1; i < len; i++) {
                View view = listView.getChildAt(i);
                if (view == null) {
                    continue;
                }
                MessageAdapter2.BaseHolder viewHolder = (MessageAdapter2.BaseHolder) view.getTag();
                if (viewHolder == null || viewHolder.position != 2) {
                    continue;
                }
                BaseMessage2 msg = viewHolder.message;
                if (msg != null && msg.getMsgUuid().equalsIgnoreCase(playingMsgUuid)) {
                    holder = (MessageAdapter2.VoiceHolder) viewHolder;
                }
            }
        }
        if (holder != null) {
            holder.voiceView.stopPlaying();
        }
    }

    /**
     * 检查语音文件是否存在，不存在则重新下载
     */
    public void downloadVoice(BaseMessage2 message) {
        // The local path is built from the file name of the key o() inside IMManager's file
        // directory 2, and download type 4 is requested when that file is absent.
        EmojiMessage msg = (EmojiMessage) message;
        String voiceCdnKey = msg.o();
        String downloadPath = FileUtils2.buildPath(IMManager.getInstance().getFileDir(2),
                FileUtils2.getFileName(voiceCdnKey));
        File file = new File(downloadPath);
        // Removing the key first and adding it back only when a download starts keeps this call
        // from listing the key twice, and drops it once the file exists.
        downloadingFiles.remove(msg.o());
        if (!file.exists()) {
            ChatLogger.error("VoiceMessageFragment.checkVoiceFileExist,没有音频文件，重新下载");
            // An empty key skips the request, so nothing is listed for it.
            if (!TextUtils.isEmpty(msg.o())) {
                IMManager.getInstance().downloadFile((MediaMessage) message, voiceCdnKey, downloadPath, 4);
                downloadingFiles.add(msg.o());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ChatLogger.info("VoiceMessageFragment .onDestroyView");
        // Only while playing: stops the voice mail and restores the speaker route; routing
        // exceptions are logged and reported instead of thrown.
        if (!TextUtils.isEmpty(playingMsgUuid)) {
            IMManager.getInstance().stopPlayVoiceMail();
            try {
                switchAudioRoute(true, false);
            } catch (Exception e) {
                ChatLogger.error("VoiceMessageFragment.onDestroyView, setSpeakerphone ex," +
                        "ex=" + e.toString());
                MonitorStatistics.reportException("imkit", "VoiceMessageFragment::onDestroyView", e);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created on attach and released in onDetach, so it is null while detached;
        // switchAudioRoute checks for that.
        screenWakeHelper = new PopupHelper(activity);
    }

    @Override
    public void onDetach() {
        screenWakeHelper.c();
        screenWakeHelper = null;
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onResume registers with sensorManager, so it relies on these services being fetched here
        // first.
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    @Override
    public void onResume() {
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Leaving the screen unregisters the sensor and stops any playing message, which also
        // restores the speaker route.
        sensorManager.unregisterListener(this, proximitySensor);
        if (!TextUtils.isEmpty(playingMsgUuid)) {
            stopPlayback(null, true);
        }
        super.onPause();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Reacts only while a message is playing.
        if (isUnreadSupported() &&
                event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            try {
                float distance = event.values[0];
                // Near means a reading in [0, SENSOR_DISTANCE) that is also below the sensor's
                // maximum range; near selects the earpiece, far the speaker. Example: a reading of
                // 0 with a maximum range of 5 is near, so switchAudioRoute(false, true) runs; a
                // reading of 5 is far and turns the speaker back on with a toast.
                boolean isSpeakerphone = distance >= 0.0f && distance < SENSOR_DISTANCE &&
                        distance < proximitySensor.getMaximumRange();
                switchAudioRoute(!isSpeakerphone, true);
            } catch (Exception e) {
                MonitorStatistics.reportException("imkit", "VoiceMessageFragment::onSensorChanged", e);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * true restores the saved music volume, sets MODE_NORMAL and may show a toast at the top;
     * false sets MODE_IN_CALL, saves the current music volume and sets it to four fifths of the
     * maximum. Example: a maximum of 15 gives 15 * 4 / 5 = 12 with integer division. Both paths
     * then tell IMManager the chosen route.
     */
    private void switchAudioRoute(boolean isSpeakerphone, boolean showTips) {
        if (isSpeakerphone) {
            if (savedStreamVolume != -1) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedStreamVolume,
                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                savedStreamVolume = -1;
            }
            audioManager.setMode(AudioManager.MODE_NORMAL);
            // The toast appears only while playing, when the caller asks for it and the fragment
            // is attached; stopPlayback and onDestroyView pass false to stay silent.
            if (isUnreadSupported() && showTips && getActivity() != null) {
                CustomToast.make(getActivity(), getString(Strings.voice_speakerphone_on), -1)
                        .setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL).show();
            }

            if (screenWakeHelper != null) {
                screenWakeHelper.b();
            }
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            savedStreamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 4 / 5,
                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            if (screenWakeHelper != null) {
                screenWakeHelper.a();
            }
        }
        IMManager.getInstance().switchSpeaker(isSpeakerphone, false);
    }

    /**
     * True whenever playingMsgUuid is non-empty, that is while a message is playing.
     */
    private boolean isUnreadSupported() {
        return !TextUtils.isEmpty(playingMsgUuid);
    }

    /**
     * 停止播放当前语音消息
     */
    public void stopPlayback(MessageAdapter2.VoiceHolder holder, boolean stopPvt) {
        // stopPvt false is passed from the completion and error paths, which skip the
        // stopPlayVoiceMail call.
        if (stopPvt) {
            IMManager.getInstance().stopPlayVoiceMail();
        }
        try {
            switchAudioRoute(true, false);
        } catch (Exception e) {
            ChatLogger.error("VoiceMessageFragment.playVoiceMail.onCompletion, setSpeakerphone ex,ex=" + e.toString());
            MonitorStatistics.reportException("imkit", "VoiceMessageFragment::stopPlayVoice", e);
        }
        // Must run before playingMsgUuid is cleared, because a null holder is resolved by matching
        // that uuid.
        stopPlaybackAnimation(holder);
        playingMsgUuid = null;
    }

    /**
     * 播放下一条语音消息
     */
    private void playNextVoice() {
        // Runs the same path and file checks as startPlayback, but on failure calls stopPlayback
        // so the finished message's state is cleared; with no next message, playback simply stops.
        if (getActivity() == null) {
            return;
        }
        EmojiMessage msg = findNextUnplayedVoice();
        if (msg != null) {
            if (TextUtils.isEmpty(msg.m())) {
                //语音文件路径为空
                ToastUtils.show(getActivity(), Strings.audio_file_path_empty);
                stopPlayback(null, false);
                return;
            }
            //判断文件存在
            File voiceFile = new File(msg.m());
            if (!voiceFile.exists()) {
                //语音文件下载
                ToastUtils.show(getActivity(), Strings.audio_file_path_downloading);
                if (!downloadingFiles.contains(msg.o())) {
                    //如果该语音已经在下载队列中，则直接忽略
                    downloadVoice(msg);
                }
                stopPlayback(null, false);
                return;
            } else {
                //文件存在，移出下载队列
                downloadingFiles.remove(msg.o());
            }
            // refreshPlayState(null, true) then finds the new row if it is visible and stops the
            // previous row's animation.
            playingMsgUuid = msg.getMsgUuid();
            refreshPlayState(null, true);
            boolean audible = false;
            if (msg.getFromUid() != MessageTransferManager.getInstance().getCurrentUid()) {
                msg.setMsgStatus(11);
                audible = true;
            }
            MessageTransferManager.getInstance().sendVoicemail(audible, msg.getMsgUuid(), msg.m(), this);
        } else {
            stopPlayback(null, false);
        }
    }

    /**
     * 查找下一条语音消息
     */
    private EmojiMessage findNextUnplayedVoice() {
        // Searches the session's full message list, not only visible rows. If the current message
        // was sent by this user, null is returned. Otherwise the first later message of type 2
        // from another user is returned, unless its status is 11, which also gives null. Example:
        // current at index 3, index 4 an own voice message, index 5 an incoming voice message with
        // status 0, so index 5 is returned.
        if (getActivity() == null) {
            return null;
        }
        EmojiMessage msg = null;
        SessionFragment sessionFragment = ((SessionFragment) getActivity().getSupportFragmentManager()
                .findFragmentById(ViewIds.list));
        if (sessionFragment != null) {
            List<BaseMessage2> list = sessionFragment.getMessages();
            int currentIndex = -1;
            for (int i = 0, len = list.size(); i < len; i++) {
                BaseMessage2 message2 = list.get(i);
                if (message2.getMsgUuid().equalsIgnoreCase(playingMsgUuid)) {
                    currentIndex = i;
                    //查找到当前播放的消息
                    if (message2.getFromUid() == MessageTransferManager.getInstance().getCurrentUid()) {
                        //停止当前播放
                        break;
                    }

                    //查找下一条语音消息
                    for (int j = currentIndex + 1; j < list.size(); j++) {
                        BaseMessage2 nextMsg = list.get(j);
                        if (nextMsg.getMsgType() == 2 &&
                                nextMsg.getFromUid() != MessageTransferManager.getInstance().getCurrentUid()) {
                            if (nextMsg.getMsgStatus() != 11) {
                                msg = (EmojiMessage) nextMsg;
                            }
                            break;
                        }
                    }
                    break;
                }
            }
        }
        return msg;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Once the player is prepared, the visible rows are scanned again so the playing row shows
        // its state.
        refreshPlayState(null, true);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Clears the playing state and route before the toast; the toast needs an attached
        // activity.
        stopPlayback(null, false);
        if (getActivity() != null) {
            ToastUtils.show(getActivity(), Strings.play_audio_exception);
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Each completion starts the next candidate, so consecutive incoming clips play in
        // sequence until findNextUnplayedVoice returns null.
        playNextVoice();
    }

}
