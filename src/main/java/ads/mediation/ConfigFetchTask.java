/*
 * Fetches the ad configuration from the server and stores it on UpAds. It POSTs one form field
 * built from the package name and device id, then decodes the response and parses it as JSON. The
 * field "r" picks the ad type, and "k" and "p" go to that network's id setters. The finally block
 * sends a message with what 1 to UpAds.handler whether the request succeeds, gets a bad status or
 * throws.
 */
package ads.mediation;

import android.os.Message;

import com.up.ads.UpAds;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class ConfigFetchTask implements Runnable {
    public final UpAds upAds;
    public ConfigFetchTask(UpAds upAds) {
        this.upAds = upAds;
    }
    @Override
    public void run() {
        try {
            URL url = new URL(UpAds.getBaseUrl());
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            // Each timeout is 5000 ms, so a stalled server ends up in the catch within seconds.
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setReadTimeout(5000);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("Charset", "UTF-8");

            httpURLConnection.connect();

            DataOutputStream dos = new DataOutputStream(httpURLConnection.getOutputStream());
            String pkgName = URLEncoder.encode(UpAds.getActivity().getPackageName(), "UTF-8");
            String udid = URLEncoder.encode(UpAds.getUdid(), "UTF-8");
            // The field is named by getPkKey. Its value is the URL-encoded package name and udid
            // joined by "***", passed through interleaveEncode.
            dos.writeBytes(UpAds.getPkKey() + "=" + UpAds.interleaveEncode(pkgName + "***" + udid));
            dos.flush();
            dos.close();

            int responseCode = httpURLConnection.getResponseCode();
            // Any status other than 200 is turned into an exception, so it takes the same catch
            // path as network errors and the ad settings stay as they were.
            if (responseCode == 200) {
                byte[] readData = UpAds.readStreamBytes(httpURLConnection.getInputStream());
                String config = UpAds.deinterleaveDecode(new String(readData, "UTF-8"));
                JSONObject jo = new JSONObject(config);
                String r = jo.getString("r");
                String k = jo.getString("k");
                String p = jo.getString("p");

                // "r" selects the ad network, "k" and "p" carry its ids
                if (!r.equals("200")) {
                    UpAds.setAdType(upAds, r);
                    if (r.equals("2")) {
                        jo.getString("r");
                        UpAds.setAdtAdsId(upAds, k);
                        UpAds.setAdtAdsVideoId(upAds, p);
                    } else if (r.equals("0")) {
                        UpAds.setGpAdsId(upAds, k);
                        UpAds.setGpAdsVideoId(upAds, p);
                    } else if (r.equals("4")) {
                        UpAds.setMaxSdkKey(upAds, k);
                        UpAds.setMaxUnitId(upAds, p);
                    }
                }
            } else {
                throw new RuntimeException("error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after success and failure alike, so the waiting handler gets what 1 with obj
            // "B".
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = "B";
            UpAds.handler.sendMessage(msg);
        }
    }
}
