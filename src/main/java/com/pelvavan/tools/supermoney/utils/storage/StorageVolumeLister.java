/*
 * Builds StorageVolumeInfo entries by calling StorageManager's getVolumeList, and each returned
 * volume's accessors, by name through reflection. Only volumes whose path is writable are kept. If
 * the scan ends with no entries, whether by an exception or because no path was writable, the
 * primary external storage is added instead. getBlockUsage turns StatFs block counts into byte
 * sizes and is shared with StorageVolumeInfo.
 */
package com.pelvavan.tools.supermoney.utils.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.brivino.ui.basic.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StorageVolumeLister {

    /**
     * Only public methods without parameters are found, since getMethod gets no parameter types;
     * inherited ones count too.
     */
    public boolean hasMethod(Object obj, String methodName) {
        boolean flag = false;
        try {
            obj.getClass().getMethod(methodName);
            flag = true;
        } catch (NoSuchMethodException e) {
        }
        return flag;
    }

    private Object invokeMethod(Object obj, String methodName, Object... param) throws Exception {
        // The lookup passes no parameter types, so only no-argument methods resolve, and a failed
        // lookup or call throws to the caller.
        Method method = obj.getClass().getMethod(methodName);
        if (param == null) {
            return method.invoke(obj);
        }
        return method.invoke(obj, param);
    }

    public List<StorageVolumeInfo> listVolumes(Context context) {
        List<StorageVolumeInfo> list = new ArrayList<StorageVolumeInfo>();
        try {
            Object volumeList = invokeMethod(getStorageManager(context), "getVolumeList");
            if (volumeList == null) {
                return list;
            }
            Object[] volumes = (Object[]) volumeList;
            // An exception from any volume ends the loop, and volumes added before it are kept.
            for (Object volume : volumes) {
                StorageVolumeInfo storageVolumeInfo = createVolumeInfo(context, volume);
                if (storageVolumeInfo != null) {
                    list.add(storageVolumeInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list.isEmpty()) {
            list.add(StorageVolumeInfo.getPrimaryStorage());
        }
        return list;
    }

    @SuppressLint("InlinedApi")
    private StorageManager getStorageManager(Context context) {
        return (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
    }

    private StorageVolumeInfo createVolumeInfo(Context ctx, Object volume) throws Exception {
        Resources res = ctx.getResources();
        String path = (String) invokeMethod(volume, "getPath");
        // Unwritable volumes return null and are left out of the list.
        if (!new File(path).canWrite()) {
            return null;
        }
        String desc = null;
        // A description resource id is preferred and resolved against the app's resources;
        // otherwise a description string is used, and the app's unknown-storage string fills in
        // when neither gives one.
        if (hasMethod(volume, "getDescriptionId")) {
            desc = res.getString((Integer) invokeMethod(volume, "getDescriptionId"));
        } else if (hasMethod(volume, "getDescription")) {
            desc = (String) invokeMethod(volume, "getDescription");
        }
        if (desc == null) {
            desc = res.getString(R.string.unknown_storage_name);
        }
        Boolean removable = (Boolean) invokeMethod(volume, "isRemovable");
        StorageVolumeInfo info = new StorageVolumeInfo();
        info.setRemovable(removable);
        info.setPath(path);
        long[] usage = getBlockUsage(path);
        info.setUsedSize(usage[0]);
        info.setTotalSize(usage[1]);
        info.setDescription(desc);
        return info;
    }

    public static long[] getBlockUsage(String path) {
        StatFs stat = new StatFs(path);
        // StatFs returns these as int, and they are widened to long here before multiplying.
        // Available blocks are those free to apps, so space reserved for the system counts as
        // used. For example, 4096-byte blocks with 1,000 total and 250 available give 3,072,000
        // bytes used and 4,096,000 total.
        long blockSize = stat.getBlockSize();
        long blockCount = stat.getBlockCount();
        long availCount = stat.getAvailableBlocks();
        long used = (blockCount - availCount) * blockSize;
        long total = blockCount * blockSize;
        return new long[]{used, total};
    }

}
