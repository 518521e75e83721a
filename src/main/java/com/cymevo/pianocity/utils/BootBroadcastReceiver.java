package com.cymevo.pianocity.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.cymevo.pianocity.services.EventNotifcations;

/**
 * On boot starts the EventNotifcations service, holding a wake lock until the service calls
 * completeWakefulIntent.
 */
public class BootBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        startWakefulService(context, new Intent(context, EventNotifcations.class));
    }
}
