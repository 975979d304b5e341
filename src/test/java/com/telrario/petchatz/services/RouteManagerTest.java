/*
 * Exercises the routers that RouteManager creates for the login and web-app routes. They talk over
 * a WebSocket to an ApiServer started once per class on a free port, whose address goes into the
 * petchatz.api system property. Replies go to a Messenger whose handler copies each Message into
 * received. await then takes them out by idling the main looper and polling. Each test gets the
 * shared RouteManager through routeManager(), and after each test removeAll drops every route so
 * the next test starts without any.
 */
package com.telrario.petchatz.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.telrario.petchatz.R;
import com.telrario.petchatz.models.Pet;
import com.telrario.petchatz.networking.RouterWebSocket;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

/**
 * The routers as RouteManager makes them, against the stand-in API server, with a Messenger in the
 * place of an app.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteManagerTest {

    /**
     * Shared by every test in the class and started in startServer before any test builds a
     * router.
     */
    private static ApiServer server;
    /**
     * Filled by the handler below and emptied by await. A message stays here until an await for
     * its code removes it.
     */
    private final List<Message> received = new ArrayList<>();
    private final Messenger app = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The Message is copied because the looper recycles the original once handleMessage
            // returns; keeping msg itself would leave a reused object in the list.
            Message copy = Message.obtain(msg);
            received.add(copy);
        }
    });

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server pick a free port, which getPort reads back after startAndWait.
        server = new ApiServer(0);
        server.startAndWait();
        System.setProperty("petchatz.api", "ws://127.0.0.1:" + server.getPort());
        // Every test in the class signs in or connects with this account.
        server.addAccount("ann@example.com", "Secret123", true);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @After
    public void closeRoutes() {
        // Called on the shared instance so that the routes one test created do not carry over into
        // the next.
        RouteManager.getInstance().removeAll();
    }

    private RouteManager routeManager() {
        // The notifier ignores every notification, and null is passed as the second argument
        // unchanged.
        return RouteManager.getInstance(new RouteManager.Notifier() {
            @Override
            public void notify(String email, String message) {
            }
        }, null);
    }

    /** Waits for the first message with this code, running the main looper meanwhile. */
    private Message await(int what) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about ten seconds, before it fails and lists the messages
        // still waiting.
        for (int i = 0; i < 500; i++) {
            // Idling the main looper is what delivers the queued Messenger messages to the handler
            // that fills received.
            shadowOf(Looper.getMainLooper()).idle();
            for (Message message : received) {
                if (message.what == what) {
                    // The message is removed so that a later await for the same code needs a new
                    // reply. The method returns right after, so the loop goes no further over the
                    // changed list.
                    received.remove(message);
                    return message;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no message " + what + " among " + received);
    }

    private Bundle signIn(Router login, String password) {
        Bundle data = new Bundle();
        data.putString("username", "ann@example.com");
        data.putString("password", password);
        // Sent as if from the app. The answer arrives later, through every messenger added to the
        // route.
        login.fromApp(PetChatzServiceAbstract.WEBAPP_COMMAND_VERIFY_ACCOUNT, data);
        return data;
    }

    @Test
    public void signInAnswersWithTokenOrRefusesWrongPassword() throws Exception {
        Router login = routeManager().create(R.integer.LOGIN_ROUTE);
        login.addAppMessenger(app);
        // A second screen on the same route gets every reply too.
        final List<Integer> secondScreen = new ArrayList<>();
        login.addAppMessenger(new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                secondScreen.add(msg.what);
            }
        }));

        signIn(login, "Secret123");
        // The success reply is awaited by its code 163842 as written. The second screen's handler
        // ran during the same looper idle, so its list already holds the code.
        Bundle reply = await(163842).getData();
        assertTrue(secondScreen.contains(163842));
        assertEquals("ann@example.com", reply.getString("email"));
        assertNotNull(reply.getString("access_token"));
        assertEquals(1, reply.getInt("eulaSigned"));

        signIn(login, "Wrong123");
        // A wrong password comes back as message -1, whose name field names the command that
        // failed.
        Bundle refusal = await(-1).getData();
        assertEquals("verify_account", refusal.getString("name"));
        assertNotNull(refusal.getString("error"));
    }

    @Test
    public void unknownTokenIsReportedAsUnauthorized() throws Exception {
        // The server never issued this token, so the router answers through a network state change
        // rather than a reply.
        Router webApp = routeManager().create(R.integer.WEBAPP_ROUTE, "ann@example.com", "no-such-token");
        webApp.addAppMessenger(app);

        Bundle state = await(PetChatzServiceAbstract.NETWORK_STATE_CHANGE).getData();
        assertEquals(PetChatzServiceAbstract.NETWORK_STATE_UNAUTHORIZED, state.getInt("state"));
        // The state message carries the rejected token itself.
        assertEquals("no-such-token", state.getString("token"));
    }

    @Test
    public void newTokenOpensANewSocketAndAFinalCloseEndsTheRetry() throws Exception {
        // A second account supplies a different valid token for the update below.
        server.addAccount("cal@example.com", "Secret123", true);
        Router webApp = routeManager().create(R.integer.WEBAPP_ROUTE, "ann@example.com", server.tokenOf("ann@example.com"));
        webApp.addAppMessenger(app);
        // The first READY shows that the socket using ann's token is up before the token is
        // replaced.
        assertEquals(PetChatzServiceAbstract.NETWORK_STATE_READY, await(PetChatzServiceAbstract.NETWORK_STATE_CHANGE).getData().getInt("state"));

        // A new token while the socket is open: a socket with it opens.
        routeManager().createOrUpdate(R.integer.WEBAPP_ROUTE, "cal@example.com", server.tokenOf("cal@example.com"));
        // A second READY state change comes from the socket opened with cal's token.
        assertEquals(PetChatzServiceAbstract.NETWORK_STATE_READY, await(PetChatzServiceAbstract.NETWORK_STATE_CHANGE).getData().getInt("state"));

        // Dropped by the server, the socket is to be made again a second later; a final close
        // before then ends that.
        RouterWebSocket dropped = ((AbstractRouter) webApp).webSocket;
        // Each server-side connection is closed with ABNORMAL_CLOSE, so the client sees a drop
        // rather than an orderly close.
        for (WebSocket connection : server.getConnections()) {
            connection.closeConnection(CloseFrame.ABNORMAL_CLOSE, "dropped");
        }
        assertEquals(PetChatzServiceAbstract.NETWORK_STATE_SERVER_UNAVAILABLE, await(PetChatzServiceAbstract.NETWORK_STATE_CHANGE).getData().getInt("state"));
        webApp.closeWebSocketFinal();
        // Two seconds of looper time pass the one-second retry delay, so any reconnect still
        // scheduled would have run by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The same socket object shows that no reconnect replaced it after the final close.
        assertSame(dropped, ((AbstractRouter) webApp).webSocket);
    }

    @Test
    public void addedPetIsInTheNextList() throws Exception {
        Router login = routeManager().create(R.integer.LOGIN_ROUTE);
        login.addAppMessenger(app);
        signIn(login, "Secret123");
        // A real token from a successful sign-in, so the web-app route below is authorized.
        String token = await(163842).getData().getString("access_token");

        Router webApp = routeManager().create(R.integer.WEBAPP_ROUTE, "ann@example.com", token);
        webApp.addAppMessenger(app);
        Bundle pet = new Bundle();
        pet.putString("pet_name", "Rex");
        pet.putInt("pet_age", 3);
        pet.putInt("pet_weight", 20);
        pet.putString("pet_sex", "Male");
        // Breed is put as a long, while age and weight are put as ints.
        pet.putLong("pet_breed", 1);
        webApp.fromApp(PetChatzServiceAbstract.WEBAPP_COMMAND_ADD_PET, pet);
        // Waiting for the add reply before asking for the list means the list request is only sent
        // after the add has been answered.
        await(PetChatzServiceAbstract.SERVER_RESPONSE_ADD_PET);
        webApp.fromApp(PetChatzServiceAbstract.WEBAPP_COMMAND_GET_PET_LIST, new Bundle());

        Bundle list = await(PetChatzServiceAbstract.SERVER_RESPONSE_GET_PET_LIST).getData();
        // Pet is Parcelable, so the bundle needs a class loader that knows Pet before
        // getParcelableArrayList can read it.
        list.setClassLoader(Pet.class.getClassLoader());
        ArrayList<Pet> pets = list.getParcelableArrayList("pets");
        // Exactly one pet is expected, because this is the only test that adds a pet for ann.
        assertEquals(1, pets.size());
        assertEquals("Rex", pets.get(0).getName());
        // A positive id shows that the server assigned one when the pet was added.
        assertTrue(pets.get(0).id > 0);
    }
}
