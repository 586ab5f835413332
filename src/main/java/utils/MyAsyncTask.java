package utils;

import android.os.AsyncTask;

/**
 * AsyncTask whose doInBackground does nothing, so that subclasses may call it through super.
 */
public class MyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	@Override
	protected Result doInBackground(Params... params) {
		return null;
	}
}
