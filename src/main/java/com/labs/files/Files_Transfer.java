/*
 * Lets the user send or receive one file through FileSender and FileReceiver, switching between an
 * init panel and a share panel. Each mode builds a main-looper Handler that turns numeric status
 * codes into toasts or progress text. The end codes call initialize, which shows the init panel
 * again, stops the size-polling runnable and closes whichever helper exists. Sending needs
 * SendPart to create fileSender before the chooser result reaches onActivityResult.
 */
package com.labs.files;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.labs.fileshare.FileReceiver;
import com.labs.fileshare.FileSender;

import java.io.File;

public class Files_Transfer extends App_Helper {

    /**
     * Kept as fields so initialize can stop and close them; each tap on send or receive replaces
     * the matching helper.
     */
    FileSender fileSender;
    FileReceiver fileReceiver;
    Handler handler;
    Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_drawer);
        viewStub = findViewById(R.id.include_layout);
        viewStub.setLayoutResource(R.layout.activity_files_transfer);
        viewStub.inflate();

        findViewById(R.id.top_ic1).setOnClickListener(v -> dl(R.id.drawer_layout).openDrawer(Gravity.START));

        findViewById(R.id.send).setOnClickListener(v -> SendPart());
        findViewById(R.id.receive).setOnClickListener(v -> ReceivePart());

        initialize();

    }

    /**
     * Returns the screen to its starting state. The panels are switched before the try, so even if
     * a close throws and is swallowed, the init panel is still shown.
     */
    void initialize() {
        findViewById(R.id.init).setVisibility(View.VISIBLE);
        findViewById(R.id.share).setVisibility(View.GONE);

        tv(R.id.information).setText("");
        try {
            // The callback is removed first so the once-a-second size update cannot run again
            // after the transfer has ended.
            if (handler != null)
                handler.removeCallbacks(runnable);
            if (fileSender != null)
                fileSender.close();
            if (fileReceiver != null)
                fileReceiver.close();
        } catch (Exception e) {
        }
    }

    void SendPart() {

        findViewById(R.id.share).setVisibility(View.VISIBLE);
        findViewById(R.id.init).setVisibility(View.GONE);

        // Runs on the main looper so the toasts and initialize touch views on the UI thread. Codes
        // 1004 and 1005 end the transfer and reset the screen; the others only toast, and unlisted
        // codes are ignored.
        Handler senderHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1001:
                        sendToast("Connecting...");
                        break;
                    case 1002:
                        sendToast("Connected");
                        break;
                    case 1003:
                        sendToast("Sending File");
                        break;
                    case 1004:
                        sendToast("File Sent");
                        initialize();
                        break;
                    case 1005:
                        sendToast("Sending Failed");
                        initialize();
                        break;
                }
            }
        };

        // Created before the chooser opens because onActivityResult calls sendFile on it.
        fileSender = new FileSender(Files_Transfer.this, senderHandler);

        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        // Request code 2 is the one onActivityResult checks for.
        startActivityForResult(Intent.createChooser(intent, "Choose a file"), 2);

    }

    void ReceivePart() {
        findViewById(R.id.share).setVisibility(View.VISIBLE);
        findViewById(R.id.init).setVisibility(View.GONE);

        // Code 2001 writes to the information view while the other codes toast; 2005 and 2006 end
        // the transfer and reset the screen.
        Handler receiverHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2001:
                        tv(R.id.information).setText("Waiting for Sender!");
                        break;
                    case 2002:
                        sendToast("Listening...");
                        break;
                    case 2003:
                        sendToast("Connected!");
                        break;
                    case 2004:
                        sendToast("Receiving File!");
                        // Polls the first entry of the staging folder. If the folder is empty or
                        // missing, indexing throws, the catch swallows it and the runnable stops
                        // rescheduling itself.
                        File[] processedList = new File(Storage_Path + "/KMLabs/SHAREit").listFiles();
                        handler = new Handler();
                        // Report the size of the incoming file once a second
                        runnable = () -> {
                            try {
                                // Integer division rounds down twice: 5,500,000 bytes / 1024 =
                                // 5371, / 1024 = 5, shown as 5MB.
                                tv(R.id.information).setText("Received " + (processedList[0].length() / 1024) / 1024 + "MB as of now!");
                                handler.postDelayed(runnable, 1000);
                            } catch (Exception e) {
                            }
                        };
                        handler.post(runnable);

                        break;
                    case 2005:
                        sendToast("Received File");
                        // The target folder is made first so the rename has a parent to move into.
                        File tempFolder = new File(Storage_Path + "/KMLabs/Shared Files");
                        if (!tempFolder.exists())
                            tempFolder.mkdirs();
                        // Every SHAREit in the path is replaced, so /x/KMLabs/SHAREit/a.pdf
                        // becomes /x/KMLabs/Shared Files/a.pdf; the staging folder is then
                        // deleted.
                        renameFile(((File) msg.obj).getAbsolutePath(), ((File) msg.obj).getAbsolutePath().replace("SHAREit", "Shared Files"));
                        deleteFiles(Storage_Path + "/KMLabs/SHAREit");
                        initialize();
                        break;
                    case 2006:
                        // The empty-string prefix turns any message object into text, so a null
                        // shows as null.
                        sendToast("" + msg.obj);
                        initialize();
                        break;
                }
            }
        };

        fileReceiver = new FileReceiver(Files_Transfer.this, receiverHandler);
        fileReceiver.getFile();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            // Null data or any other request code falls to the else branch and steps back as the
            // back button would.
            if (requestCode == 2 && data != null) {
                String filePath = StoragePath.getPath(getApplicationContext(), data.getData());
                // The second argument is genDate("HHmm") parsed as an integer plus 1024: "0930"
                // gives 930 + 1024 = 1954. A non-numeric string throws and lands in the catch.
                fileSender.sendFile(new File(filePath), Integer.parseInt(genDate("HHmm")) + 1024);
                tv(R.id.information).setText("Sending "+(new File(filePath).length()/1024)/1024+"MB File!");
            } else {
                sendToast("No File Selected");
                goback();
            }

        } catch (Exception ex) {
            sendToast("Error in Handling File");
            goback();
        }

    }

    @Override
    public void onBackPressed() {
        goback();
    }

    /**
     * Back goes one step: from the share panel it resets to the init panel, and only from the init
     * panel does it leave to Files_Browser.
     */
    void goback() {
        if (findViewById(R.id.init).getVisibility() == View.VISIBLE)
            startActivityFade(Files_Browser.class);
        else initialize();
    }

}
