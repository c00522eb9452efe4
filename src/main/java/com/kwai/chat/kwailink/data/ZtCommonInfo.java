package com.kwai.chat.kwailink.data;

/**
 * Common client facts the link reports with its packets (product, platform, user, device,
 * network, place, language).
 */
public abstract class ZtCommonInfo {
    public abstract String getKpn();
    public abstract String getKpf();
    public abstract long getUid();
    public abstract String getDid();
    public abstract long getClientIp();
    public abstract String getAppVer();
    public abstract String getVer();
    public abstract String getLat();
    public abstract String getLon();
    public abstract String getMod();
    public abstract String getNet();
    public abstract String getSys();
    public abstract String getC();
    public abstract String getLanguage();
    public abstract String getCountryCode();
}
