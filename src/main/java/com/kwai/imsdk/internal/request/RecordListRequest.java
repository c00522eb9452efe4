/*
 * Holds a final reference to a list of message receipts, stored as passed in.
 */
package com.kwai.imsdk.internal.request;

import com.kwai.imsdk.internal.data.MessageReceipt;

import java.util.List;

public final class RecordListRequest {
    public final List<MessageReceipt> records;

    public RecordListRequest(List<MessageReceipt> list) {
        this.records = list;
    }
}
