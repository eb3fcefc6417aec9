/*
 * Volley error listener for the other-apps request. It keeps a reference to its activity and takes
 * no action when a request fails.
 */
package com.renvato.liga1;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class OtherAppsErrorListener implements Response.ErrorListener{
    final OtherAppsActivity activity;

    OtherAppsErrorListener(final OtherAppsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
