/*
 * Parses a response body as UTF-8 JSON into a JSONObject and hands it to a single success
 * listener. Errors go through the base class's error listener.
 */
package com.eldevik.android.volley;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request whose answer is a JSON object.
 * 返回 JSONObject 的请求
 */
public class JsonObjectRequest extends Request<JSONObject> {

    private final Response.Listener<JSONObject> listener;

    public JsonObjectRequest(String method, String url, Map<String, String> params,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, params, errorListener);
        this.listener = listener;
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Invalid JSON returns an error Response instead of throwing, so the delivery sends it
            // to the error listener.
            return Response.success(new JSONObject(new String(response.data, "UTF-8")), null);
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new VolleyError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
