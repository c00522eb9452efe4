package com.kwai.imsdk;

import java.util.List;

/** Who read a sent message and who has not yet (user ids), from the receipt detail request. */
public class ReceiptDetails {
    public final List<String> readUsers;
    public final List<String> unreadUsers;

    public ReceiptDetails(List<String> readUsers, List<String> unreadUsers) {
        this.readUsers = readUsers;
        this.unreadUsers = unreadUsers;
    }
}
