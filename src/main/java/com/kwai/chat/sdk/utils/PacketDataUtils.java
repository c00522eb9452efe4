/*
 * Holds the command, data and sub-business needed to build a PacketData. Its fields are public
 * while its setters and toPacketData are private, so outside code assigns the fields and creates
 * the PacketData itself.
 */
package com.kwai.chat.sdk.utils;

import com.kwai.chat.kwailink.data.PacketData;

public final class PacketDataUtils {
    public static final class PacketDataBuilder {
        public String command;
        public byte[] data;
        public String subBiz;

        private PacketDataBuilder setCommand(String command) {
            this.command = command;
            return this;
        }

        private PacketDataBuilder setData(byte[] data) {
            this.data = data;
            return this;
        }

        private PacketDataBuilder setSubBiz(String subBiz) {
            this.subBiz = subBiz;
            return this;
        }

        /**
         * Copies the three fields in the same way KwaiSignalDispatcher.build does by hand.
         */
        private PacketData toPacketData() {
            PacketData packetData = new PacketData();
            packetData.setCommand(command);
            packetData.setData(data);
            packetData.setSubBiz(subBiz);
            return packetData;
        }
    }
}
