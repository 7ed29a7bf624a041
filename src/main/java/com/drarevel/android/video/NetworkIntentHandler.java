/*
 * Answers a rate request by checking the active network, telling the view whether it is on a
 * non-Wi-Fi connection and emitting a mobile-data start or stop event. Every other intent is
 * declined with false. A behavior subject keeps the latest network event, so a new subscriber gets
 * it at once.
 */
package com.drarevel.android.video;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drarevel.android.video.events.PlayerEvent;
import com.drarevel.android.video.intents.PlayerIntent;

public class NetworkIntentHandler implements PlayerIntentHandler {

    private rx.subjects.BehaviorSubject<PlayerEvent> eventSubject;

    public NetworkIntentHandler() {
        eventSubject = rx.subjects.BehaviorSubject.create();
    }

    @Override
    public boolean handleIntent(PlayerView view, PlayerIntent intent) {

        if (intent == PlayerIntent.Actions.rateRequest) {
            ConnectivityManager cm = (ConnectivityManager) view.getContext().
                    getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting();

            boolean isWiFi = activeNetwork != null &&
                    activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
            // Any connected or connecting network that is not Wi-Fi counts as cellular, and with
            // no active network the result is false.
            boolean isCellular = isConnected && !isWiFi;

            view.setIsCellular(isCellular);
            eventSubject.onNext(isCellular ?
                PlayerEvent.Constants.mobileDataStart : PlayerEvent.Constants.mobileDataStop);
            return true;
        }
        return false;
    }

    @Override
    public rx.Observable<PlayerEvent> events() {
        return eventSubject.asObservable();
    }
}
