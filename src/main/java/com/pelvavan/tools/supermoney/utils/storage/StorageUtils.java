/*
 * Lists storage volumes: from Gingerbread on it asks StorageVolumeLister, and before that it
 * returns a one-entry list holding the primary external storage. Only the application context is
 * kept, so an instance does not hold on to an Activity passed in.
 */
package com.pelvavan.tools.supermoney.utils.storage;

import android.content.Context;
import android.os.Build;

import com.pelvavan.tools.supermoney.utils.SdkVersion;

import java.util.ArrayList;
import java.util.List;

public class StorageUtils {
    private Context context;

    public StorageUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public List<StorageVolumeInfo> getStorageVolumes() {
        List<StorageVolumeInfo> list;
        // API level 9 and up: query the storage manager's volume list
        if (SdkVersion.getSdkInt() >= Build.VERSION_CODES.GINGERBREAD) {
            StorageVolumeLister lister = new StorageVolumeLister();
            list = lister.listVolumes(context);
        } else {
            list = new ArrayList<StorageVolumeInfo>();
            list.add(StorageVolumeInfo.getPrimaryStorage());
        }
        return list;
    }
}
