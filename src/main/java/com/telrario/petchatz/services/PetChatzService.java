/*
 * Runs as a background Android service that keeps a RouteManager in step with network state and
 * stored accounts, hands bound clients a messenger binder for a login or webapp route, and posts
 * notifications for alerts it receives. onCreate builds the route manager with an SSL context made
 * from the fullchain.pem asset, registers a connectivity receiver and seeds the current online
 * state. It then creates the notification channel and listens for account changes, refreshing the
 * webapp route whenever a cached token exists. onDestroy undoes the receiver, the listener and the
 * routes, while onBind picks a route from the intent action.
 */
package com.telrario.petchatz.services;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.telrario.petchatz.R;
import com.telrario.petchatz.networking.PetChatz;
import com.telrario.petchatz.ui.activities.MainActivity;

import java.io.IOException;

/**
 * The notify method below fulfils the RouteManager.Notifier contract.
 */
public class PetChatzService extends PetChatzServiceAbstract implements RouteManager.Notifier {
  private static final String TAG = "PetChatzService";
  /**
   * onBind switches on these action strings, and any other action throws IllegalArgumentException.
   */
  public static final String ACTION_CONNECTION_TYPE_LOGIN = "com.telrario.petchatz.services.ACTION_CONNECTION_TYPE_LOGIN";
  public static final String ACTION_CONNECTION_TYPE_WEBAPP = "com.telrario.petchatz.services.ACTION_CONNECTION_TYPE_WEBAPP";

  /**
   * These extras are read only for the webapp action; without an access token an already created
   * webapp route is reused as is.
   */
  public static final String EXTRA_USER_EMAIL = "com.telrario.petchatz.services.EXTRA_USER_EMAIL";
  public static final String EXTRA_ACCESS_TOKEN = "com.telrario.petchatz.services.EXTRA_ACCESS_TOKEN";

  private AccountManager accountManager;
  private RouteManager routeManager;
  private OnAccountsUpdateListener onAccountsUpdateListener;
  private BroadcastReceiver connectivityBroadcastReceiver = new BroadcastReceiver() {
    public void onReceive(Context context, Intent intent) {

      // EXTRA_NO_CONNECTIVITY is set when the device has lost all networks; the false default
      // means a broadcast without the extra counts as online.
      boolean isOnline = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
      Log.w(TAG, "isOnline = " + isOnline);
      routeManager.setOnline(isOnline);
    }
  };
  /**
   * The same id is used to create the channel and to build each notification, so the two must
   * match or notifications on API 26+ have no channel.
   */
  private static final String CHANNEL_ID = "com.telrario.petchatz.services.chan_notify";

  public int onStartCommand(Intent intent, int flags, int startId) {
    Log.d(TAG, "onStartCommand");
    // START_STICKY asks the system to recreate the service after it is killed; the start intent
    // itself is ignored.
    return START_STICKY;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Log.d(TAG, "onCreate");

    try {
      // The certificate stream is opened from the app's assets and turned into the SSL context the
      // route manager connects with.
      routeManager = RouteManager.getInstance(this, PetChatz.getSSLContext(getAssets().open("fullchain.pem")));
    } catch (IOException e) {
      e.printStackTrace();
    }
    IntentFilter filter = new IntentFilter();
    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    // The broadcast reports only later changes, so the current state is read once below to seed
    // the route manager.
    registerReceiver(connectivityBroadcastReceiver, filter);

    ConnectivityManager cm =
      (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    boolean isConnected = activeNetwork != null &&
      activeNetwork.isConnectedOrConnecting();
    routeManager.setOnline(isConnected);

    accountManager = AccountManager.get(this);
    createNotificationChannel();
    onAccountsUpdateListener = new OnAccountsUpdateListener() {
      @Override
      public void onAccountsUpdated(Account[] accounts) {
        Log.d(TAG, "onAccountsUpdated");
        for(Account account: accounts) {
          // Only accounts of this app's own type are handled; peekAuthToken returns a cached
          // "USER" token without prompting, or null when none is cached.
          if (account.type.equals("com.telrario.petchatz")) {
            Log.d(TAG, "onAccountsUpdated checking account: " + account.name);
            String authToken = accountManager.peekAuthToken(account, "USER");
            if (authToken != null) {
              Log.d(TAG, "found authToken");
              routeManager.createOrUpdate(R.integer.WEBAPP_ROUTE, account.name, authToken);
            } else {
              Log.d(TAG, "AuthToken was null");
            }
          }
        }
      }
    };
    // Passing true makes the listener run at once with the current accounts, so an already
    // signed-in account gets its webapp route at startup; the null handler delivers callbacks on
    // the main thread.
    accountManager.addOnAccountsUpdatedListener(onAccountsUpdateListener, null, true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown mirrors onCreate so no broadcast or account callback reaches a route manager
        // whose routes were removed.
        unregisterReceiver(connectivityBroadcastReceiver);
        accountManager.removeOnAccountsUpdatedListener(onAccountsUpdateListener);
        routeManager.removeAll();
    }

    @Override
    public synchronized IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        Router router;
        IBinder binder;
        switch(intent.getAction()) {
            case ACTION_CONNECTION_TYPE_LOGIN:
                Log.d(TAG, "binding to login");
                router = routeManager.create(R.integer.LOGIN_ROUTE);
                binder =  router.getServiceMessenger().getBinder();
                break;
            case ACTION_CONNECTION_TYPE_WEBAPP:
                String email = intent.getStringExtra(EXTRA_USER_EMAIL);
                String accessToken = intent.getStringExtra(EXTRA_ACCESS_TOKEN);
                Log.i(TAG, "binding to webapp with email: " + email);

                // A non-null token creates the route or refreshes its credentials before the
                // lookup below, so a first bind must carry a token.
                if (accessToken != null) {
                    routeManager.createOrUpdate(R.integer.WEBAPP_ROUTE, email, accessToken);
                }
                router = routeManager.get(R.integer.WEBAPP_ROUTE);
                if (router == null) {
                    Log.e(TAG, "router was null");
                    // Returning null gives the client no binder when no webapp route was ever
                    // created.
                    return null;
                }
                binder = router.getServiceMessenger().getBinder();
                break;
            default:
                throw new IllegalArgumentException("Action was not set to a valid Connection type");
        }
        Log.d(TAG, "returning binder: " + binder.toString());
        return binder;
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.e(TAG, "Creating notification channel");
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }


    /**
     * The two switches map an alert name to a notification id, for example "treatz_low" gives code
     * 3 and then id 3. Unknown alerts fall through to code -1 and id 99, so each known alert type
     * replaces its own earlier notification while all unknown alerts share one slot.
     */
    public void notify(String alert, String message) {
        Log.d(TAG, "in notifier: " + alert + ": " + message);
        int notificationId;

        int notificationCode = -1;

        switch (alert) {
            case "motion_detected":
                notificationCode = 0;
                break;
            case "audio_detected":
                notificationCode = 1;
                break;
            case "pawcall_button_press":
                notificationCode = 2;
                break;
            case "treatz_low":
                notificationCode = 3;
                break;
            case "event_detect":
                notificationCode = 4;
                break;
        }

        switch (notificationCode) {
            case 0:
                notificationId = 0;
                break;
            case 1:
                notificationId = 1;
                break;
            case 2:
                notificationId = 2;
                break;
            case 3:
                notificationId = 3;
                break;
            case 4:
                notificationId = 4;
                break;
            default:
                notificationId = 99;
        }
        Intent action = new Intent(this, MainActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // addParentStack builds the back stack from MainActivity's declared parents, so pressing
        // back after tapping the notification follows the app's hierarchy.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(action);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on every call.
        PendingIntent intent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        // Auto cancel removes the notification when it is tapped, and BigTextStyle shows the whole
        // message when expanded; no title is set.
        NotificationCompat.Builder compatBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.notify_icon)
            .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.ic_notify_large))
            .setAutoCancel(true)
            .setDefaults(NotificationCompat.DEFAULT_SOUND)
            .setContentIntent(intent)

            .setStyle(new NotificationCompat.BigTextStyle()
                .bigText(message))
            .setContentText(message);
        NotificationManager notifyMgr = (NotificationManager) getSystemService(this.NOTIFICATION_SERVICE);
        // Posting with an id already shown replaces that notification instead of adding another.
        notifyMgr.notify(notificationId, compatBuilder.build());
    }
}
