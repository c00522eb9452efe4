/*
 * Holds fallback server settings (backup IPs, one backup host and a port list) built through
 * chainable setters and turned into ServerProfile entries on request. Instances travel as a
 * Parcelable, so writeToParcel and readFromParcel must keep the same field order: IP list, host,
 * then port count followed by the ports.
 */
package com.kwai.chat.kwailink.config;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.kwai.chat.kwailink.session.ServerProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * KwaiLink默认的一些数据
 */
public class KwaiLinkDefaultServerInfo implements Parcelable {
    /**
     * Final, so readFromParcel fills this same list; null or empty strings are never added by
     * addDefaultBackupIp.
     */
    private final List<String> defaultBackupIpList = new ArrayList<>();

    //default backup host, 兜底的域名
    private String defaultBackupHost;

    //默认的端口
    private int[] portArray;

    public KwaiLinkDefaultServerInfo() {
    }

    private KwaiLinkDefaultServerInfo(Parcel in) {
        readFromParcel(in);
    }

    public KwaiLinkDefaultServerInfo addDefaultBackupIp(String ip) {
        if (!TextUtils.isEmpty(ip)) {
            defaultBackupIpList.add(ip);
        }
        return this;
    }

    public KwaiLinkDefaultServerInfo setDefaultBackupHost(String host) {
        defaultBackupHost = host;
        return this;
    }

    /**
     * False whenever no backup host is set, even if host is also null or empty.
     */
    public boolean isDefaultBackupHost(String host) {
        return !TextUtils.isEmpty(defaultBackupHost) && defaultBackupHost.equals(host);
    }

    public ServerProfile getDefaultBackupHostServerProfile() {
        // Returns null when no host is set, so callers must check before use.
        if (!TextUtils.isEmpty(defaultBackupHost)) {
            return new ServerProfile(defaultBackupHost, 0, 1, 4);
        }
        return null;
    }

    public KwaiLinkDefaultServerInfo setPortArray(final int[] portArray) {
        this.portArray = portArray;
        return this;
    }

    public int[] getPortArray() {
        // A null or empty array falls back to 443, 80, 14000; otherwise the stored array itself is
        // returned, so changes to it change this object.
        return (portArray != null && portArray.length > 0) ? portArray : (new int[]
                {
                        443, 80, 14000
                });
    }

    public List<ServerProfile> getDefaultBackupIpServerProfileList() {

        // Returns null, not an empty list, when no backup IP was added.
        List<ServerProfile> defaultBackupIpServerProfileList = null;
        if (!defaultBackupIpList.isEmpty()) {
            defaultBackupIpServerProfileList = new ArrayList<>(defaultBackupIpList.size());
            for (int i = 0; i < defaultBackupIpList.size(); i++) {
                defaultBackupIpServerProfileList.add(new ServerProfile(defaultBackupIpList.get(i), 0,
                        1, 5));
            }
        }
        return defaultBackupIpServerProfileList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeStringList(defaultBackupIpList);
        out.writeString(defaultBackupHost);
        // The length is written first so readFromParcel can size its array before readIntArray
        // fills it; 0 stands for no ports.
        if (portArray != null && portArray.length > 0) {
            out.writeInt(portArray.length);
            out.writeIntArray(portArray);
        } else {
            out.writeInt(0);
        }
    }

    public void readFromParcel(Parcel in) {
        in.readStringList(defaultBackupIpList);
        defaultBackupHost = in.readString();
        int length = in.readInt();
        // With length 0 portArray keeps its previous value (null on a fresh instance), and
        // getPortArray then supplies the defaults.
        if (length > 0) {
            portArray = new int[length];
            in.readIntArray(portArray);
        }
    }

    /**
     * Required by the Parcelable contract; createFromParcel goes through the private constructor
     * into readFromParcel.
     */
    public static final Creator<KwaiLinkDefaultServerInfo> CREATOR = new
            Creator<KwaiLinkDefaultServerInfo>() {
                @Override
                public KwaiLinkDefaultServerInfo createFromParcel(Parcel source) {
                    return new KwaiLinkDefaultServerInfo(source);
                }

                @Override
                public KwaiLinkDefaultServerInfo[] newArray(int size) {
                    return new KwaiLinkDefaultServerInfo[size];
                }
            };

}
