package com.labs.fileshare;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.Socket;

/**
 * Sends one file to the receiving phone, whose hotspot this phone has joined, so the receiver is
 * the Wi-Fi gateway. It posts 1001 while connecting, 1002 once connected, 1003 as it sends, 1004
 * when all is sent and 1005 on any failure.
 */
public class FileSender {
    private final Context context;
    private final Handler handler;
    private volatile Socket socket;
    private volatile boolean closed;

    public FileSender(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void sendFile(File file, int port) {
        new Thread(() -> {
            try {
                handler.sendEmptyMessage(1001);
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                int ip = wifi.getDhcpInfo().gateway;
                String host = (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >>> 24);
                // Tell the receiver on its fixed port which port this transfer uses.
                try (Socket exchange = new Socket(host, FileReceiver.EXCHANGE_PORT)) {
                    new DataOutputStream(exchange.getOutputStream()).writeInt(port);
                }
                // The receiver starts listening once it has the port, so the first tries may be
                // refused.
                for (int tries = 1; socket == null; tries++) {
                    try {
                        socket = new Socket(host, port);
                    } catch (ConnectException e) {
                        if (closed || tries == 40) {
                            throw e;
                        }
                        Thread.sleep(250);
                    }
                }
                handler.sendEmptyMessage(1002);
                try (Socket s = socket; InputStream in = new FileInputStream(file)) {
                    handler.sendEmptyMessage(1003);
                    DataOutputStream out = new DataOutputStream(s.getOutputStream());
                    out.writeUTF(file.getName());
                    out.writeLong(file.length());
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    out.flush();
                }
                handler.sendEmptyMessage(1004);
            } catch (Exception e) {
                handler.sendEmptyMessage(1005);
            }
        }).start();
    }

    /** Ends a send in progress. */
    public void close() throws IOException {
        closed = true;
        if (socket != null) {
            socket.close();
        }
    }
}
