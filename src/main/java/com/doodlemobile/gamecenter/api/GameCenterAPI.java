/*
 * A game-center request named by its path. The path picks the endpoint and labels log messages,
 * the varargs become form fields after the app id, and the reply's code decides success. The
 * parsed reply stays in response for callers such as the leaderboard screen.
 */
package com.doodlemobile.gamecenter.api;

import com.doodlemobile.gamecenter.DoodleMobile;

import java.util.*;

import org.apache.http.*;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class GameCenterAPI extends ConnectAPI {

	private final String path;
	/**
	 * Read as name, value, name, value, so the count must be even, because the loop reads pairs[i
	 * + 1].
	 */
	private final String[] pairs;
	public Response response;

	public GameCenterAPI(String path, String... pairs){
		setAPIName(path);
		this.path = path;
		this.pairs = pairs;
	}

	@Override
	public String getUrl(){
		return "http://f.gamecenter.example:8080/gamecenter/" + path;
	}

	@Override
	public HttpPost prepareRequest(){
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("app", DoodleMobile.getAppId()));
		for(int i = 0; i < pairs.length; i += 2)
			form.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
		httppost.setEntity(new UrlEncodedFormEntity(form, Consts.UTF_8));
		return httppost;
	}

	@Override
	public boolean processResponse(Response response){
		this.response = response;
		// Any nonzero code, such as 1, is kept in errorCode and counts as failure.
		errorCode = (int)response.getCode();
		return errorCode == APICode.SUCCESS;
	}
}
