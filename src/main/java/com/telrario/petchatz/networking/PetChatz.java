/*
 * Static helpers for the network layer. getUri builds the websocket URI for a connection type,
 * getSSLContext builds a TLS context that trusts certificates read from a stream, and
 * isPasswordValid checks what a password is made of. The TLS context is cached in a static field
 * after its first successful build.
 */
package com.telrario.petchatz.networking;

import android.text.TextUtils;

import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class PetChatz {

    private static final String URL_API = "wss://api.device-service.example";

    private static final Pattern REGEX_PASSWORD_INCLUDES_ALPHA = Pattern.compile("[a-z]");
    private static final Pattern REGEX_PASSWORD_INCLUDES_NUMERIC = Pattern.compile("[0-9]");

    /**
     * Stays null until a build succeeds. A failed build leaves it null, so the next call tries
     * again.
     */
    private static SSLContext sslContext = null;

    /**
     * A "login" connection may go without a token; any other type needs a non-empty one or
     * IllegalArgumentException is thrown. A null token leaves the access_token parameter off.
     * Example: type "status", token "abc" gives URL_API +
     * "/?connection_type=status&access_token=abc". The system property petchatz.api, when set,
     * stands in for URL_API.
     */
    public static URI getUri(String type, String accessToken) throws URISyntaxException {
        if (!type.toLowerCase().equals("login") && (accessToken == null || accessToken.length() == 0)) {
            throw new IllegalArgumentException("Access token cannot be empty for " + type + " connection type.");
        }
        return new URI(System.getProperty("petchatz.api", URL_API) + "/?connection_type=" + type + (accessToken != null ? "&access_token=" + accessToken : ""));
    }

    /**
     * Returns the cached context when one exists, ignoring the new stream. Otherwise it reads
     * certificates back to back while the stream reports bytes available, trusts exactly those,
     * and returns null on any failure. The stream is not closed here.
     */
    public static SSLContext getSSLContext(InputStream cacert) {

        if (sslContext != null) {
            return sslContext;
        }

        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Loading with null creates an empty keystore, which must happen before any entry can
            // be set.
            keyStore.load(null, null);
            int idx = 0;
            while (cacert.available() > 0) {
                // Aliases run petchatz1, petchatz2 and so on, one per certificate.
                keyStore.setCertificateEntry("petchatz" + Integer.toString(++idx), cf.generateCertificate(cacert));
            }
            factory.init(keyStore);
            TrustManager[] trustManagerArray = factory.getTrustManagers();
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerArray, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        return sslContext;

    }

    /**
     * Needs a non-null password of six or more characters that has a letter a-z in either case and
     * a digit: "Abc123" passes, while "abcdef" and "12345" fail.
     */
    public static boolean isPasswordValid(String password) {
        Matcher includesAlpha = REGEX_PASSWORD_INCLUDES_ALPHA.matcher(password.toLowerCase());
        Matcher includesNumeric = REGEX_PASSWORD_INCLUDES_NUMERIC.matcher(password);
        return !TextUtils.isEmpty(password) && password.length() >= 6 && includesAlpha.find() && includesNumeric.find();
    }

}
