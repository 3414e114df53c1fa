/*
 * Wraps a parsed JSON reply. getCode unboxes code as a Long, the type json-simple gives whole
 * numbers, so a missing code throws.
 */
package com.doodlemobile.gamecenter.api;

import org.json.simple.JSONObject;

public class Response {

	private final JSONObject json;

	public Response(JSONObject json){
		this.json = json;
	}

	public long getCode(){
		return (Long)json.get("code");
	}

	public Object get(String key){
		return json.get(key);
	}
}
