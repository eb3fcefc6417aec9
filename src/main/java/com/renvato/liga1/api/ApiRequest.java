package com.renvato.liga1.api;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * A GET to the league data server; the listener receives the answer's body as a String.
 */
public class ApiRequest extends StringRequest {

	public ApiRequest(String url, Response.Listener listener, Response.ErrorListener errorListener) {
		// The three-argument StringRequest constructor sends a GET.
		super(url, listener, errorListener);
	}
}
