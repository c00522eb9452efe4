/*
 * Supplies ZtCommonInfo's client fields from Azeroth's common parameters and its connectivity
 * helpers. Numeric fields fall back to -1 when a lookup or parse throws. Latitude and longitude
 * are always reported as "0.0".
 */
package com.kwai.chat.sdk;

import com.kwai.chat.kwailink.data.ZtCommonInfo;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.chat.sdk.utils.IpAddressUtils;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.device.ConnectivityUtils;

/**
 * Fills the ZtCommonInfo fields by reading Azeroth common params on every call, so later
 * changes to those params show up here.
 */
public final class AzerothCommonInfo extends ZtCommonInfo {

    @Override
    public final String getKpn() {
        return Azeroth.get().getCommonParams().getProductName();
    }

    @Override
    public final String getKpf() {
        return Azeroth.get().getCommonParams().getPlatform();
    }

    @Override
    public final long getUid() {
        // -1 stands for an unknown user. A missing, empty or non-numeric user ID ends in the
        // catch, so "abc" gives -1 while "12345" gives 12345.
        long uid = -1;
        try {
            uid = Long.parseLong(Azeroth.get().getCommonParams().getUserId());
        } catch (Exception e) {
            //ignore
        }
        return uid;
    }

    @Override
    public final String getDid() {
        return Azeroth.get().getCommonParams().getDeviceId();
    }

    @Override
    public final long getClientIp() {
        // -1 when the address cannot be fetched or converted; any exception from either call is
        // swallowed.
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
        return Azeroth.get().getCommonParams().getAppVersion();
    }

    @Override
    public final String getVer() {
        return Azeroth.get().getCommonParams().getVersion();
    }

    @Override
    public final String getLat() {
        // The fetched params are discarded, and the result never depends on them.
        Azeroth.get().getCommonParams();
        return "0.0";
    }

    @Override
    public final String getLon() {
        Azeroth.get().getCommonParams();
        return "0.0";
    }

    @Override
    public final String getMod() {
        return Azeroth.get().getCommonParams().getDeviceModel();
    }

    @Override
    public final String getNet() {
        // Unlike the other getters, this reads the Application held by the KwaiSignalManager
        // singleton rather than Azeroth's common params.
        return ConnectivityUtils.getNetworkType(KwaiSignalManager.getInstance().getApplication());
    }

    @Override
    public final String getSys() {
        return Azeroth.get().getCommonParams().getOsVersion();
    }

    @Override
    public final String getC() {
        return Azeroth.get().getCommonParams().getChannel();
    }

    @Override
    public final String getLanguage() {
        return Azeroth.get().getCommonParams().getLanguage();
    }

    @Override
    public final String getCountryCode() {
        return Azeroth.get().getCommonParams().getCountryIso();
    }
}
