/*
 * Performs GET requests and returns the body as text. It can also send this app's package name and
 * signing-certificate SHA-1 as the X-Android-Package and X-Android-Cert headers. getSignatureHash
 * digests the first signature from the package manager, and toHex renders it in lowercase hex.
 * lastResponseCode keeps the status of the latest request that got one.
 */
package app.notes;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HttpHelper {
    public int lastResponseCode = 0;

    public String httpGet(String uriString, boolean addCertificate) {
        HttpURLConnection connection = null;
        StringBuilder sb = null;
        try {
            long ct = System.currentTimeMillis();
            // Adds the current time as a ct parameter, joined by & when the URL already has a
            // query, so each call uses a distinct URL.
            if (-1 != uriString.indexOf("?")) {
                uriString += "&ct=" + ct;
            } else {
                uriString += "?ct=" + ct;
            }

            URL url = new URL(uriString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);

            if (addCertificate) {
                String androidPackage = AppConfig.appContext.getPackageName();
                connection.setRequestProperty("X-Android-Package", androidPackage);

                // A null hash makes the substring call below throw, so the request is abandoned
                // and null is returned.
                String androidCert = getSignatureHash(AppConfig.appContext.getPackageManager(), androidPackage);
                Log.i("!::http", "code:" + androidPackage.substring(0, 4) + androidCert.substring(0, 4));
                connection.setRequestProperty("X-Android-Cert", androidCert);
            }

            connection.setRequestMethod("GET");

            connection.connect();

            lastResponseCode = connection.getResponseCode();
            // Only a 200 response is read; any other code, an exception or an empty body gives
            // null, and each line read gets a trailing newline.
            if (lastResponseCode == HttpURLConnection.HTTP_OK) {

                BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));

                String str = null;
                while ((str = br.readLine()) != null) {
                    if (sb == null) {
                        sb = new StringBuilder();
                    }
                    sb.append(str + "\n");
                }

                br.close();
            }
        } catch (Exception ignored) {
        } finally {
            // Runs on every path, including after exceptions.
            if (connection != null) {
                connection.disconnect();
            }
        }

        return sb == null ? null : sb.toString();
    }

    public static String getSignatureHash(PackageManager packageManager, String packageName) {
        String signatureHash = null;

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    packageName, PackageManager.GET_SIGNATURES);

            // The result stays null when the package is unknown, has no signatures or SHA1 is
            // unavailable.
            if (packageInfo != null
                    && packageInfo.signatures != null
                    && packageInfo.signatures.length != 0
                    && packageInfo.signatures[0] != null) {

                byte[] signatureBytes = packageInfo.signatures[0].toByteArray();
                try {
                    MessageDigest md = MessageDigest.getInstance("SHA1");
                    signatureHash = toHex(md.digest(signatureBytes));
                } catch (NoSuchAlgorithmException e) {
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return signatureHash;
    }

    public static String toHex(byte[] byteArray) {
        String s = "";

        for (byte b : byteArray) {
            // Writes the high nibble, then the low one, two lowercase digits per byte: 0xAB (171)
            // gives a from 171/16 = 10 and b from 171%16 = 11; masking with 0xFF turns byte -1
            // into 255, giving ff.
            int digit1 = (b & 0xFF) % 16;
            int digit2 = (b & 0xFF) / 16;
            s += String.format("%x", digit2) + String.format("%x", digit1);
        }

        return s;
    }
}
