/*
 * An image view that fills itself from the feature server on a background thread. It fetches
 * portrait feature info once if none is saved, downloads the saved game's image, and then, on the
 * UI thread, shows the image, opens the game's market link on click and sets the flag that isOk
 * reports.
 */
package com.doodlemobile.gamecenter;

import android.content.*;
import android.graphics.*;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.doodlemobile.gamecenter.featurescreen.*;

import java.io.IOException;
import java.net.URL;

public class FeatureView extends ImageView {

	private boolean ok;

	public FeatureView(Context context, AttributeSet attrs){
		super(context, attrs);
		new Thread(() -> {
			// Locking on the class lets views built together share one download: the later one
			// finds the saved game and skips the request.
			synchronized(FeatureView.class){
				if(FeatureScreenPrefercence.getFeatureScreenGame(context) == null)
					new DownloadFeatureScreenInfoAPI(context, false).connect();
			}
			FeatureScreenGame game = FeatureScreenPrefercence.getFeatureScreenGame(context);
			// With no saved game, as when the server cannot be reached, the view stays empty and
			// isOk stays false.
			if(game == null)
				return;
			try{
				Bitmap image = BitmapFactory.decodeStream(new URL(game.featureScreenUrl).openStream());
				// Views may only be changed on the UI thread, so the result is posted there.
				post(() -> {
					setImageBitmap(image);
					setOnClickListener(v -> context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(game.marketUrl))));
					ok = true;
				});
			}catch(IOException e){
				e.printStackTrace();
			}
		}).start();
	}

	public boolean isOk(){
		return ok;
	}
}
