/*
 * Runs the full SMS import off the main thread. doInBackground reads every message through
 * SmsReader with an SmsCallback, which parses and saves each one and posts progress to the
 * handler. It then marks the import done in preferences. onPostExecute runs on the main thread and
 * calls the listener's onFinished.
 */
package com.pelvavan.tools.supermoney.bank;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.pelvavan.tools.supermoney.bank.model.Transaction;
import com.pelvavan.tools.supermoney.utils.SmsReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class SyncTask extends AsyncTask<Void, String, Void> {

	final BankManager manager;
	final Context context;
	final Handler handler;
	final BankManager.ImportListener listener;

	SyncTask(BankManager manager, Context context, Handler handler,
			BankManager.ImportListener listener) {
		this.manager = manager;
		this.context = context;
		this.handler = handler;
		this.listener = listener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		List<Transaction> transactions = new ArrayList<Transaction>();
		SmsReader.readAll(context,new SmsCallback(this));
		Collections.sort(transactions, new TransactionTimeComparator(this));
		// The flag is written only after readAll returns, so an interrupted import runs again next
		// time.
		manager.preferences.putBoolean(BankManager.CACHE_FLAG_KEY, true);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		listener.onFinished();
	}

}
