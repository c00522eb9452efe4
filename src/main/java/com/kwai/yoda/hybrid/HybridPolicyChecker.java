/*
 * Base policy that accepts every host and API unless overridden.
 */
package com.kwai.yoda.hybrid;

public abstract class HybridPolicyChecker {

    public boolean isHostTrusted(String host) {
        return true;
    }

    public boolean isApiAllowed(String className, String methodName) {
        return true;
    }
}
