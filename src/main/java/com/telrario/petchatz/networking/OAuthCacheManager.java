/*
 * Contract for storing, reading back and checking for one access token.
 */
package com.telrario.petchatz.networking;

public interface OAuthCacheManager {

    void setAccessToken(String token);
    String getAccessToken();
    boolean hasAccessToken();

}
