/*
 * Base for a single form-post request. connect builds the target from getUrl and lets the subclass
 * fill the form entity in prepareRequest. It writes the form over an HttpURLConnection, parses the
 * JSON reply and hands it to processResponse, whose answer becomes the result. connectInBackground
 * runs the same steps on a new thread and delivers the result on the main looper. Any exception on
 * the way logs a warning, sets errorCode to ERROR and gives false.
 */
package com.doodlemobile.gamecenter.api;

import android.os.*;

import com.doodlemobile.gamecenter.utils.Debug;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.function.Consumer;

import org.apache.http.client.methods.HttpPost;
import org.json.simple.*;

public abstract class ConnectAPI {

	/**
	 * connect sets this anew before calling prepareRequest, so subclasses can fill it there.
	 */
	public HttpPost httppost;
	public int errorCode = APICode.SUCCESS;
	private String apiName;

	public void setAPIName(String name){
		apiName = name;
	}

	public abstract String getUrl();

	public abstract HttpPost prepareRequest();

	public abstract boolean processResponse(Response response);

	// posts the prepared form over the platform's own connection
	public boolean connect(){
		httppost = new HttpPost(getUrl());
		try{
			HttpURLConnection connection = (HttpURLConnection)httppost.getURI().toURL().openConnection();
			connection.setDoOutput(true);
			prepareRequest().getEntity().writeTo(connection.getOutputStream());
			// A reply that is not a JSON object fails here or in processResponse and takes the
			// same failure path.
			return processResponse(new Response((JSONObject)JSONValue.parse(new InputStreamReader(connection.getInputStream(), "utf-8"))));
		}catch(Exception e){
			Debug.warn(apiName + " failed: " + e);
			errorCode = APICode.ERROR;
			return false;
		}
	}

	public void connectInBackground(Consumer<Boolean> done){
		// The handler is bound to the main looper, so done runs where callers may touch views.
		Handler handler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			boolean ok = connect();
			handler.post(() -> done.accept(ok));
		}).start();
	}
}
