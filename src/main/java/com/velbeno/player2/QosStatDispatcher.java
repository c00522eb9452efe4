package com.velbeno.player2;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Forwards each IjkMediaPlayer QoS statistics JSON object to every listener in the controller's
 * qosStatListeners map.
 */
final class QosStatDispatcher implements IMediaPlayer.OnQosStatListener {
	private final PlayerController controller;

	QosStatDispatcher(PlayerController controller) {
		this.controller = controller;
	}

	@Override
	public final void onQosStat(IMediaPlayer mp, JSONObject qos) {
		for (IMediaPlayer.OnQosStatListener item : controller.qosStatListeners.values()) {
			// Every listener receives the same JSONObject instance.
			item.onQosStat(mp, qos);
		}
	}
}
