/*
 * Receives package size statistics through an asynchronous callback and copies them into the given
 * PackageInfoData record.
 */
package org.sytavik.wbpalmstar.plugin.uexMDM;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.RemoteException;

public class PkgSizeObserver extends IPackageStatsObserver.Stub {
	private MDMDeviceManager.PackageInfoData infodata;

	public PkgSizeObserver(MDMDeviceManager.PackageInfoData _infodata) {
		infodata = _infodata;
	}

	public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
			throws RemoteException {
		this.infodata.staticsize = pStats.codeSize;
		// Total size is cache plus data, code size is kept separately, and the succeeded flag
		// records whether the stats are valid.
		this.infodata.totalsize = (pStats.cacheSize + pStats.dataSize);
		this.infodata.isSizeInvoke = succeeded;
	}
}
