package com.eldevik.android.volley;

/**
 * Indicates that the connection or the socket timed out.
 * 这个用来指示连接或者是socket超时
 */
public class TimeoutError extends VolleyError {
	
}
