/*
 * Turns login-related app requests into JSON commands for the server's login socket, and turns the
 * server's replies back into Bundles sent to every registered app. fromApp builds each command
 * from a fixed base object plus the name mapped from the action code, then passes it to toServer.
 * fromServer checks each reply, sends failures under negative error codes, and sends successes
 * under the code mapped from the reply's name. The email field links the two directions: verify
 * and restore requests record it, and account and registration replies echo it back.
 */
package com.telrario.petchatz.services;

import android.os.Bundle;
import android.util.Log;

import com.telrario.petchatz.R;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Login Router implementation
 *
 */
class LoginRouter extends AbstractRouter {
    private final static String TAG = "LoginRouter";

    /**
     * Constructor for LoginRouter.
     *
     */
    LoginRouter(SSLContext sslContext) {
        // The router starts with a null access token, which getUri passes along when it builds the
        // socket address.
        super(null, sslContext);
        Log.v(TAG, "Created a new login router");
    }

    @Override
    public  void fromApp(int action, Bundle appData) {
        try {
            // Action codes with no mapped name are logged and dropped before any JSON is built.
            if (!PetChatzServiceAbstract.API2_WEBAPP_VALUE_NAMES.containsKey(action)) {
                Log.e(TAG,"Missing name for API "+String.format("0x%08X",action));
                return;
            }
            JSONObject api2Message = new JSONObject("{\"source\":\"webapp\",\"type\":\"command\",\"android\":\"true\"}");
            api2Message.put("name", PetChatzServiceAbstract.API2_WEBAPP_VALUE_NAMES.get(action));
            switch (action) {
                case PetChatzServiceAbstract.WEBAPP_COMMAND_REGISTER_USER: {
                    String username = appData.getString("username");
                    String password = appData.getString("password");

                    api2Message.put("username", username);
                    api2Message.put("password", password);
                }
                break;
                 case PetChatzServiceAbstract.WEBAPP_COMMAND_VERIFY_ACCOUNT: {
                    String username = appData.getString("username");
                    email = username;
                    api2Message.put("username", username);
                    api2Message.put("password", appData.getString("password"));
                }
                break;
                case PetChatzServiceAbstract.WEBAPP_COMMAND_RESTORE_PASSWORD:
                    email = appData.getString("email");
                    api2Message.put("email", appData.getString("email"));
                    break;
                case PetChatzServiceAbstract.WEBAPP_COMMAND_REGISTER_USER_2:
                    api2Message.put("username", appData.getString("username"));
                    break;
                // A mapped action with no case here is still sent, carrying only the base fields
                // and its name.
                default:
                    Log.w(TAG,"Ignoring request ["+String.format("0x%08x", action)+"]");
            }
            this.toServer(api2Message.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fromServer( String response ) {
        Bundle message = new Bundle();
        try {
            JSONObject api2Message = new JSONObject(response);
            if ( !api2Message.has("source") || !api2Message.has("type") ||
                    !api2Message.has("name") || !api2Message.has("status")) {
                // The three-argument broadcastToApps throws unless the code is negative. Such a
                // throw lands in the catch below, and the apps hear nothing.
                this.broadcastToApps( PetChatzServiceAbstract.MESSAGE_ERROR_INVALID_ARGUMENTS, message, "Missing source, type, name, or status: "+response );
                return;
            }
            if ( !api2Message.getString("source").equals("server")) {
                this.broadcastToApps( PetChatzServiceAbstract.MESSAGE_ERROR_INVALID_SOURCE, message, "Message did not originate from server: "+response );
                return;
            }
            // A non-OK status sends source, type, name and any error text under
            // MESSAGE_ERROR_STATUS, before the name is looked up.
            if( api2Message.getInt("status")!= PetChatzServiceAbstract.STATUS_OKAY ) {
                message.putString("source", api2Message.getString("source"));
                message.putString("type",api2Message.getString("type"));
                message.putString("name",api2Message.getString("name"));
                if( api2Message.has("error")) {
                   message.putString("error",api2Message.getString("error"));
                }
                broadcastToApps(PetChatzServiceAbstract.MESSAGE_ERROR_STATUS,message);
                return;
            }
            String name = api2Message.getString("name");
            Log.d(TAG,"WebSocket message received: "+name);
            if( !PetChatzServiceAbstract.API2_SERVER_NAME_VALUES.containsKey(name)) {
                Log.w(TAG,"\tMessage ignored");
                return; // Currently ignoring other message types
            }
            // The mapped value both picks the case and, at the end, is the broadcast code. So a
            // mapped name that reaches the default case is still sent to the apps, with an empty
            // Bundle.
            switch (PetChatzServiceAbstract.API2_SERVER_NAME_VALUES.get(name)) {
                case PetChatzServiceAbstract.SERVER_RESPONSE_VERIFY_ACCOUNT: {
                    if (api2Message.has("access_token")) {
                        int eulaSigned = 1; // default to signed
                        try {
                            JSONObject eulaOptions = api2Message.getJSONObject("legal");
                            JSONArray legalData = eulaOptions.getJSONArray("data");
                            // The signed flag is legal.data[0]. If legal or data is missing, the
                            // array is empty, or that element is not an Integer, the lookup or
                            // cast throws and the default of 1 stays. For example,
                            // "legal":{"data":[0]} gives 0.
                            eulaSigned = (Integer)legalData.get(0);
                        } catch (Throwable t) {
                           Log.d(TAG,"EULA info wasn't there.. ignoring");
                        }

                        message.putInt("eulaSigned", eulaSigned);
                        message.putString("email", email);
                        message.putString("access_token",api2Message.getString("access_token"));
                        // Update the global access token for this username
                        RouteManager.getInstance().tryUpdateAccessToken(email, api2Message.getString("access_token") );
                    } else {
                        // The throw is caught at the end of the method, so a verify reply without
                        // a token is printed and never sent to the apps.
                        throw new IllegalArgumentException("Missing access_token");
                    }
                    break;
                }
                case PetChatzServiceAbstract.SERVER_RESPONSE_REGISTER_USER:
                    if (api2Message.has("access_token")) {
                        message.putString("email", email);
                        message.putString("access_token",api2Message.getString("access_token"));
                    } else {
                        throw new IllegalArgumentException("Missing access_token");
                    }
                    break;
                case PetChatzServiceAbstract.SERVER_RESPONSE_REGISTER_USER_2:
                    // getString throws when "message" is absent, which also ends in the catch with
                    // nothing sent.
                    message.putString("message",api2Message.getString("message"));
                    break;
                default:
                    Log.w(TAG,"Message ignored");
                    break;
            }
            broadcastToApps(PetChatzServiceAbstract.API2_SERVER_NAME_VALUES.get(name),message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getConnectionType() {
        // Returns the resource identifier itself, not the integer value stored in that resource.
        return R.integer.LOGIN_ROUTE;
    }
    @Override
    public String getConnectionTypeString() {
        // This string becomes the connection-type segment that getUri passes to PetChatz.getUri
        // when the socket address is built.
        return "login";
    }

    @Override
    public boolean keepAlive() {
        return false;
    }
}
