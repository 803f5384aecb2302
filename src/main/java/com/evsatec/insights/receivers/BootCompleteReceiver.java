package com.evsatec.insights.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evsatec.insights.service.NetworkIntentService;

public class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Alarms don't survive a reboot, so the repeating send is set again.
        NetworkIntentService.schedule(context);
    }
}
