/*
 * Forwards each posted import message to the listener on the thread whose Looper built the
 * handler: obj as the SMS body, arg1 as the total, and a count from 0.
 */
package com.pelvavan.tools.supermoney.bank;

import android.os.Handler;
import android.os.Message;

class ImportHandler extends Handler {
	private int index = 0;
	final BankManager manager;
	final BankManager.ImportListener listener;

	ImportHandler(BankManager manager, BankManager.ImportListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		listener.onProgress(msg.obj.toString(), msg.arg1, index++);
	}
}
