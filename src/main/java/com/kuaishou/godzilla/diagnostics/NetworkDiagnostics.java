/*
 * Carries a network diagnosis request and its results to and from native code. A caller fills a
 * DiagnosticsConfig with host lists and traceroute and ping limits, and resolve hands it to a
 * native method that returns a DiagnosticResult of per-host timing records and traceroute records.
 * The nested classes are public-field holders whose constructors set every field in one call, and
 * whose toString methods only format them. Building a NetworkDiagnostics calls
 * Godzilla.initialize(null) whenever Godzilla.isInitialized() is false, so that check has run
 * before any resolve call on the instance.
 */
package com.kuaishou.godzilla.diagnostics;

import com.kuaishou.godzilla.Godzilla;

import java.util.ArrayList;
import java.util.List;

public class NetworkDiagnostics {

    /**
     * Holds one result list for each host group of DiagnosticsConfig: public, private and
     * traceroute. The constructor stores the given list references as they are.
     */
    public static class DiagnosticResult {
        public List<DiagnosticsHostInfo> publicHostResults;
        public List<DiagnosticsHostInfo> privateHostResults;
        public List<TracerouteInfo> tracerouteHostResults;
        public DiagnosticResult(List<DiagnosticsHostInfo> publicResultList,
                                List<DiagnosticsHostInfo> privateResultList,
                                List<TracerouteInfo> tracerouteResultList) {
            this.publicHostResults = publicResultList;
            this.privateHostResults = privateResultList;
            this.tracerouteHostResults = tracerouteResultList;
        }

        /**
         * Each group prints as a bracketed block with one line per element in the form "host :
         * (...)", where the bracketed part comes from the element's own toString. Every entry,
         * including the last, ends with a comma, a newline and a tab, and an empty list prints
         * only the brackets.
         */
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("DiagnosticResult: {\n");
            stringBuilder.append("publicHostResults : [\n\t");
            for (DiagnosticsHostInfo diagnosticsHostInfo : this.publicHostResults)
                stringBuilder.append(diagnosticsHostInfo.host + " : " + diagnosticsHostInfo.toString() + ",\n\t");
            stringBuilder.append("]\n");
            stringBuilder.append("privateHostResults : [\n\t");
            for (DiagnosticsHostInfo diagnosticsHostInfo : this.privateHostResults)
                stringBuilder.append(diagnosticsHostInfo.host + " : " + diagnosticsHostInfo.toString() + ",\n\t");
            stringBuilder.append("]\n");
            stringBuilder.append("tracerouteHostResults : [\n\t");
            for (TracerouteInfo tracerouteInfo : this.tracerouteHostResults)
                stringBuilder.append(tracerouteInfo.host + " : " + tracerouteInfo.toString() + ",\n\t");
            stringBuilder.append("]\n");
            stringBuilder.append("}");
            return stringBuilder.toString();
        }
    }

    /**
     * Input for resolve. The three host lists start empty rather than null, so a config with no
     * hosts added still carries empty lists. The numeric fields start at Java's default of 0, and
     * nothing in Java checks them.
     */
    public static class DiagnosticsConfig {
        public int tracerouteHopCount;
        public long tracerouteHopTimeoutMs;
        public long tracerouteIntervalMs;
        public int tracerouteRetryPerHop;
        public long pingTimeoutMs;
        public List<String> publicHostList = new ArrayList<>();
        public List<String> privateHostList = new ArrayList<>();
        public List<String> tracerouteHostList = new ArrayList<>();
    }

    /**
     * Result for one host. The only constructor overwrites every field, so the -1 and false
     * initializers are never visible on a constructed object.
     */
    public static class DiagnosticsHostInfo {
        /**
         * Same -1 value that the duration and ttl fields start with; nothing in this class
         * compares against it.
         */
        public static final long TIMEOUT = -1;
        public String host;
        public String ip;
        public boolean needDnsResolve = false;
        public long dnsResolveDurationMs = -1;
        public long pingDurationMs = -1;
        public int ttl = -1;
        public DiagnosticsHostInfo(String host, String ip, boolean needDnsResolve, long dnsResolveDurationMs, long pingDurationMs, int ttl) {
            this.host = host;
            this.ip = ip;
            this.needDnsResolve = needDnsResolve;
            this.dnsResolveDurationMs = dnsResolveDurationMs;
            this.pingDurationMs = pingDurationMs;
            this.ttl = ttl;
        }

        /**
         * Both durations are printed with "ms" right after the number, so a value of -1 shows as
         * "-1ms".
         */
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("(host: ");
            stringBuilder.append(this.host);
            stringBuilder.append(", ip: ");
            stringBuilder.append(this.ip);
            stringBuilder.append(", pingDurationMs: ");
            stringBuilder.append(this.pingDurationMs);
            stringBuilder.append("ms, dnsResolveDurationMs: ");
            stringBuilder.append(this.dnsResolveDurationMs);
            stringBuilder.append("ms, needDnsResolve: ");
            stringBuilder.append(this.needDnsResolve);
            stringBuilder.append(", ttl: " + ttl + ")");
            return stringBuilder.toString();
        }
    }

    /**
     * Traceroute result for one target, with one DiagnosticsHostInfo per hop in nodes. The
     * constructor takes resolved before needDnsResolve, the reverse of the field order.
     */
    public static class TracerouteInfo {
        public static final long TIMEOUT = -1;
        public String host;
        public String ip;
        public boolean needDnsResolve;
        public boolean resolved;
        public long durationMs;
        public long dnsResolveDurationMs;
        public List<DiagnosticsHostInfo> nodes;
        public TracerouteInfo(String host, String ip, boolean resolved, boolean needDnsResolve, long dnsResolveDurationMs, long durationMs, List<DiagnosticsHostInfo> nodes) {
            this.host = host;
            this.ip = ip;
            this.resolved = resolved;
            this.needDnsResolve = needDnsResolve;
            this.dnsResolveDurationMs = dnsResolveDurationMs;
            this.durationMs = durationMs;
            this.nodes = nodes;
        }

        /**
         * nodes goes through StringBuilder.append(Object), so it uses the list's toString and
         * therefore each node's DiagnosticsHostInfo.toString. A null list prints as "null".
         */
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("(host: ");
            stringBuilder.append(this.host);
            stringBuilder.append(", ip: ");
            stringBuilder.append(this.ip);
            stringBuilder.append(", duration: ");
            stringBuilder.append(this.durationMs);
            stringBuilder.append("ms, dnsResolveDurationMs: ");
            stringBuilder.append(this.dnsResolveDurationMs);
            stringBuilder.append("ms, needDnsResolve: ");
            stringBuilder.append(this.needDnsResolve);
            stringBuilder.append(", resolved: ");
            stringBuilder.append(this.resolved);
            stringBuilder.append(", nodes: ");
            stringBuilder.append(this.nodes);
            stringBuilder.append(")");
            return stringBuilder.toString();
        }
    }

    public NetworkDiagnostics() {
        if (!Godzilla.isInitialized())
            Godzilla.initialize(null);
    }

    /**
     * A null config returns null without any native call. Otherwise the native result is returned
     * directly, with no checks in Java.
     */
    public DiagnosticResult resolve(DiagnosticsConfig config) {
        if (config == null)
            return null;
        return nativeResolve(config);
    }

    private native DiagnosticResult nativeResolve(DiagnosticsConfig config);
}
