/*
 * Sets up two storage volumes through Robolectric's StorageManager shadow and checks the list
 * StorageUtils builds from them: which volumes it keeps and their path, removable flag,
 * description and sizes. One volume points at a folder that does not exist. The other points at a
 * real temporary folder with registered StatFs figures.
 */
package com.pelvavan.tools.supermoney.utils.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Process;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds a mounted volume whose id and both paths come from the folder; of the flags, only
     * removable varies.
     */
    private static StorageVolume volume(File path, boolean removable) {
        return new StorageVolume("id" + path.getName(), path, path, "卡", false, removable, false,
                false, false, 0, Process.myUserHandle(), null, null, "mounted");
    }

    @Test
    public void listsWritableVolumesWithDescriptionAndSizes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File sdcard = tmp.newFolder("sdcard");
        File missing = new File(tmp.getRoot(), "missing");
        StorageManager manager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        // Clears the volumes the shadow starts with, so only the two added here are seen.
        shadowOf(manager).resetStorageVolumeList();
        shadowOf(manager).addStorageVolume(volume(missing, false));
        shadowOf(manager).addStorageVolume(volume(sdcard, true));
        // Registers 1000 total, 300 free and 250 available blocks for the sdcard folder.
        ShadowStatFs.registerStats(sdcard, 1000, 300, 250);

        List<StorageVolumeInfo> volumes = new StorageUtils(context).getStorageVolumes();

        // the volume that cannot be written is dropped
        assertEquals(1, volumes.size());
        StorageVolumeInfo info = volumes.get(0);
        assertEquals(sdcard.getPath(), info.getPath());
        assertTrue(info.isRemovable());
        // StorageVolume under sdk 35 has only getDescription(Context), so the app's own label is used
        assertEquals("未知存储", info.getDescription());
        // Used size is total minus available blocks, (1000 − 250) × 4096 = 3,072,000 bytes, with
        // 4096 the block size ShadowStatFs reports; the 300 free blocks do not enter it.
        assertEquals(750L * 4096, info.getUsedSize());
        assertEquals(1000L * 4096, info.getTotalSize());
    }
}
