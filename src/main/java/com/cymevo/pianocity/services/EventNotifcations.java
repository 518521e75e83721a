package com.cymevo.pianocity.services;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateUtils;

import com.cymevo.backendpianocity.backend.factory.DAOFactory;
import com.cymevo.backendpianocity.backend.model.Event;
import com.cymevo.backendpianocity.backend.modelcontainers.ContextContainer;
import com.cymevo.backendpianocity.backend.modelcontainers.EventContainer;
import com.cymevo.pianocity.R;
import com.cymevo.pianocity.activity.StartAppActivity;
import com.cymevo.pianocity.utils.BootBroadcastReceiver;
import com.cymevo.pianocity.utils.Constants;
import com.cymevo.pianocity.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import utils.ResponseCallBack;

/**
 * <br/>
 * An {@link IntentService} created by an
 * {@link BootBroadcastReceiver}. controller goes to the back end to synchronize data
 * content.
 * <p/>
 */
public class EventNotifcations extends IntentService {

    /**
     * Loggers by name; neither is used in this class.
     */
    private static final Logger OperationLog = LoggerFactory.getLogger("operationLogger");
    private static final Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");
    SharedPreferences configPrefecences;

    /**
     * Creates an IntentService. Invoked by your subclass's constructor.
     *
     * @param name Used to name the worker thread, important only for debugging.
     */
    public EventNotifcations(String name) {
        super(name);
    }

    /**
     * Android creates the service through this no-argument constructor; the worker thread is named
     * EventNotifications.
     */
    public EventNotifcations() {
        super("EventNotifications");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Releases the wake lock held by the receiver before the backend requests run.
        BootBroadcastReceiver.completeWakefulIntent(intent);

        //recupero la data dell'ultimo aggiornamento dalle preferenze di configurazione
        configPrefecences=getSharedPreferences(Constants.CONFIG_PREFERENCES, Context.MODE_PRIVATE);
        // 0 means no server date has been stored yet. In that case the check is skipped and only
        // the alarm is re-armed.
        final long dataUltimoEvento=configPrefecences.getLong(Constants.DATE_SERVER_CONFIG,0);

        //se la data è vuola o non c'è connessione ad internet non continuo ma aggiorno l'allarme
        if(dataUltimoEvento!=0&&Util.checkInternetConnection(getApplicationContext())){

            //recupero gli eventi aggiunti dall'ultima connesione effettuata
            DAOFactory.getDAOFactory(DAOFactory.WS).getEventDAO().getEventsNotifications(dataUltimoEvento, new ResponseCallBack() {
                @Override
                public void onResponseCallBack(Object object) {

                    // Success is checked on the container before the events are read.
                    EventContainer eventContainer=(EventContainer)object;

                    if(eventContainer.isSuccess()){

                        final ArrayList<Event> eventiNuovi=(ArrayList<Event>)eventContainer.getEvents();
                        // The stored date changes only when new events are found. An empty result
                        // leaves it alone, so the next run asks from the same date again.
                        if(!eventiNuovi.isEmpty()){

                            //recupero la nuova data server
                            DAOFactory.getDAOFactory(DAOFactory.WS).getContextDAO().getDate(new ResponseCallBack() {
                                @Override
                                public void onResponseCallBack(Object object) {

                                    ContextContainer contextContainer=(ContextContainer)object;

                                    if(contextContainer.isSuccess()){

                                        //aggiorno la data
                                        SharedPreferences.Editor editor=configPrefecences.edit();

                                        // The new date is saved before any notification goes out.
                                        // Later runs query from it even if showing the
                                        // notifications fails.
                                        editor.putLong(Constants.DATE_SERVER_CONFIG, contextContainer.getDateServer());

                                        editor.commit();

                                        //controllo se l'app è attiva in primo piano
                                        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                                        // Only entry 0, the top task, is read below.
                                        List<ActivityManager.RunningTaskInfo> taskInfo=activityManager.getRunningTasks(10);

                                        //controllo l'ultima activity attiva
                                        ComponentName topActivity = taskInfo.isEmpty() ? null : taskInfo.get(0).topActivity;

                                        //se una delle attività è quella che contiene la lista degli eventi inviamo un intento
                                        //specifico per informare i listener che ci sono nuovi eventi
                                        if(topActivity == null || !topActivity.getClassName().contains("MainActivity")){

                                            //genero una notifica per ogni nuovo evento trovato
                                            for (Event event:eventiNuovi) {

                                               showNotification(event);
                                            }

                                        }else{
                                            // The name is matched as a substring, so any class
                                            // whose name contains MainActivity gets this broadcast
                                            // instead of notifications.
                                            sendBroadcast(new Intent(Constants.NOTIFICATION_REVEICER));
                                        }

                                    }

                                }
                            });

                        }

                    }
                }
            });
        }


        // Reschedule the next update
        scheduleNextUpdate();

    }

    /**
     * Setup a new alarm to fire a notification
     */
    private void scheduleNextUpdate()
    {
        // Create a new intent to fire off for the update
        Intent intent = new Intent(this, getClass());
        // Request code 0 with the same intent gives back the same PendingIntent. Each set call
        // therefore replaces the pending alarm instead of adding one.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Schedule the intent
        AlarmManager alarmManger = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        long currentTimeMillis = System.currentTimeMillis();
        // 180 s × 1000 ms = 180000 ms, so the service runs again about every 3 minutes for as long
        // as it keeps re-arming.
        int timer=180;//secondi
        long nextUpdateTimeMillis = currentTimeMillis + timer * DateUtils.SECOND_IN_MILLIS;

        // Set alarm time
        alarmManger.set(AlarmManager.RTC, nextUpdateTimeMillis, pendingIntent);
    }


    /**
     * Builds one notification for the event. Tapping it opens StartAppActivity with the event as
     * an extra, under that activity's parent stack.
     */
    public void showNotification(Event event) {
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);

        mBuilder.setContentTitle("PianoCity");
        mBuilder.setContentText(event.getTitle());
        mBuilder.setTicker(event.getTitle());

        //imposto l'icona
        mBuilder.setSmallIcon(R.mipmap.evento_notif);

        //faccio partire il suono di default
        mBuilder.setSound(soundUri);
        //la notifica viene rimossa quando viene toccata
        mBuilder.mNotification.flags= mBuilder.mNotification.flags | Notification.FLAG_AUTO_CANCEL;

        // Creates an Intent for the Activity
        Intent notifyIntent = new Intent(this, StartAppActivity.class);

        // StartAppActivity reads the event under this key.
        notifyIntent.putExtra(Constants.EVENT_NOTIFICATION, event);
        //inizio a costruire il back stack
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

        // Adds the back stack to the Intent
        stackBuilder.addParentStack(StartAppActivity.class);

        // Adds the Intent to the top of the stack
        stackBuilder.addNextIntent(notifyIntent);

        // Gets a PendingIntent containing the entire back stack; the event's id keeps each
        // event's PendingIntent apart, with its own extra.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent((int) event.getId(),PendingIntent.FLAG_ONE_SHOT);

        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager myNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification per event, under the event's id.
        myNotificationManager.notify((int) event.getId(), mBuilder.build());
    }


}
