/*
 * Value object for one server address, with a JSON round trip. toJSONObject writes ip, port,
 * protocol and type, and writes proxyIp and proxyPort only when a proxy IP is set; the String
 * constructor reads the same keys back. Equality uses IP, port and protocol and ignores type and
 * proxy, so the same server found through different sources compares equal. isValid only checks
 * that the IP is non-empty.
 */
package com.kwai.chat.kwailink.session;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * One link server to try: address, port, protocol (1 = TCP) and where it came from (serverType:
 * 1 optimum, 3 recently used, 4 backup host, 5 backup IP), and an optional proxy.
 */
public class ServerProfile {

    public static final int PROTOCOL_TCP = 1;

    /**
     * The default is "" so that a profile built with no arguments reports isValid as false.
     */
    private String serverIP = "";
    private int serverPort;
    private int protocol = PROTOCOL_TCP;
    private int serverType;
    private String proxyIP;
    private int proxyPort;

    public ServerProfile() {
    }

    public ServerProfile(String serverIP, int serverPort, int protocol, int serverType) {
        this.serverIP = serverIP;
        this.serverPort = serverPort;
        this.protocol = protocol;
        this.serverType = serverType;
    }

    /** Reads the form toJSONString writes. */
    public ServerProfile(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            serverIP = json.optString("ip");
            serverPort = json.optInt("port");
            // A missing protocol defaults to TCP, and a missing port or type reads as 0. Passing
            // null as the proxy fallback keeps an absent proxy distinct from an empty one.
            protocol = json.optInt("protocol", PROTOCOL_TCP);
            serverType = json.optInt("type");
            proxyIP = json.optString("proxyIp", null);
            proxyPort = json.optInt("proxyPort");
        } catch (Exception e) {
            // A string that is not valid JSON gives an invalid profile with every other field at
            // its default.
            serverIP = "";
        }
    }

    public String getServerIP() { return serverIP; }
    public void setServerIP(String serverIP) { this.serverIP = serverIP; }
    public int getServerPort() { return serverPort; }
    public void setServerPort(int serverPort) { this.serverPort = serverPort; }
    public int getProtocol() { return protocol; }
    public int getServerType() { return serverType; }
    public String getProxyIP() { return proxyIP; }
    public int getPorxyPort() { return proxyPort; }

    public boolean isValid() {
        return !TextUtils.isEmpty(serverIP);
    }

    public String toJSONString() {
        return toJSONObject().toString();
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("ip", serverIP);
            json.put("port", serverPort);
            json.put("protocol", protocol);
            json.put("type", serverType);
            // The proxy port is written only together with a proxy IP, so a port without an IP
            // does not survive a round trip.
            if (proxyIP != null) {
                json.put("proxyIp", proxyIP);
                json.put("proxyPort", proxyPort);
            }
        } catch (Exception ignored) {
        }
        return json;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ServerProfile)) {
            return false;
        }
        ServerProfile other = (ServerProfile) o;
        // TextUtils.equals treats two null IPs as equal; type and proxy do not take part in
        // equality.
        return TextUtils.equals(serverIP, other.serverIP) && serverPort == other.serverPort
                && protocol == other.protocol;
    }

    @Override
    public int hashCode() {
        // Protocol is left out of the hash but used in equals; equal profiles still get equal
        // hashes. For example, IP "a" and port 80 give "a".hashCode() * 31 + 80.
        return (serverIP == null ? 0 : serverIP.hashCode()) * 31 + serverPort;
    }

    @Override
    public String toString() {
        return "ServerProfile[" + serverIP + ":" + serverPort + ", protocol=" + protocol + ", type=" + serverType + "]";
    }
}
