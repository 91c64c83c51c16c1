package com.samsung.multiscreen;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

final class BroadcastSender implements Runnable {
    final byte[] data;

    BroadcastSender(byte[] data) {
        this.data = data;
    }

    @Override
    public void run() {
        DatagramSocket socket = null;

        try {
            // Created unbound so address reuse can be enabled before binding, letting this socket
            // share port 2014 with other sockets.
            socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(2014));

            DatagramPacket packet = new DatagramPacket(data, data.length);
            packet.setAddress(InetAddress.getByName("255.255.255.255"));
            packet.setPort(2014);
            socket.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

}
