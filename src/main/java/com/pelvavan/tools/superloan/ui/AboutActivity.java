/*
 * Shows the app version on an about screen and, when the download view is tapped, asks for
 * confirmation before handing an APK download to the system DownloadManager. The click listener
 * calls startDownload, whose dialog calls downloadSupermoney only from its download button, so
 * nothing is queued until the user confirms. The version text comes from AppInfoUtils, and the
 * saved file name and all dialog and toast texts come from string resources.
 */
package com.pelvavan.tools.superloan.ui;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavan.tools.superloan.R;
import com.pelvavan.tools.supermoney.utils.AppInfoUtils;
import com.brivino.ui.basic.FrameActivity;

public class AboutActivity extends FrameActivity{

    private static final String SUPERMONEY_DOWNLOAD_URL="https://openbox.mobilem.360.cn/index/d/sid/5139";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
        ((TextView)findViewById(R.id.version)).setText(AppInfoUtils.getVersionName(this));
        findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startDownload();
            }
        });
    }

    final void startDownload(){
        // The positive button carries the cancel label and a null listener, so it only dismisses
        // the dialog; the negative button, labelled download, is the only path into
        // downloadSupermoney.
        new AlertDialog.Builder(this).setTitle(getString(R.string.about_download_supermoney))
        .setMessage(R.string.about_download_confirm_text)
        .setPositiveButton(R.string.about_cancel, null)
        .setNegativeButton(R.string.about_download, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                downloadSupermoney();
            }
        }).create().show();
    }

    final void downloadSupermoney(){
        DownloadManager dm=(DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request=new DownloadManager.Request(Uri.parse(SUPERMONEY_DOWNLOAD_URL));
		// The flags are OR-ed, so the download may run over either mobile data or Wi-Fi.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE|DownloadManager.Request.NETWORK_WIFI);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// The package-archive MIME type lets the finished file be opened as an installable app
		// from the completion notification.
		request.setMimeType("application/vnd.android.package-archive");
        request.setVisibleInDownloadsUi(false);
        // The file goes to this app's own external files directory under the Downloads subfolder,
        // named by a string resource.
        request.setDestinationInExternalFilesDir(this,
                Environment.DIRECTORY_DOWNLOADS, getString(R.string.about_download_supermoney_name));
		// enqueue only queues the request and returns at once, so the toast below appears before
		// the download has finished, or even started.
		dm.enqueue(request);
		Toast.makeText(this, R.string.about_download_tip, Toast.LENGTH_LONG).show();
    }
}
