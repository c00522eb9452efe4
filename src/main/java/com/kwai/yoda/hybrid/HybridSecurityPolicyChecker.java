/*
 * Decides whether a URL's host may use the JS bridge and, for the host last accepted, whether a
 * given class.method API is allowed. checkHostTrusted resolves the host. When the app config
 * carries a domain-to-API map, it accepts only hosts equal to or under a configured domain and
 * records that domain in matchedDomain. Without the map it falls back to DOMAIN_PATTERN.
 * isApiAllowed reads matchedDomain, so it answers true only after a host check has recorded one.
 */
package com.kwai.yoda.hybrid;

import android.support.annotation.NonNull;

import com.kwai.middleware.azeroth.device.ConnectivityUtils;
import com.kwai.middleware.azeroth.device.StringUtils2;
import com.kwai.yoda.util.YodaLog;

import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public final class HybridSecurityPolicyChecker extends HybridPolicyChecker {

    private static final String TAG = "HybridSecurityPolicyChecker";
    private static final String DOT_SEPARATOR = ".";
    private static final Pattern DOMAIN_PATTERN = Pattern.compile(
            "^.*\\.(alpha\\.example|bravo\\.example|charlie\\.example|delta\\.example|echo\\.example|foxtrot\\.example|golf\\.example)$");

    /**
     * Shared between the two checks: written only when a configured domain matches, never by the
     * pattern fallback.
     */
    private String matchedDomain;

    @Override
    public final boolean isHostTrusted(String url) {
        return checkHostTrusted(url);
    }

    private synchronized boolean checkHostTrusted(String url) {
        if (StringUtils2.isEmpty(url)) {
            return false;
        }
        String host;
        try {
            host = ConnectivityUtils.getHost(url);

        } catch (Exception e) {
            host = null;
            YodaLog.error(TAG, e.getMessage());
        }

        if (StringUtils2.isEmpty(host)) {
            return false;
        }

        if (HybridManager.getInstance().getAppConfigParams() != null &&
                HybridManager.getInstance().getAppConfigParams().mDomainInfo != null &&
                HybridManager.getInstance().getAppConfigParams().mDomainInfo.mJsBridgeApiMap != null) {
            final Set<String> domainSet = HybridManager.getInstance().getAppConfigParams().mDomainInfo.mJsBridgeApiMap.keySet();
            for (String domain : domainSet) {
                // The leading dot stops partial-label matches: for domain "a.example", host
                // "x.a.example" passes but "xa.example" does not.
                if (!StringUtils2.isEmpty(domain) &&
                        (host.endsWith(ensureLeadingDot(domain)) || host.equals(domain))) {
                    matchedDomain = domain;
                    return true;
                }
            }
            // configured domains replace the built-in pattern
            return false;
        }
        // Requires a dot before one of the listed suffixes, so a host that is exactly a bare
        // suffix does not match.
        return DOMAIN_PATTERN.matcher(host).find();

    }

    private static String ensureLeadingDot(@NonNull String domain) {
        return domain.startsWith(DOT_SEPARATOR) ? domain : DOT_SEPARATOR + domain;
    }

    @Override
    public final boolean isApiAllowed(String className, String methodName) {
        if (StringUtils2.isEmpty(matchedDomain)) {
            return false;
        }
        if (HybridManager.getInstance().getAppConfigParams() != null &&
                HybridManager.getInstance().getAppConfigParams().mDomainInfo != null &&
                HybridManager.getInstance().getAppConfigParams().mDomainInfo.mJsBridgeApiMap != null &&
                HybridManager.getInstance().getAppConfigParams().mDomainInfo.mJsBridgeApiMap.containsKey(matchedDomain)) {
            final List<String> apiNameList = HybridManager.getInstance().getAppConfigParams().mDomainInfo.mJsBridgeApiMap.get(matchedDomain);
            if (apiNameList != null && apiNameList.size() != 0) {
                // Each configured entry is compiled as a regular expression and searched for, not
                // fully matched, in "class.method". Entry "Foo" therefore also allows "MyFoo.bar",
                // and an invalid entry throws PatternSyntaxException.
                String pairApiName = className + '.' + methodName;
                for (String apiName : apiNameList) {
                    if (Pattern.compile(apiName).matcher(pairApiName).find()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
