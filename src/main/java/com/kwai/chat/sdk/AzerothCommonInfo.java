package com.kwai.chat.sdk;

import com.kwai.chat.kwailink.data.ZtCommonInfo;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.chat.sdk.utils.IpAddressUtils;
import com.kwai.middleware.azeroth.AzerothClient;
import com.kwai.middleware.azeroth.device.ConnectivityUtils;

/**
 * Fills the ZtCommonInfo fields by reading AzerothClient common params on every call, so later
 * changes to those params show up here.
 */
public final class AzerothCommonInfo extends ZtCommonInfo {

    @Override
    public final String getKpn() {
        return AzerothClient.getInstance().getCommonParams().getProductName();
    }

    @Override
    public final String getKpf() {
        return AzerothClient.getInstance().getCommonParams().getPlatform();
    }

    @Override
    public final long getUid() {
        // Stays -1 when the user id is missing or is not a number.
        long uid = -1;
        try {
            uid = Long.parseLong(AzerothClient.getInstance().getCommonParams().getUserId());
        } catch (Exception e) {
            //ignore
        }
        return uid;
    }

    @Override
    public final String getDid() {
        return AzerothClient.getInstance().getCommonParams().getDeviceId();
    }

    @Override
    public final long getClientIp() {
        // Stays -1 whenever the address lookup or its conversion throws.
        long clientIp = -1;
        try {
            clientIp = IpAddressUtils.ipToInt(ConnectivityUtils.getIpAddress());
        } catch (Exception e) {
            //ignore
        }
        return clientIp;
    }

    @Override
    public final String getAppVer() {
        return AzerothClient.getInstance().getCommonParams().getAppVersion();
    }

    @Override
    public final String getVer() {
        return AzerothClient.getInstance().getCommonParams().getVersion();
    }

    @Override
    public final String getLat() {
        // The params result is unused, and latitude is always "0.0".
        AzerothClient.getInstance().getCommonParams();
        return "0.0";
    }

    @Override
    public final String getLon() {
        // The params result is unused, and longitude is always "0.0".
        AzerothClient.getInstance().getCommonParams();
        return "0.0";
    }

    @Override
    public final String getMod() {
        return AzerothClient.getInstance().getCommonParams().getDeviceModel();
    }

    @Override
    public final String getNet() {
        // Needs KwaiSignalManager to already hold an application.
        return ConnectivityUtils.getNetworkType(KwaiSignalManager.getInstance().getApplication());
    }

    @Override
    public final String getSys() {
        return AzerothClient.getInstance().getCommonParams().getOsVersion();
    }

    @Override
    public final String getC() {
        return AzerothClient.getInstance().getCommonParams().getChannel();
    }

    @Override
    public final String getLanguage() {
        return AzerothClient.getInstance().getCommonParams().getLanguage();
    }

    @Override
    public final String getCountryCode() {
        return AzerothClient.getInstance().getCommonParams().getLanguage();
    }
}
