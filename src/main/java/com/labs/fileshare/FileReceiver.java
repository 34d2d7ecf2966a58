package com.labs.fileshare;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Messenger;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Waits for a sender on EXCHANGE_PORT, learns from it the port of the transfer, and starts
 * ReceiverService on that port. Posts 2001 while waiting; a failure posts 2006.
 */
public class FileReceiver {
    /** The fixed port on which the receiver learns the transfer port from the sender. */
    public static final int EXCHANGE_PORT = 4004;

    private final Context context;
    private final Handler handler;
    private ServerSocket serverSocket;
    private volatile boolean closed;

    public FileReceiver(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void getFile() {
        handler.sendEmptyMessage(2001);
        Messenger messenger = new Messenger(handler);
        new Thread(() -> {
            try {
                int port;
                serverSocket = new ServerSocket();
                serverSocket.setReuseAddress(true);
                serverSocket.bind(new InetSocketAddress(EXCHANGE_PORT));
                try (Socket socket = serverSocket.accept()) {
                    port = new DataInputStream(socket.getInputStream()).readInt();
                } finally {
                    serverSocket.close();
                }
                context.startService(new Intent(context, ReceiverService.class)
                        .putExtra("PORT", port).putExtra("MESSENGER", messenger));
            } catch (IOException e) {
                if (!closed) {
                    handler.obtainMessage(2006, e.getMessage()).sendToTarget();
                }
            }
        }).start();
    }

    /** Stops the waiting, so that the exchange port is free for the next receive. */
    public void close() throws IOException {
        closed = true;
        if (serverSocket != null) {
            serverSocket.close();
        }
    }
}
