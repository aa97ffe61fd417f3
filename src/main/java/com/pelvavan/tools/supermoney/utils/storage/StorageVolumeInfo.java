/*
 * Holds one storage volume's path, label, removable flag, and used and total sizes in bytes,
 * filled through setters by StorageVolumeLister or getPrimaryStorage.
 */
package com.pelvavan.tools.supermoney.utils.storage;

import android.os.Environment;

public class StorageVolumeInfo {
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private boolean removable;
    private long totalSize;
    private long usedSize;
    private String path;

    public boolean isRemovable() {
        return removable;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getUsedSize() {
        return usedSize;
    }

    public void setUsedSize(long usedSize) {
        this.usedSize = usedSize;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Describes the external storage directory, always marked removable and with no description;
     * its sizes come from getBlockUsage, index 0 used and index 1 total.
     */
    public static StorageVolumeInfo getPrimaryStorage() {
        StorageVolumeInfo storageVolumeInfo = new StorageVolumeInfo();
        storageVolumeInfo.setRemovable(true);
        storageVolumeInfo.setPath(Environment.getExternalStorageDirectory().getPath());
        long[] blockUsage = StorageVolumeLister.getBlockUsage(storageVolumeInfo.getPath());
        storageVolumeInfo.setUsedSize(blockUsage[0]);
        storageVolumeInfo.setTotalSize(blockUsage[1]);
        return storageVolumeInfo;
    }

    @Override
    public String toString() {
        // Only the path and the removable flag are printed, one per line.
        return "mPath=" + path + "\n" + "mRemovable=" + removable;
    }

}
