package com.telrario.petchatz;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticatorResponse;
import android.accounts.OnAccountsUpdateListener;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.telrario.petchatz.networking.PetChatzAccountAuthenticator;
import com.telrario.petchatz.services.PetChatzService;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * The phone's part around the app under Robolectric, and only that, as a JUnit rule
 * ({@code @Rule public final Phone phone = new Phone();}): the stand-in API server (started once),
 * the account framework knowing the app's account type, and PetChatzService with its binder handed
 * out for each bind intent, as the phone calls onBind once per intent and keeps the binder.
 */
public class Phone extends ExternalResource {

    public static final String PASSWORD = "Secret123";
    public static final String TYPE = PetChatzAccountAuthenticator.ACCOUNT_TYPE;

    public static ApiServer server;

    /** What the app last answered through the AccountAuthenticatorResponse it was given. */
    public Bundle accountAnswer;

    private Application app;
    private AccountManager accounts;
    private ServiceController<PetChatzService> service;
    private boolean webAppBinderHanded;

    @Override
    protected void before() throws Exception {
        // Static and created only when null, so one server serves every test in the JVM; after()
        // never stops it.
        if (server == null) {
            // Port 0 lets the system pick a free port, read back with getPort.
            server = new ApiServer(0);
            server.startAndWait();
        }
        // Set at the start of each test, before the service below is created.
        System.setProperty("petchatz.api", "ws://127.0.0.1:" + server.getPort());
        // Cleared before the service is built, in case an earlier test left an instance.
        forgetRouteManager();
        app = RuntimeEnvironment.getApplication();
        accounts = AccountManager.get(app);
        shadowOf(accounts).addAuthenticator(TYPE);
        service = Robolectric.buildService(PetChatzService.class).create();
        // The login binder is handed out at once; the webapp binder only once an account has a
        // token.
        handBinder(bindIntent(PetChatzService.ACTION_CONNECTION_TYPE_LOGIN));
        // The phone tells account listeners a moment later, by which time a new account has its
        // token (Robolectric tells them at once); then the webapp route can be had.
        accounts.addOnAccountsUpdatedListener(new OnAccountsUpdateListener() {
            // Registered with no handler, so it is called on the main thread, and with false, so
            // it is not called for accounts already present.
            @Override
            public void onAccountsUpdated(Account[] updated) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handWebAppBinder();
                    }
                });
            }
        }, null, false);
    }

    @Override
    protected void after() {
        // A new service is built in each before(), so each test's service is destroyed here.
        service.destroy();
        forgetRouteManager();
    }

    /** The phone starts each test in a new process, where RouteManager has no instance yet. */
    private static void forgetRouteManager() {
        try {
            Field instance = Class.forName("com.telrario.petchatz.services.RouteManager").getDeclaredField("instance");
            instance.setAccessible(true);
            // A static field: the target object and the new value are both null.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** An account the stand-in knows, stored on the phone with its "USER" token. */
    public Account signedIn(String email, boolean termsSigned) {
        server.addAccount(email, PASSWORD, termsSigned);
        Account account = new Account(email, TYPE);
        accounts.addAccountExplicitly(account, null, null);
        accounts.setAuthToken(account, "USER", server.tokenOf(email));
        // Runs the posted listener, so the webapp binder is handed out before this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return account;
    }

    /**
     * The account framework's answer to the AccountManager.addAccount an activity made (Robolectric
     * keeps it pending): it asks the app's authenticator and starts the screen that it names.
     */
    public void addAccountFor(Activity activity) throws Exception {
        IAccountAuthenticatorResponse response = new IAccountAuthenticatorResponse.Stub() {
            @Override
            public void onResult(Bundle result) {
                // Kept for the test to check; continuations and errors are ignored.
                accountAnswer = result;
            }

            @Override
            public void onRequestContinued() {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        };
        // The authenticator is expected to answer with the screen to start under KEY_INTENT.
        Bundle answer = new PetChatzAccountAuthenticator(app).addAccount(
                new AccountAuthenticatorResponse(response), TYPE, "USER", null, new Bundle());
        activity.startActivity((Intent) answer.getParcelable(AccountManager.KEY_INTENT));
    }

    /** The user refuses what the activity last asked for in the phone's permission dialog. */
    public void refuseLastPermissionRequest(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Every requested permission is refused, with the request's own code and order.
        int[] refused = new int[request.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
    }

    /** Runs the main looper while replies come from the WebSocket thread, until the condition holds. */
    public void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks every 20 ms for up to 10 s, idling the main looper before each check so that
        // posted replies run.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("timed out waiting");
    }

    /** The first webapp bind gets its binder from onBind with the account the app binds with. */
    private void handWebAppBinder() {
        for (Account account : accounts.getAccountsByType(TYPE)) {
            String token = accounts.peekAuthToken(account, "USER");
            // Accounts without a "USER" token are passed over, so a listener call that comes
            // before setAuthToken hands out nothing.
            if (token != null && !webAppBinderHanded) {
                Intent intent = bindIntent(PetChatzService.ACTION_CONNECTION_TYPE_WEBAPP);
                intent.putExtra(PetChatzService.EXTRA_USER_EMAIL, account.name);
                intent.putExtra(PetChatzService.EXTRA_ACCESS_TOKEN, token);
                handBinder(intent);
                webAppBinderHanded = true;
            }
        }
    }

    private Intent bindIntent(String action) {
        return new Intent(action).setPackage(app.getPackageName());
    }

    private void handBinder(Intent intent) {
        // Robolectric's bindService then gives this binder for an intent equal to this one, and
        // onBind is called here only once per intent.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, PetChatzService.class), service.get().onBind(intent));
    }
}
