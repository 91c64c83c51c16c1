/*
 * Completes a channel's WebSocket connection and wires the socket's closed, text and binary
 * callbacks into the Channel. A null socket is reported as a connect failure; otherwise the socket
 * is stored on the channel, and either the connect error is reported or the callbacks are
 * installed. Text frames carrying the "ms.channel.connect" event go to
 * Channel.handleConnectMessage and other parsed frames go to channel.handleMessage, each frame
 * first requiring a connection monitor and refreshing the static Channel.lastMessageTime, which
 * all channels share.
 */
package com.samsung.multiscreen;

import android.util.Log;

import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.DataCallback;
import app.net.http2.JsonMapParser;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;
import com.koushikdutta.async.http.WebSocketImpl;

import java.util.Date;
import java.util.Map;
import java.util.Objects;

class ChannelConnectHandler implements AsyncHttpClient.WebSocketConnectCallback {
    final Channel channel;
    final String channelId;
    final ResponseCallback callback;

    ChannelConnectHandler(
            Channel channel, String channelId, ResponseCallback callback) {
        this.channel = channel;
        this.channelId = channelId;
        this.callback = callback;
    }

    @Override
    public void onCompleted(Exception error, WebSocket socket) {

        if (channel.isDebug()) {
            Log.d("Channel", "Connect completed socket " + socket);
        }

        // Returns before channel.webSocket is assigned, so a failed connect leaves the previous
        // socket reference in place.
        if (socket == null) {
            ErrorCode code = new ErrorCode("ERROR_CONNECT_FAILED");
            channel.handleConnectError(channelId, ChannelException.create(
                    code.getCode(), code.getName(), "Connect failed"));
            return;
        }

        channel.webSocket = socket;

        // An error is reported only when a callback was given; with a null callback the listeners
        // are installed even though error is set.
        if (error != null && callback != null) {
            channel.handleConnectError(channelId, ChannelException.fromException(error));

        } else {
            WebSocketImpl webSocket = (WebSocketImpl) socket;

            webSocket.setClosedCallback(new CompletedCallback() {
                @Override
                public void onCompleted(Exception error) {
                    Channel.handleSocketClosed(channel);
                }
            });

            //socket data callback
            webSocket.setStringCallback(new WebSocket.StringCallback() {
                @SuppressWarnings("unchecked")
                @Override
                public void onStringAvailable(String message) {
                    // Runs outside the try, so a null connectionMonitor throws
                    // NullPointerException out of this callback instead of being logged.
                    Objects.requireNonNull(channel.connectionMonitor);
                    Channel.lastMessageTime = new Date().getTime();
                    try {
                        final Map<String, Object> map =
                                JsonMapParser.parse(message);
                        final String event = (String) map.get("event");

                        if ("ms.channel.connect".equals(event)) {
                            Channel.handleConnectMessage(channel, map, channelId);
                            
                        } else {
                            channel.handleMessage(channelId, map, null);
                        }

                    } catch (Exception ex) {
                        Log.e("Channel", "connect error: " + ex.getMessage());
                    }
                }
            });

            // binary messages: a JSON header followed by the payload bytes
            webSocket.setDataCallback(new DataCallback() {
                @Override
                public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
                    Objects.requireNonNull(channel.connectionMonitor);
                    Channel.lastMessageTime = new Date().getTime();
                    // The frame starts with a short giving the header length; e.g. a value of 20
                    // takes the next 20 bytes as the JSON header and everything after them as
                    // payload.
                    String header = bb.get(bb.getShort()).readString(null);
                    byte[] payload = new byte[bb.remaining()];
                    bb.get(payload);
                    try {
                        // Binary frames carry no channel id, so null is passed where text frames
                        // pass channelId.
                        channel.handleMessage(null, JsonMapParser.parse(header), payload);
                    } catch (Exception ex) {
                        Log.e("Channel", "handleBinaryMessage error: " + ex.getMessage());
                    }
                }
            });
        }
    }
}
