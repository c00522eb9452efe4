/*
 * Supplies a pair of int bounds through getStart and getEnd.
 */
package com.velbeno.gifshow.paging;

public interface RangeProvider {

    int getStart();

    int getEnd();
}
