/*
 * Started-only service: it reads a port and a Messenger from the start intent's extras and hands
 * them to a new ReceiverThread on each start command.
 */
package com.labs.fileshare;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;

public class ReceiverService extends Service
{

  private int port;

  private final String PORT = "PORT";
  private Messenger messenger;
  private final String MESSENGER = "MESSENGER";



  @Override
  public IBinder onBind(Intent intent)
  {
    return null;
  }

  public ReceiverService()
  {
  }


  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    Bundle b = intent.getExtras();
    this.port = (int)b.get(PORT);
    this.messenger = (Messenger)b.get(MESSENGER);

    ReceiverThread rt = new ReceiverThread(port, messenger);
    rt.start();

    // If the process is killed, the system restarts the service with the same intent.
    return Service.START_REDELIVER_INTENT;
  }

}
