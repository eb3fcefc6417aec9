/*
 * Lists other apps, fetched as a JSON array from a fixed URL, and opens an app's link when its row
 * is tapped. onCreate sets up the list with an OtherAppsAdapter and creates two Volley queues: one
 * for the JSON request and one for an ImageLoader backed by a BitmapCache. It then queues the
 * request with OtherAppsFetchCallback for the result and OtherAppsErrorListener for failures.
 * items is not assigned in this class, so onItemClick relies on it being set from outside before a
 * row is tapped. onDestroy stops both queues.
 */
package com.renvato.liga1;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.renvato.liga1.model.OtherApp;
import com.renvato.liga1.util.BitmapCache;
import com.renvato.maroc.league.R;

import java.util.List;

public class OtherAppsActivity extends InterstitialBaseActivity implements AdapterView.OnItemClickListener {
	ListView listView;
	OtherAppsAdapter adapter;
	List items;
	ProgressBar progressBar;

	/** Volley objects. */
	private RequestQueue requestQueue;
	ImageLoader imageLoader;
	private RequestQueue imageRequestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_apps);

		// First init UI elements.
		this.listView = (ListView)findViewById(R.id.listView);
		this.progressBar = (ProgressBar)findViewById(R.id.progress_bar);
		this.progressBar.setIndeterminate(true);
		this.adapter = new OtherAppsAdapter(this);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(this);

		// Now init Volley HTTP library for API.
		// Initialize request queue if not already instantiated.
		if(this.requestQueue == null) {
			this.requestQueue = Volley.newRequestQueue(this);
		}
		if(this.imageRequestQueue == null) {
			this.imageRequestQueue = Volley.newRequestQueue(this);
		}
		final BitmapCache cache = new BitmapCache();
		this.imageLoader = new ImageLoader(imageRequestQueue, cache);

		// Define where the data source is. Will return a JSON string.
		String url = "http://www.app-maker.example/clients/otherApps/android/otherApps.json";
		com.android.volley.toolbox.JsonArrayRequest jsonRequest = new com.android.volley.toolbox.JsonArrayRequest(url,
			    new OtherAppsFetchCallback(this),
			    new OtherAppsErrorListener(this));
		this.requestQueue.add(jsonRequest);
	}

	@Override
	public void onDestroy() {
		// Stopping the queues halts dispatch of any outstanding JSON or image requests once the
		// screen closes.
		requestQueue.stop();
		imageRequestQueue.stop();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// position indexes items directly, so items must be in the same order as the adapter's
		// rows.
		OtherApp item = (OtherApp)items.get(position);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(item.getUrl()));
		// When no installed app can open the link, the exception is logged and the tap does
		// nothing.
		try {
			startActivity(intent);
		} catch(ActivityNotFoundException e) {
			Log.d("OtherAppsActivity", e.toString());
		}
	}
}
