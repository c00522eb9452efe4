/*
 * Callback interface that passes an int status and a list of GroupInfo; its three TYPE constants
 * are plain ints 1 to 3.
 */
package com.kwai.imsdk.internal.client;

import com.kwai.imsdk.internal.data.GroupInfo;

import java.util.List;

public interface GroupChangeListener {
    int TYPE_ONE = 1;
    int TYPE_TWO = 2;
    int TYPE_THREE = 3;
    void onStatusChanged(int status, List<GroupInfo> groupReceiptList);
}
