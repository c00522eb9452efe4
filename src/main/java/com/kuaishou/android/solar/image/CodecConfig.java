/*
 * Holds three Gson-mapped string settings with defaults "sw", "sw" and "false", and copies them
 * through clone.
 */
package com.kuaishou.android.solar.image;

import com.google.gson.annotations.SerializedName;

public final class CodecConfig implements Cloneable{

    @SerializedName("tvdType")
    public String tvdType = "sw";
    @SerializedName("cvdType")
    public String cvdType = "sw";
    @SerializedName("cvdCacheOn")
    public String cvdCacheOn = "false";

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return doClone();
    }

    /**
     * Gives a shallow field copy; the catch branch would yield null.
     */
    private CodecConfig doClone() {

        CodecConfig copy = null;
        try {
            copy = (CodecConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return copy;
    }
}
