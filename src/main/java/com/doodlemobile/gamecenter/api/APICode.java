/*
 * Request outcome codes: 0 matches the code the server sends for success, and -1 marks a failure
 * caught in ConnectAPI.connect.
 */
package com.doodlemobile.gamecenter.api;

public class APICode {
	public static final int SUCCESS = 0;
	public static final int ERROR = -1;
}
