/*
 * Listens for broadcasts and, whenever the device reports a connected network, asks the shared
 * KSSmartDns instance to re-read the current network id.
 */
package com.kwai.video.smartdns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kwai.video.smartdns.network.NetworkUtils2;

public class ConnectivityReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    // Network is present and connected
    boolean isAvailable = NetworkUtils2.isNetworkConnected(context);

    if (isAvailable) {
      KSSmartDns.getInstance().refreshNetworkId(context);
    }
  }
}
