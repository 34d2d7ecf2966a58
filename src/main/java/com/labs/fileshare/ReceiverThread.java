/*
 * Receives one file over a single accepted connection. It binds a listening socket on the given
 * port and accepts one sender, then releases the port. It reads the header that FileSender writes,
 * a writeUTF name followed by a writeLong length, and copies exactly that many bytes into a file
 * of that name. Each stage is reported through the Messenger to the Handler behind it. Any
 * exception at any stage ends in one failure post, so the caller sees a single result whatever
 * went wrong.
 */
package com.labs.fileshare;

import android.os.Environment;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Receives one file on port into KMLabs/SHAREit of the external storage. It posts 2002 once
 * listening, 2003 once the sender is connected, 2004 once the file is created, 2005 with the File
 * once all bytes are written, and 2006 with the error's message on any failure.
 */
public class ReceiverThread extends Thread {
    private final int port;
    private final Messenger messenger;

    public ReceiverThread(int port, Messenger messenger) {
        this.port = port;
        this.messenger = messenger;
    }

    @Override
    public void run() {
        try {
            Socket socket;
            // The listener closes as soon as accept returns, so only one sender is ever served and
            // the port is free again. The accepted socket stays open past this block.
            try (ServerSocket serverSocket = new ServerSocket()) {
                // Lets a later transfer bind the same port at once, even while an earlier
                // connection on it is still closing.
                serverSocket.setReuseAddress(true);
                serverSocket.bind(new InetSocketAddress(port));
                // This is posted before accept blocks. FileSender keeps retrying its connect while
                // it is refused, so it gets in once this bind has happened.
                post(2002, null);
                socket = serverSocket.accept();
            }
            try (Socket s = socket; DataInputStream in = new DataInputStream(s.getInputStream())) {
                post(2003, null);
                File folder = new File(Environment.getExternalStorageDirectory(), "KMLabs/SHAREit");
                // The result of mkdirs is not checked. If the folder cannot be made, the
                // FileOutputStream below throws and the failure post reports it.
                folder.mkdirs();
                // This read and the readLong must stay in the same order as FileSender's writeUTF
                // and writeLong, or the header is misread.
                File file = new File(folder, in.readUTF());
                long remaining = in.readLong();
                try (OutputStream out = new FileOutputStream(file)) {
                    post(2004, null);
                    byte[] buffer = new byte[8192];
                    while (remaining > 0) {
                        // Reads at most the bytes still owed, so nothing past the declared length
                        // is consumed. The cast is in range because min never exceeds 8192. For
                        // example, with 10000 remaining the first read asks for 8192 and the next
                        // for 1808.
                        int n = in.read(buffer, 0, (int) Math.min(buffer.length, remaining));
                        // read returns -1 when the stream ends before the declared length has
                        // arrived. The exception turns a short file into a failure post.
                        if (n < 0) {
                            throw new EOFException("Sender closed early");
                        }
                        out.write(buffer, 0, n);
                        remaining -= n;
                    }
                }
                post(2005, file);
            }
        } catch (Exception e) {
            try {
                // Sending can itself fail if the Messenger's handler is gone. That exception is
                // dropped, since there is no one left to report to.
                post(2006, e.getMessage());
            } catch (RemoteException ignored) {
            }
        }
    }

    private void post(int what, Object obj) throws RemoteException {
        messenger.send(Message.obtain(null, what, obj));
    }
}
