/*
 * Robolectric tests that run two Files_Transfer screens in one process and move a picked file from
 * the one that taps Send to the one that taps Receive. The screens find each other through a
 * loopback Wi-Fi gateway set before each test. joinHotspot, send and runUntil stand in for the
 * hotspot, the document picker and the service start that a device would provide. Each transfer
 * must leave the file in Shared Files under a free name, remove the SHAREit folder and return both
 * screens to the chooser.
 */
package com.labs.files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.TextView;

import com.labs.fileshare.ReceiverService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TransferTest extends Host {
    /**
     * Test files go under Download/ in this folder, matching the primary:Download/ document ids
     * that send hands back to the screen.
     */
    File root = new File(App_Helper.Storage_Path);

    @Before
    public void joinHotspot() {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f; // 127.0.0.1, in the byte order that WifiManager gives
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
    }

    /** Taps Send and picks Download/name from the document picker. */
    void send(Files_Transfer sender, String name) {
        sender.findViewById(R.id.send).performClick();
        // The Send tap must start an activity for a result; its intent is answered with RESULT_OK
        // and a document URI, as the system picker would do.
        Intent picker = shadowOf(sender).getNextStartedActivityForResult().intent;
        shadowOf(sender).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(
                DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:Download/" + name)));
    }

    /** Runs the main looper, and creates the service that the app asks for, until done holds. */
    void runUntil(BooleanSupplier done) throws Exception {
        until(() -> {
            // Robolectric does not run started services by itself, so each queued start is built,
            // created and given its start command here; checking on every pass also catches a
            // later start.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                Robolectric.buildService(ReceiverService.class, service).create().startCommand(0, 1);
            }
            // Returning the caller's condition lets until stop once it holds.
            return done.getAsBoolean();
        });
    }

    boolean chooserShown(Activity screen) {
        // Both screens return to this chooser view after a transfer or a failure, so the tests
        // treat its visibility as the idle state.
        return screen.findViewById(R.id.init).getVisibility() == View.VISIBLE;
    }

    @Test
    public void fileGoesFromOneScreenToTheOther() throws Exception {
        File picked = new File(root, "Download/song.txt");
        picked.getParentFile().mkdirs();
        byte[] bytes = new byte[50000];
        // A fixed seed keeps the 50000 bytes the same on every run, and the same array is written
        // to both song.txt and song.
        new java.util.Random(7).nextBytes(bytes);
        Files.write(picked.toPath(), bytes);
        Files.write(new File(root, "Download/song").toPath(), bytes);
        make("KMLabs/Shared Files/song", ""); // a name with no dot that is taken
        Files_Transfer receiver = Robolectric.buildActivity(Files_Transfer.class).setup().get();
        Files_Transfer sender = Robolectric.buildActivity(Files_Transfer.class).setup().get();
        File shared = new File(root, "KMLabs/Shared Files/song.txt");
        File incoming = new File(root, "KMLabs/SHAREit");

        receiver.findViewById(R.id.receive).performClick();
        // This gives the receiver's wait a moment to begin before the back press cancels it.
        Thread.sleep(200);
        receiver.onBackPressed(); // stops the waiting, so Receive can be tapped again
        assertTrue(chooserShown(receiver));

        String[] names = {"song.txt", "song.txt", "song"};
        for (int i = 0; i < names.length; i++) {
            // First, song.txt is free and keeps its name. Second, song.txt is taken, so the file
            // becomes song_1.txt. Third, song is taken by the file made above, so it becomes
            // song_1 with no extension.
            File expected = new File[]{shared, new File(root, "KMLabs/Shared Files/song_1.txt"), new File(root, "KMLabs/Shared Files/song_1")}[i];
            receiver.findViewById(R.id.receive).performClick();
            // Idling the main looper lets the posted status text appear before it is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Waiting for Sender!", ((TextView) receiver.findViewById(R.id.information)).getText().toString());
            send(sender, names[i]);
            // 50000 bytes is under one megabyte, so the size reads 0MB.
            assertEquals("Sending 0MB File!", ((TextView) sender.findViewById(R.id.information)).getText().toString());
            runUntil(() -> expected.exists() && !incoming.exists() && chooserShown(sender) && chooserShown(receiver));
            assertArrayEquals(bytes, Files.readAllBytes(expected.toPath()));
            assertFalse(incoming.exists());
            assertTrue(chooserShown(sender) && chooserShown(receiver));
        }
        // ShadowToast keeps every toast shown during the test, so messages from both sides can be
        // checked once after all three transfers.
        for (String toast : new String[]{"Connecting...", "Connected", "Sending File", "File Sent",
                "Listening...", "Connected!", "Receiving File!", "Received File"}) {
            assertTrue(toast, ShadowToast.showedToast(toast));
        }
    }

    @Test
    public void sendingWithNobodyListeningOrNoFilePickedFails() throws Exception {
        File picked = new File(root, "Download/alone.txt");
        picked.getParentFile().mkdirs();
        picked.createNewFile();
        // No screen has tapped Receive, so this send has no peer and must end in the Sending
        // Failed toast.
        Files_Transfer sender = Robolectric.buildActivity(Files_Transfer.class).setup().get();
        send(sender, "alone.txt");
        runUntil(() -> ShadowToast.showedToast("Sending Failed"));
        assertTrue(ShadowToast.showedToast("Sending Failed"));
        assertTrue(chooserShown(sender));

        sender.findViewById(R.id.send).performClick();
        // Cancelling the picker with no data must give No File Selected and leave the chooser
        // showing.
        shadowOf(sender).receiveResult(shadowOf(sender).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowToast.showedToast("No File Selected"));
        assertTrue(chooserShown(sender));
    }
}
