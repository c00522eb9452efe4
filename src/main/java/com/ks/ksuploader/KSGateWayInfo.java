/*
 * Holds one gateway's protocol code, host name or IP, and port; KSUploader passes an array of
 * these to the native setup call.
 */
package com.ks.ksuploader;

public class KSGateWayInfo {
    /**
     * 使用KTP协议
     */
    public static final int KSUploaderProtocol_KTP = 0;
    /**
     * 使用TCP协议
     */
    public static final int KSUploaderProtocol_TCP = 1;
	/**
	 * protocol takes KSUploaderProtocol_KTP or KSUploaderProtocol_TCP.
	 */
	public KSGateWayInfo(int proto, String ip, int port)
	{
		// proto is stored without a range check, so any int is kept as given.
		this.protocol = proto;
		this.ip = ip;
		this.port = port;
	}
    /**
     * 网关代理的协议
     */
    public int protocol;
    /**
     * 网关代理的域名或IP
     */
    public String ip;
    /**
     * 网关代理的端口
     */
    public int port;
}
