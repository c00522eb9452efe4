/*
 * Builds TLS socket factories in three ways: with the platform defaults, with a trust manager that
 * forwards to the default one, or trusting only the certificates loaded from three raw app
 * resources into an in-memory key store. Failures are printed and produce a null factory, except
 * in createCaSocketFactory, which passes its checked exceptions to the caller.
 */
package com.kwai.retrofit;

import com.velbeno.utility.IoUtils;
import com.velbeno.utility.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class SslSocketFactories {

    public static SSLSocketFactory createDefaultSocketFactory() {
        SSLSocketFactory socketFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key managers, trust managers and random source make the context use the
            // installed providers' defaults, so servers are checked against the system trust
            // store.
            sc.init(null, null, null);
            socketFactory = sc.getSocketFactory();
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // The result is null when TLS is unavailable or init fails; SslFactoryOverrideInterceptor
        // checks for null before using it.
        return socketFactory;
    }

    // Wraps the platform's default trust manager, so certificates are still verified
    private static SSLSocketFactory createDelegatingSocketFactory() {
        SSLSocketFactory sslSocketFactory = null;
        try {
            TrustManagerFactory defaultFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory use the system's default trusted certificates.
            defaultFactory.init((KeyStore) null);
            // Takes the first trust manager and treats it as X509; a failed cast or an empty array
            // lands in the catch and yields null.
            final X509TrustManager defaultTrustManager = (X509TrustManager) defaultFactory.getTrustManagers()[0];
            TrustManager[] trustManagers = new TrustManager[]{new X509TrustManager() {
                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return defaultTrustManager.getAcceptedIssuers();
                }

                @Override
                public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                    defaultTrustManager.checkClientTrusted(certs, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                    defaultTrustManager.checkServerTrusted(certs, authType);
                }
            }
            };

            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustManagers, null);
            sslSocketFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sslSocketFactory;
    }

    private static SSLSocketFactory getSocketFactory() {
        SSLSocketFactory socketFactory = null;
        try {
            KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream sets up an empty key store, which is required before
            // entries can be added.
            keystore.load(null, null);
            loadCertificate(keystore, R.raw.in_ca, "in_ca");
            loadCertificate(keystore, R.raw.out_ca, "out_ca");
            loadCertificate(keystore, R.raw.root_ca, "root_ca");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The factory is initialised from this key store, so only the certificates that loaded
            // successfully are trusted.
            trustManagerFactory.init(keystore);
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustManagerFactory.getTrustManagers(), null);
            socketFactory = sc.getSocketFactory();
        } catch (CertificateException | IOException | KeyStoreException | KeyManagementException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return socketFactory;
    }

    /**
     * Follows the same steps as getSocketFactory, but setup exceptions propagate instead of
     * becoming a null result.
     */
    private static SSLSocketFactory createCaSocketFactory() throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException, KeyManagementException {
        KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
        keystore.load(null, null);
        loadCertificate(keystore, R.raw.in_ca, "in_ca");
        loadCertificate(keystore, R.raw.out_ca, "out_ca");
        loadCertificate(keystore, R.raw.root_ca, "root_ca");
        TrustManagerFactory trustManagerFactory = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keystore);
        SSLContext sc = SSLContext.getInstance("TLS");
        sc.init(null, trustManagerFactory.getTrustManagers(), null);
        return sc.getSocketFactory();
    }

    private static void loadCertificate(KeyStore keystore, int resId, String name) {
        InputStream caInput = null;
        try {
            CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");
            // Needs AppConfig.appContext. Any failure, including a missing resource or a bad
            // certificate, is printed and leaves the alias absent instead of stopping the caller.
            caInput = AppConfig.appContext.getResources().openRawResource(resId);
            keystore.setCertificateEntry(name, cerFactory.generateCertificate(caInput));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on both success and failure, so the resource stream is closed either way.
            IoUtils.closeQuietly(caInput);
        }
    }
}
