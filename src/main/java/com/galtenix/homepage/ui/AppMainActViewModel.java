package com.galtenix.homepage.ui;

import android.Manifest;
import android.os.Build;

import androidx.lifecycle.ViewModel;

import com.binioter.guideview.Guide;
import com.galtenix.db.app.DbHelper;
import com.galtenix.db.greendao.entity.PrintHistoryData;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the home page: click debounce, permission lists, the guide shown and its dismiss tags,
 * the Bluetooth enable request code and the print history of the connected device.
 */
public class AppMainActViewModel extends ViewModel {
    /**
     * The request code passed when asking to enable Bluetooth.
     */
    private final int enableBtRequestId = 1;
    /**
     * Dismiss tags 1, 2 and 3 must stay distinct so a dismissal can be told apart.
     */
    private final int dismissBack = 1;
    private final int dismissQuit = 2;
    private final int dismissNext = 3;
    private int clickCount = 0;
    private long onclickTime = 0;
    private boolean firstClick = false;
    private Guide guide;
    /**
     * Besides CAMERA, this list also receives every storage permission, appended in the
     * constructor.
     */
    private final List<String> cameraPermissionList = new ArrayList<>();
    private final List<String> storagePermissionList = new ArrayList<>();
    private List<PrintHistoryData> historyList = new ArrayList<>();

    public AppMainActViewModel() {
        cameraPermissionList.add(Manifest.permission.CAMERA);
        // Android 7.0[24] to before Android 13[33] ask for storage at run time.
        if (Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT < 33) {
            storagePermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            storagePermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // On API 24 to 32 a camera request also asks for storage. On 33 and above, and below 24,
        // the storage list is empty and only CAMERA remains.
        cameraPermissionList.addAll(storagePermissionList);
    }

    /** Loads the print history recorded for this device address. */
    public void initHistoryData(String address) {
        // Replaces the whole list with the rows stored for this address.
        historyList = DbHelper.INSTANCE.getPrintHistoryDataHelper().findByMacAddress(address);
    }

    public int getEnableBtRequestId() { return enableBtRequestId; }

    public void setClickCount(int clickCount) { this.clickCount = clickCount; }

    public long getOnclickTime() { return onclickTime; }

    public void setOnclickTime(long onclickTime) { this.onclickTime = onclickTime; }

    public boolean isFirstClick() { return firstClick; }

    public void setFirstClick(boolean firstClick) { this.firstClick = firstClick; }

    public List<String> getCameraPermissionList() { return cameraPermissionList; }

    public List<String> getStoragePermissionList() { return storagePermissionList; }

    public Guide getGuide() { return guide; }

    public void setGuide(Guide guide) { this.guide = guide; }

    public int getDismissBack() { return dismissBack; }

    public int getDismissQuit() { return dismissQuit; }

    public int getDismissNext() { return dismissNext; }
}
