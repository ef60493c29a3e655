/*
 * Runs as a Runnable that asks a remote balance endpoint for a user's balance and posts the number
 * back through a Handler. run reads nine positional strings and builds an unencoded query. It
 * signs that query with HmacSHA1Encrypt, then sends the URL-encoded query plus the signature in a
 * GET request, with a cookie joined by toParams. getInputStreamData reads the response body, which
 * is parsed as JSON. run blocks on network I/O, so it belongs on a worker thread, with the Handler
 * carrying the result to its own looper.
 */
package com.eldevik.android.proxy;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldevik.android.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class QueryBalanService implements Runnable {

    private static final String MAC_NAME = "HmacSHA1";
    private static final String ENCODING = "UTF-8";

    private String[] params;
    private Handler handler;
    /**
     * params must hold at least nine entries in the order listed inside run, or run throws
     * ArrayIndexOutOfBoundsException before any message is sent.
     */
    public QueryBalanService(String[] params, Handler handler){
        this.params = params;
        this.handler = handler;
    }
    /**
     *
     * @param encryptText 加密文本
     * @param encryptKey 加密key
     */
    private String  HmacSHA1Encrypt(String encryptText, String encryptKey)
            throws Exception {
        // The key bytes and the text bytes are both taken as UTF-8, so the same strings always
        // yield the same digest; the 20-byte HMAC-SHA1 result is handed to the package's
        // Base64.encodeToString.
        byte[] data = encryptKey.getBytes(ENCODING);
        SecretKey secretKey = new SecretKeySpec(data, MAC_NAME);
        Mac mac = Mac.getInstance(MAC_NAME);
        mac.init(secretKey);
        byte[] text = encryptText.getBytes(ENCODING);
        byte[] digest = mac.doFinal(text);
        return Base64.encodeToString(digest);
    }

     /**
      * Joins each key=value pair with splitCh between pairs and none after the last, so a
      * two-entry map gives "a=1;b=2". The order follows the map's key iteration order, and an
      * empty map gives "".
      */
     private  String toParams(Map<String, String> data, String splitCh) {
             StringBuffer outString = new StringBuffer();
             for (Iterator<String> it = data.keySet().iterator(); it.hasNext();) {
                     String key = it.next();
                     String value = data.get(key);
                     outString.append(key).append("=").append(value);
                     if (it.hasNext()) {
                             outString.append(splitCh);
                         }
                 }

             return outString.toString();
         }

    /**
     * 读inputStream
     * @param is
     * @return
     */
    private String getInputStreamData(InputStream is){
        // Reads the whole stream into a growing byte array and decodes it as UTF-8; an IOException
        // at any point makes it return null instead of partial data.
        int bufSize = 1024;
        byte[] binData = new byte[bufSize];
        int dataLen = 0;
        int readLen;
        String s = null;
        try {
            do {

                // 缓冲区已满时容量翻倍
                if (dataLen == bufSize) {
                    // The buffer is grown before the next read, so the read length bufSize -
                    // dataLen is never 0. A zero-length read returns 0, not -1, and the loop would
                    // never end. Example: after 1024 bytes the buffer becomes 2048 and the next
                    // read may fill bytes 1024 to 2047.
                    byte[] tmp = new byte[bufSize * 2];

                    for (int i = 0; i < bufSize; i++) {
                        tmp[i] = binData[i];
                    }

                    binData = tmp;
                    bufSize += bufSize;
                }

                // read returns -1 only at end of stream, which ends the loop; a positive count is
                // added to dataLen.
                readLen = is.read(binData, dataLen, bufSize - dataLen);
                if (readLen >= 0) {
                    dataLen += readLen;
                }
            }
            while (readLen >= 0);
        } catch (IOException e) {
            return s;
        }
        try {
            s = new String(binData, 0, dataLen, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return s;
    }


    @Override
    public void run() {
        // environment, appid, openid, openkey, acctype, pay_token, pf, pfkey, appkey
        String environment = params[0];
        String appid = params[1];
        String openid = params[2];
        String openkey = params[3];
        String acctype = params[4];
        String pay_token = params[5];
        String pf = params[6];
        String pfkey = params[7];
        String appkey = params[8];

        // Stays 0 unless a 200 response carries ret "0" and a parseable balance, so 0 is also what
        // the Handler receives on every caught failure.
        int result = 0;
        String url;
        String uri = "/mpay/get_balance_m";

        // Only the exact, case-sensitive string "release" selects the production host; any other
        // value, including null, goes to the test host.
        if ("release".equals(environment)) {
            url = "https://msdk.qq.com" + uri;
        } else {
            url = "https://msdktest.qq.com" + uri;
        }

        // 查询余额
        long curr = System.currentTimeMillis() / 1000;
        // This raw query is the signed text. Its keys and values, and the same ts, must match the
        // encoded query built below, or the signature would not cover what is sent.
        StringBuffer sb = new StringBuffer();
        sb.append("appid=").append(appid);
        sb.append("&openid=").append(openid);
        sb.append("&openkey=").append(openkey);
        // Only QQ accounts, matched case-insensitively, send the pay token; other accounts send an
        // empty pay_token in both the signed and the sent query.
        if ("QQ".equalsIgnoreCase(acctype)) {
            sb.append("&pay_token=").append(pay_token);
        } else {
            sb.append("&pay_token=").append("");
        }

        sb.append("&pf=").append(pf);
        sb.append("&pfkey=").append(pfkey);
        sb.append("&ts=").append(curr);
        sb.append("&zoneid=1");

        String balanceBaseStr = null;
        try {
            // The signed text is "GET&" + encoded path + "&" + the whole raw query encoded once
            // more, so its '&' and '=' become %26 and %3D.
            balanceBaseStr = "GET&" + URLEncoder.encode(uri, "UTF-8") + "&"
                    + URLEncoder.encode(sb.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }

        // The HMAC key is appkey with a trailing '&'.
        String balanceSignKey = appkey + "&";

        String balanceSig = null;
        try {
            balanceSig = HmacSHA1Encrypt(balanceBaseStr, balanceSignKey);
        } catch (Exception e1) {
        }
        // Here each value is URL-encoded once, unlike the raw query above, and sig goes last.
        StringBuffer balanceParams = new StringBuffer();
        try {
            balanceParams.append("appid=").append(URLEncoder.encode(appid,"UTF-8"));
            balanceParams.append("&openid=").append(URLEncoder.encode(openid,"UTF-8"));
            balanceParams.append("&openkey=").append(URLEncoder.encode(openkey,"UTF-8"));
            if ("QQ".equalsIgnoreCase(acctype)) {
                balanceParams.append("&pay_token=").append(URLEncoder.encode(pay_token,"UTF-8"));
            } else {
                balanceParams.append("&pay_token=").append("");
            }
            balanceParams.append("&pf=").append(URLEncoder.encode(pf, "UTF-8"));
            balanceParams.append("&pfkey=").append(URLEncoder.encode(pfkey, "UTF-8"));
            balanceParams.append("&ts=").append(curr);
            balanceParams.append("&zoneid=1");
            balanceParams.append("&sig=").append(URLEncoder.encode(balanceSig, "UTF-8"));
        } catch (UnsupportedEncodingException e) {

        }
        url += "?" + balanceParams;

        // The cookie holds three pairs picked by account type. HashMap does not fix their order,
        // so the cookie's pair order can vary.
        Map<String, String> balanceCookieData = new HashMap<String, String>();
        if ("QQ".equalsIgnoreCase(acctype)) {
            balanceCookieData.put("session_id", "openid");
            balanceCookieData.put("session_type", "kp_actoken");
        } else {
            balanceCookieData.put("session_id", "hy_gameid");
            balanceCookieData.put("session_type", "wc_actoken");
        }
        try {
            balanceCookieData.put("org_loc", URLEncoder.encode(uri, "utf-8"));
        } catch (UnsupportedEncodingException e1) {
        }
        String balanceCookie = toParams(balanceCookieData, ";");
        try {
            URL targetUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) targetUrl
                    .openConnection();
            conn.setRequestMethod("GET");
            conn.addRequestProperty("Cookie", balanceCookie);
            // Connect and read each time out after 3 seconds; a timeout throws and is caught
            // below, leaving result at 0.
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            conn.connect();
            if (conn.getResponseCode() == 200) {

                InputStream is = conn.getInputStream();
                String rs = getInputStreamData(is);
                // A missing "ret" or "balance" key throws JSONException, and a non-numeric balance
                // throws NumberFormatException; both are caught below and result stays 0.
                JSONObject extJson = new JSONObject(rs);
                String retValue = extJson.getString("ret");
                if ("0".equals(retValue)) {
                    String balance = extJson.getString("balance");
                    result = Integer.parseInt(balance);
                } else {
                    DebugLog.e("QueryBalanService", "查询余额解json失败");
                }

            } else {
                DebugLog.e("QueryBalanService", "网络异常，没有返回值");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The message always uses what = 0 and puts the balance, or 0, under the key "queryNum".
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putInt("queryNum", result);
        msg.setData(data);
        msg.what = 0;
        this.handler.sendMessage(msg);
    }
}
