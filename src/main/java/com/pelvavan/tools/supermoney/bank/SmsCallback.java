/*
 * SmsReader listener for SyncTask's import. onStart keeps the message total, and onMessage parses
 * and saves each SMS through the manager. It then posts the body and total to the task's handler,
 * so progress is reported on the handler's thread. onFinish does nothing.
 */
package com.pelvavan.tools.supermoney.bank;

import android.os.Message;

import com.pelvavan.tools.supermoney.utils.SmsReader;

import java.util.Date;

class SmsCallback implements SmsReader.SmsListener {
	private int totalCount;
	final SyncTask task;

	SmsCallback(SyncTask task) {
		this.task = task;
	}

	@Override
	public void onStart(int totalCount) {
		this.totalCount = totalCount;
	}

	@Override
	public void onMessage(String smsBody, String address, Date receivedDate) {
		task.manager.parseSmsTransaction(
				task.manager.context, smsBody, address, receivedDate);
		Message msg = task.handler.obtainMessage();
		msg.obj = smsBody;
		msg.arg1 = totalCount;
		task.handler.sendMessage(msg);
	}

	@Override
	public void onFinish(int unreadCount) {
	}

}
