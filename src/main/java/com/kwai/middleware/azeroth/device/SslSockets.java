/*
 * Builds SSLSocketFactory instances for TLS. The default factory uses the platform's key and trust
 * settings. The other builders fill an empty in-memory KeyStore with three bundled CA certificates
 * through loadCertificate and wrap it in trust managers. createTrustAllSocketFactory accepts a
 * server chain if either the platform trust store or the bundled CAs validate it, while
 * getSocketFactory and createCaSocketFactory trust only the bundled CAs. Failures are printed and
 * turn into a null factory, except in createCaSocketFactory, which throws them.
 */
package com.kwai.middleware.azeroth.device;

import androidx.annotation.Nullable;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.CertResources;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class SslSockets {
    @Nullable
    public static SSLSocketFactory createTlsSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null arguments select the default key managers, trust managers and random source, so
            // this factory validates against the platform trust store only.
            sc.init(null, null, null);
            ssfFactory = sc.getSocketFactory();
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Null when TLS is unavailable or init fails; callers must check for it.
        return ssfFactory;
    }

    @Nullable
    public static SSLSocketFactory createTrustAllSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            // A null keystore makes the factory use the platform's default trust store.
            final X509TrustManager platformTrust = findX509TrustManager(null);
            KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty keystore; setCertificateEntry throws on
            // a keystore that was never loaded.
            keystore.load(null, null);
            loadCertificate(keystore, CertResources.raw.in_ca, "in_ca");
            loadCertificate(keystore, CertResources.raw.out_ca, "out_ca");
            loadCertificate(keystore, CertResources.raw.root_ca, "root_ca");
            final X509TrustManager caTrust = findX509TrustManager(keystore);
            final TrustManager trustAll = new X509TrustManager() {
                @Override
                public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    platformTrust.checkClientTrusted(chain, authType);
                }

                @Override
                public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    // Platform validation is tried first, and the bundled CAs are consulted only
                    // when it rejects the chain. Their CertificateException propagates, so the
                    // chain is refused only when both reject it.
                    try {
                        platformTrust.checkServerTrusted(chain, authType);
                    } catch (CertificateException e) {
                        caTrust.checkServerTrusted(chain, authType);
                    }
                }

                @Override
                public final X509Certificate[] getAcceptedIssuers() {
                    // Reports the union of both issuer lists, platform issuers first; for example,
                    // 150 platform and 3 bundled issuers give 153 entries.
                    X509Certificate[] platformIssuers = platformTrust.getAcceptedIssuers();
                    X509Certificate[] caIssuers = caTrust.getAcceptedIssuers();
                    X509Certificate[] issuers = new X509Certificate[platformIssuers.length + caIssuers.length];
                    System.arraycopy(platformIssuers, 0, issuers, 0, platformIssuers.length);
                    System.arraycopy(caIssuers, 0, issuers, platformIssuers.length, caIssuers.length);
                    return issuers;
                }
            };

            TrustManager[] trustAllCerts = new TrustManager[]{trustAll};
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, null);
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssfFactory;
    }


    private static SSLSocketFactory getSocketFactory() {
        SSLSocketFactory sslSocketFactory = null;
        try {
            KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
            keystore.load(null, null);
            loadCertificate(keystore, CertResources.raw.in_ca, "in_ca");
            loadCertificate(keystore, CertResources.raw.out_ca, "out_ca");
            loadCertificate(keystore, CertResources.raw.root_ca, "root_ca");
            // Unlike the fallback manager above, this factory trusts only the bundled
            // certificates.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keystore);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (CertificateException | IOException | KeyStoreException | KeyManagementException |
                 NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sslSocketFactory;
    }

    /**
     * Same keystore and trust setup as getSocketFactory, but every failure propagates to the
     * caller rather than producing null.
     */
    private static SSLSocketFactory createCaSocketFactory() throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException, KeyManagementException {
        KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
        keystore.load(null, null);
        loadCertificate(keystore, CertResources.raw.in_ca, "in_ca");
        loadCertificate(keystore, CertResources.raw.out_ca, "out_ca");
        loadCertificate(keystore, CertResources.raw.root_ca, "root_ca");
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keystore);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, tmf.getTrustManagers(), null);
        return sslContext.getSocketFactory();
    }

    private static X509TrustManager findX509TrustManager(@Nullable KeyStore keystore) throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keystore);
        // Takes the first X509TrustManager the factory offers; if there is none, the method
        // throws.
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new KeyStoreException("No X509TrustManager available");
    }

    private static void loadCertificate(KeyStore keystore, int rawId, String name) {
        InputStream ins = null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            ins = Azeroth.get().getContext().getResources().openRawResource(rawId);
            Certificate x509 = certificateFactory.generateCertificate(ins);
            keystore.setCertificateEntry(name, x509);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the stream on both the success and the failure path; ins is still null if
            // getting the resource or the factory failed.
            IoUtils.closeQuietly(ins);
        }

    }
}
