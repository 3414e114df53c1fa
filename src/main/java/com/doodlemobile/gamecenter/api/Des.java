/*
 * Encrypts text with DES in ECB mode with PKCS5 padding under a fixed key and returns the bytes as
 * Base64. Any failure yields null instead of an exception.
 */
package com.doodlemobile.gamecenter.api;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Des {

	public static String getEncString(String text){
		try{
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("gamectr1".getBytes(), "DES"));
			return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes()));
		}catch(Exception e){
			return null;
		}
	}
}
