/*
 * On creation, encrypts the string "haha" through the shared DesEncryptor instance into
 * /sdcard/test.a, then shows a long toast with a completion message, or with the exception text if
 * opening the file or encrypting throws.
 */
package com.pelvavan.tools.framework.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.pelvavan.tools.supermoney.utils.DesEncryptor;

import java.io.FileOutputStream;

public class DesSample extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DesEncryptor encryptor = DesEncryptor.getInstance();
		try {
			encryptor.encrypt("haha", new FileOutputStream("/sdcard/test.a"));
			Toast.makeText(this, "加密完毕", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}

	}
}
