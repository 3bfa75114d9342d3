/*
 * Sounds the warning alarm on each broadcast it gets while the stored warning flag is on. Before
 * playback starts, it switches the audio mode to ringtone and raises the ring stream to its
 * maximum.
 */
package org.sytavik.wbpalmstar.plugin.uexMDM;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

public class MDMWarningVolumeBroadCastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context mContext, Intent intent) {
		try {
			synchronized (this) {
				MDMWarningManager manager = MDMWarningManager.getInstance(mContext.getApplicationContext());
				Log.i(this.getClass().getSimpleName(), "isWarning : " + manager.isWarning());
				if(!manager.isWarning()) {
					return;
				}
				// Mode and volume are set before WARNING, so the ring-stream playback starts at
				// full volume.
				manager.setWarningMode(AudioManager.MODE_RINGTONE);
				manager.setVolumeMax(AudioManager.STREAM_RING);
				// 播放警告音
				manager.WARNING(mContext);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
