/*
 * Turns each BLE scan result into a BluetoothDeviceWrapper. When a scan listener is set, the
 * wrapper and raw record go only to that listener. Otherwise the wrapper is filled with the name,
 * hex advertising data, parsed advertising fields and every beacon format, then passed to the UI
 * callback. Batch results and scan failures are only logged.
 */
package com.brinovia.controler;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.brinovia.bean.BluetoothDeviceWrapper;
import com.brinovia.util.AltBeaconParser;
import com.brinovia.util.BrinoviaUtil;
import com.brinovia.util.FileUtil;
import com.brinovia.util.GBeaconParser;
import com.brinovia.util.IBeaconParser;
import com.brinovia.util.MonitorBeaconParser;

import java.util.List;

class BleScanCallback extends ScanCallback {
	final FscBleCentralApiImp api;

	BleScanCallback(FscBleCentralApiImp api) {
		this.api = api;
	}

	public void onScanResult(int callbackType, ScanResult result) {
		super.onScanResult(callbackType, result);
		BluetoothDevice device = result.getDevice();
		int rssi = result.getRssi();
		byte[] scanRecord = result.getScanRecord().getBytes();
		BluetoothDeviceWrapper wrapper = new BluetoothDeviceWrapper(device, rssi, BluetoothDeviceWrapper.BLE_MODE);
		// The listener takes precedence, and its wrapper carries just the device, RSSI and mode,
		// with no name or beacon parsing.
		if (this.api.mScanListener != null) {
			this.api.mScanListener.blePeripheralFound(wrapper, rssi, scanRecord);
		} else {
			wrapper.setName(result.getScanRecord().getDeviceName());
			wrapper.setAdvData(FileUtil.bytesToHex(scanRecord, scanRecord.length));
			// Each parser receives the same raw scan record, and whatever each one returns is
			// stored on the wrapper.
			BrinoviaUtil.parseAdvertising(wrapper, scanRecord);
			wrapper.setMonitor(MonitorBeaconParser.parse(device, rssi, scanRecord));
			wrapper.setiBeacon(IBeaconParser.parse(device, rssi, scanRecord));
			wrapper.setgBeacon(GBeaconParser.parse(device, rssi, scanRecord));
			wrapper.setAltBeacon(AltBeaconParser.parse(device, rssi, scanRecord));
			wrapper.setFeasyBeacon(BrinoviaUtil.parseFeasyBeacon(device, rssi, scanRecord));
			this.api.mUiCallback.blePeripheralFound(wrapper, rssi, scanRecord);
		}

	}

	public void onBatchScanResults(List<ScanResult> results) {
		super.onBatchScanResults(results);
		FscBleCentralApiImp.log("5.0 onBatchScanResults");
	}

	public void onScanFailed(int errorCode) {
		super.onScanFailed(errorCode);
		FscBleCentralApiImp.log("5.0 onScanFailed" + errorCode);
	}
}
