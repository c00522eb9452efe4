/*
 * Serializable response holder whose map carries each config key with its value as a string.
 */
package com.kwai.middleware.azeroth.configs;

import java.io.Serializable;
import java.util.Map;

public class SdkConfigResponse implements Serializable {
    static final String KEY_DATA = "data";
    public Map<String, String> mSdkConfigMap;
    private static final long serialVersionUID = 5997219343616419531L;
}
