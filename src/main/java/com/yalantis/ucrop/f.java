/*
 * Callback contract of two no-argument void methods, bio and bip.
 */
package com.yalantis.ucrop;

public interface f {
    void bio();

    void bip();
}
