/*
 * Checks whether hosts are reachable by timing InetAddress.isReachable calls one after another,
 * each with a ten-second timeout. It returns the mean time in milliseconds over the hosts that
 * answered, or -1.
 */
package com.kwai.chat.kwailink.utils;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;

import java.io.IOException;
import java.net.InetAddress;

public class NetworkUtils {
	private static final int PING_TIME_OUT = 10 * 1000;
	private static final long PING_FAIL_VALUE = -1;
	
	public static long ping(String ... addresses) {
		boolean isArrived = false;
		int times = addresses.length;
		int count = 0;

		if (times == 0) {
			return PING_FAIL_VALUE;
		}
		
		long totalPingTime = 0;
		for (String add : addresses) {
			KwaiLinkLog.i(NetworkUtils.class.getSimpleName(), "ping address" + add);
			try {
				long start = System.currentTimeMillis();
				isArrived = InetAddress.getByName(add).isReachable(PING_TIME_OUT);
				KwaiLinkLog.i(NetworkUtils.class.getSimpleName(), "isArrived = " + isArrived);
				if (isArrived) {
					long pingTime = System.currentTimeMillis() - start;
					totalPingTime += pingTime;
					count++;
				}
			} catch (IOException e) {
				// An IOException, including an unknown host, skips just this address; any other
				// exception ends the whole call with -1.
				MyLog.e(e);
			} catch (Exception e) {
				MyLog.e(e);
				return PING_FAIL_VALUE;
			}
		}
		
		if (count <= 0) {
			return PING_FAIL_VALUE;
		} else {
			// Integer division, so 30 and 45 ms average to 37.
			return totalPingTime / count;
		}
	}
	
}
