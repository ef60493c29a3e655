/*
 * Performs one HTTP request synchronously on the calling thread, looping until it returns a 2xx
 * response or throws. The connect and read timeouts come from the request's retry policy. A socket
 * timeout asks that policy to retry: it either throws or lets the loop run again with the larger
 * timeout. Connection failures and other I/O errors throw at once.
 */
package com.eldevik.android.volley;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * A network performing requests over HttpURLConnection, with the request's retry policy.
 * 基于 HttpURLConnection 的网络实现
 */
public class BasicNetwork implements Network {

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        while (true) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                connection.setConnectTimeout(request.getRetryPolicy().getCurrentTimeout());
                connection.setReadTimeout(request.getRetryPolicy().getCurrentTimeout());
                connection.setRequestMethod(request.getMethod());
                byte[] body = request.getBody();
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                }
                int statusCode = connection.getResponseCode();
                // From status 400 upward the body is read from the error stream, so ServerError
                // still carries what the server answered.
                InputStream in = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
                NetworkResponse response = new NetworkResponse(statusCode, read(in));
                // Any status outside 200..299, for example 404 or 500, throws ServerError with the
                // status and body.
                if (statusCode < 200 || statusCode > 299) {
                    throw new ServerError(response);
                }
                return response;
            } catch (SocketTimeoutException e) {
                // With DefaultRetryPolicy the first timeout raises the timeout from 2500 to 5000
                // ms and loops again. A second timeout takes the count to 2, which is more than 1,
                // so TimeoutError is thrown.
                request.getRetryPolicy().retry(new TimeoutError());
            } catch (ConnectException | UnknownHostException e) {
                throw new NoConnectionError(e);
            } catch (IOException e) {
                throw new NetworkError(e);
            } finally {
                // Runs on every pass, including before a retry, so no connection is left open.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // getErrorStream returns null when there is no error body; the result is then an empty
        // array.
        if (in != null) {
            try (InputStream input = in) {
                byte[] buffer = new byte[4096];
                for (int count; (count = input.read(buffer)) != -1; ) {
                    out.write(buffer, 0, count);
                }
            }
        }
        return out.toByteArray();
    }
}
