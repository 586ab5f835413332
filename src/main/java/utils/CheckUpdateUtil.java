/*
 * Opens an update URL in a browser if the device has an activity that can view it, otherwise shows
 * a toast.
 */
package utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class CheckUpdateUtil {
	
	public static void dowload(final String url) {
		Cocos2dxActivity.getContext().runOnUiThread(new Runnable() {			
			@Override
			public void run() {				
				int size = getBrowserCount(Cocos2dxActivity.getContext() , url);
				// size counts activities able to handle a VIEW intent for this URL; zero means
				// startActivity would find no target.
				if (size > 0) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW , uri);
					Cocos2dxActivity.getContext().startActivity(intent);
				} else {
					Toast.makeText(Cocos2dxActivity.getContext(), "当前没有浏览器，无法更新", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	private static int getBrowserCount(Context context , String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse(url));
		// Clearing the component keeps the query implicit, so the package manager resolves it
		// against every matching activity.
		intent.setComponent(null);
		List<ResolveInfo> rList = context.getPackageManager().
				queryIntentActivities(intent ,PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER);
		int size = rList.size();
		Log.i("", "the count of the browser:" +size);
		return size;
	}
}
