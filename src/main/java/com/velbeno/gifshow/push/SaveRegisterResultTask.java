/*
 * Saves a successful registration on the worker thread. It stores the token under the channel's
 * name, records the current time as that channel's last register time, and saves the response's
 * interval. registerChannel uses that single interval to throttle every channel. Each map is read,
 * updated and written back whole as JSON, and tasks on the single worker thread run one at a time,
 * so these steps do not interleave with each other.
 */
package com.velbeno.gifshow.push;

import com.google.gson.Gson;
import com.velbeno.gifshow.push.model.PushRegisterResponse;

import java.util.Map;

final class SaveRegisterResultTask implements Runnable {
    private final PushManager manager;
    private final PushChannel channel;
    private final String token;
    private final PushRegisterResponse response;

    SaveRegisterResultTask(PushManager manager, PushChannel channel, String token, PushRegisterResponse response) {
        this.manager = manager;
        this.channel = channel;
        this.token = token;
        this.response = response;
    }

    @Override
    public final void run() {
        String channelName = channel.mName;
        Map<String, String> providerTokens = manager.getStorage().getProviderTokens();
        providerTokens.put(channelName, token);
        manager.getStorage().setString("push_register_provider_tokens", (new Gson()).toJson(providerTokens));
        Long registerTime = System.currentTimeMillis();
        Map<String, Long> lastRegisterTime = manager.getStorage().getLastRegisterTimes();
        lastRegisterTime.put(channelName, registerTime);
        manager.getStorage().setString("last_push_register_time", (new Gson()).toJson(lastRegisterTime));
        manager.getStorage().setString("push_register_interval_string", String.valueOf(response.mPushRegisterInterval));
    }
}
