package com.quaviro.yytv.tvbox.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.quaviro.yytv.tvbox.api.WSError;

/**
 * An AsyncTask that shows loadingMsg while it runs. A published WSError is shown as it comes; at
 * the end a null result shows failMsg, and any other result goes to doStuffWithResult.
 */
public abstract class LoadingDialog<Params, Result> extends AsyncTask<Params, WSError, Result> {

	private ProgressDialog mProgressDialog;
	protected Activity mActivity;
	private int mLoadingMsg;
	private int mFailMsg;

	public LoadingDialog(Activity activity, int loadingMsg, int failMsg) {
		mActivity = activity;
		mLoadingMsg = loadingMsg;
		mFailMsg = failMsg;
	}

	@Override
	public void onPreExecute() {
		// The dialog is indeterminate and cannot be cancelled, so it stays until onPostExecute
		// dismisses it.
		mProgressDialog = ProgressDialog.show(mActivity, "", mActivity.getString(mLoadingMsg), true, false);
	}

	@Override
	public void onProgressUpdate(WSError... errors) {
		// Only the first error of each publishProgress call is shown.
		Toast.makeText(mActivity, errors[0].getMessage(), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onPostExecute(Result result) {
		mProgressDialog.dismiss();
		// null is the failure signal, so on success doInBackground must return a non-null result.
		if (result == null) {
			Toast.makeText(mActivity, mFailMsg, Toast.LENGTH_LONG).show();
		} else {
			doStuffWithResult(result);
		}
	}

	public abstract void doStuffWithResult(Result result);
}
