/*
 * Builds a form-encoded POST that asks a feature server for one promoted game, then stores the
 * reply as the current feature-screen game. prepareRequest fills the inherited httppost with three
 * parameters: an encoded API name, a "pi" list of matching installed packages and a version "ve".
 * processResponse reads the first object of the JSON array held in the response's "msg" field. It
 * picks the landscape or portrait image URI from the orientation fixed in the constructor and
 * saves that URI with the market URI through FeatureScreenPrefercence.
 */
package com.doodlemobile.gamecenter.featurescreen;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.Log;

import com.doodlemobile.gamecenter.api.APICode;
import com.doodlemobile.gamecenter.api.ConnectAPI;
import com.doodlemobile.gamecenter.api.Des;
import com.doodlemobile.gamecenter.api.Response;
import com.doodlemobile.gamecenter.utils.Debug;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class DownloadFeatureScreenInfoAPI extends ConnectAPI {

	Context mContext = null;
	/**
	 * Kept as 1 or 0 so that processResponse can test it with isLandscape == 1.
	 */
	int isLandscape = 0;
	JSONArray array = null;
	/**
	 * Sent unchanged as the "ve" form parameter on every request.
	 */
	final static int versionCode = 4;

	
	public DownloadFeatureScreenInfoAPI(Context context,boolean isLandscape){
		mContext = context;
		this.isLandscape = isLandscape?1:0;
		setAPIName("DownloadScreenImageAPI");
	}
	
	@Override
	public HttpPost prepareRequest() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);  
        nameValuePairs.add(new BasicNameValuePair("api", Des.getEncString("DownloadScreenImageAPI")));
        
        final String packageName = mContext.getPackageName();
        String sharedUserId = null;
        // If the package lookup fails, or the app declares no shared user id, sharedUserId stays
        // null and is replaced by a fixed default, so the loop below always has an id to match
        // against.
        try {
			sharedUserId = mContext.getPackageManager().getPackageInfo(packageName, 0).sharedUserId;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        if( sharedUserId == null ){
        	sharedUserId = "com.doodlemobile";
        }
        
		// collect installed packages sharing our user id, plus the known partner games
		List<PackageInfo> mPackages = null;
		String packages = null;
		try {
			mPackages = mContext.getPackageManager()
					.getInstalledPackages(0);
        	
			// Every matching package name is appended with a trailing "=", so two matches give
			// "a=b=". packages stays null when nothing matches, and then "pi" is left out of the
			// request.
			for (PackageInfo pInfo : mPackages) {
				if( sharedUserId != null 
						&& pInfo != null 
						&& pInfo.sharedUserId != null 
						&& pInfo.sharedUserId.equalsIgnoreCase(sharedUserId ) ){
						if( packages == null )
							packages = "";
						packages += ( pInfo.packageName +"=");
				}else{
					if( pInfo != null 
							&& pInfo.packageName != null 
							&& isInstalledTheseGames(pInfo.packageName) ){
						if( packages == null )
							packages = "";
						packages += ( pInfo.packageName +"=");
					}
				}
			}
			if( packages != null )
				nameValuePairs.add(new BasicNameValuePair("pi", packages));
		}catch(Exception e){
			e.printStackTrace();
		}
        
        nameValuePairs.add(new BasicNameValuePair("ve", versionCode+""));
        
        Debug.warn("DownloadScreenImageAPI");
        
		try {
			// If UTF-8 encoding throws, httppost is returned without this form body.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return httppost;
	}

	@Override
	public boolean processResponse(Response response) {
		boolean ret = true;
		
		Log.w("FeatureScreen"," msg recieved !");
		try{
			// A non-success code sets errorCode to ERROR and returns false; parse failures further
			// in return false but leave errorCode untouched.
			if( response.getCode() == APICode.SUCCESS ){
	
					if( response.getCode() == APICode.SUCCESS ){
						try {							
							// An empty array throws on get(0) and the inner catch returns false; a
							// missing key yields null, which is stored as it is.
							JSONArray array = (JSONArray)JSONValue.parse((String) response.get("msg"));
							JSONObject obj = (JSONObject)array.get(0);
							String url_featurescreen = "";

							if (isLandscape == 1)
								url_featurescreen = (String)obj.get("featureuri_landscape");
							else
								url_featurescreen = (String)obj.get("featureuri");

							String url_market = (String)obj.get("marketuri"); 
							
							// uptimeMillis counts from boot, so this timestamp resets when the
							// device restarts.
							FeatureScreenPrefercence.setFeatureScreenGame(mContext, new FeatureScreenGame(url_market, url_featurescreen, SystemClock.uptimeMillis()));
						} catch (Exception e) {
							ret = false;
							e.printStackTrace();
						}
					}else {	
						ret = false;
					}
			}else{
				errorCode = APICode.ERROR;
				ret = false;
			}
		}catch(Exception e){
			e.printStackTrace();
			ret = false;
		}
		
		return ret;
	}
	
	/**
	 * Exact, case-sensitive match against a fixed list; these packages are reported in "pi" even
	 * when their shared user id differs.
	 */
	static private boolean isInstalledTheseGames(String pkg){
		if( pkg.equals("com.tapglider")
			|| pkg.equals("x.JewelsDeluxe")
			|| pkg.equals("com.telrivia.bowling")
			|| pkg.equals("com.wordsmobile.RollerBall")
			|| pkg.equals("com.a1.game.vszombies")
			|| pkg.equals("com.sniper.activity")
			|| pkg.equals("com.shootbubble.bubbledexlue")
			|| pkg.equals("com.forthblue.pool")
			|| pkg.equals("com.candydroid.breakblock") 
			|| pkg.equals("com.junerking.ninjia") )
			return true;
		
		return false;
 	}

	@Override
	public String getUrl() {
		return "http://f.gamecenter.example:8080/feature_server_v3/featurescreen";
	}	
	
}
