/*
 * Plays a looping alarm sound and stores the on/off warning flag for the MDM plugin. A single
 * shared instance is built on the first getInstance call. It points a sound file into the app's
 * external alarms folder and copies the file there from the app assets if it is absent. WARNING
 * repeats that copy before each playback, so a deleted file is restored. The volume and mode
 * helpers change device audio settings through AudioManager, and the flag lives in a private
 * SharedPreferences file. stop halts playback but keeps the MediaPlayer for the next WARNING call.
 */
package org.sytavik.wbpalmstar.plugin.uexMDM;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * 警告模式管理
 * 
 */
@SuppressWarnings("deprecation")
public class MDMWarningManager implements MediaPlayer.OnCompletionListener {

	private final static String TAG = "uexMDM_MDMWarningManager";

	private static final String SP_MDM_CONFIG = "mdmConfig";
	/**
	 * Built on the first getInstance call and then reused, so any Context passed to later calls is
	 * ignored.
	 */
	private static MDMWarningManager sInstance;
	private SharedPreferences mdmConfigSp;
	private AudioManager audioManager = null;

	private static final String WARNING_FOLDER = "WarningRing";
	private static final String WARNING_FILE_NAME = "warning.mp3";
	private static final String WARNING_FILE_PATH = "MDMFile/WARNING/";
	private File warningFile = null;

	private MediaPlayer mediaPlayer = null;

	private MDMWarningManager(Context context) {
		Log.i(TAG, "" + Thread.currentThread().getName());
		// Both the preferences and the audio service come from the application context, so the
		// shared instance does not depend on the lifetime of the caller's context.
		mdmConfigSp = context.getApplicationContext().getSharedPreferences(SP_MDM_CONFIG, Context.MODE_PRIVATE);
		audioManager = (AudioManager) context.getApplicationContext()
				.getSystemService(Context.AUDIO_SERVICE);
		File saveDir = null;
		// getExternalFilesDir can return null when external storage is unavailable, which leaves
		// saveDir null.
		File sdCardDir = context.getExternalFilesDir(Environment.DIRECTORY_ALARMS);
		if (sdCardDir != null) {
			try {
				saveDir = new File(sdCardDir, WARNING_FOLDER);
				if (!saveDir.exists()) {
					saveDir.mkdirs();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// With a null saveDir, new File(null, name) acts as the bare relative name warning.mp3.
		warningFile = new File(saveDir, WARNING_FILE_NAME);
		// Copying at construction means the file usually exists before the first playback.
		copyFileToSDCard(context);
	}

	public static MDMWarningManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new MDMWarningManager(context);
		}
		return sInstance;
	}
	
	/**
	 * 设置声音模式为最大音量
	 * @param type e.g : STREAM_MUSIC
	 */
	public void setVolumeMax(int type) {
		// Writes the volume only when it differs from the maximum, and the flag keeps the change
		// itself silent.
		int tempVolume = audioManager.getStreamMaxVolume(type);
		int currVolume = audioManager.getStreamVolume(type);
		if (tempVolume != currVolume) {
			audioManager.setStreamVolume(type, tempVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		}
	}
	
	/**
	 * 设置系统音量为最大音量
	 */
	public void setRingVolumeMax() {
		// Acts on STREAM_SYSTEM and sets the maximum even when the stream is already there.
		int maxRingerVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
		audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, maxRingerVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
	}

	/**
	 * 设置音频模式，例如 MODE_NORMAL、MODE_RINGTONE
	 * @param warningMode
	 */
	public void setWarningMode(int warningMode) {
		audioManager.setMode(warningMode);
	}

	/**
	 * 播放警告声音
	 * @param mContext
	 */
	public synchronized void WARNING(Context mContext) {
		// Recreates the sound file if it was deleted since the last call.
		copyFileToSDCard(mContext);
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		// An alarm that is already playing is left running, so repeated triggers do not restart
		// it.
		if (mediaPlayer.isPlaying()) {
			return;
		}
		// reset returns the player to idle, which setDataSource needs after an earlier play or
		// stop.
		mediaPlayer.reset();
		// Looping makes the sound repeat until stop is called.
		mediaPlayer.setLooping(true);
		try {
			// A failure here is swallowed, so prepare below fails and is caught: no sound plays,
			// but nothing is thrown to the caller.
			mediaPlayer.setDataSource(warningFile.getAbsolutePath());
		} catch (Exception e) {
		}
		// Plays on the ring stream, the one the volume receiver raises to its maximum before
		// calling WARNING.
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
		mediaPlayer.setOnCompletionListener(this);
		try {
			mediaPlayer.prepare();// 准备
			mediaPlayer.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The player is stopped but not released, and the next WARNING call resets it.
	 */
	public void stop() {
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean setWarning(boolean isWarning) {
		SharedPreferences.Editor edit = mdmConfigSp.edit();
		// commit writes synchronously and returns whether the write succeeded.
		return edit.putBoolean("isWarning", isWarning).commit();
	}

	public boolean isWarning() {
		// Reads false until setWarning has been called.
		return mdmConfigSp.getBoolean("isWarning", false);
	}

	public boolean isFileExists() {
		return warningFile.exists();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	public boolean copyFileToSDCard(Context context) {
		// Any existing file counts as done, without checking its contents.
		if (warningFile.exists()) {
			return true;
		}
		InputStream inputStream = null;
		FileOutputStream fosTo = null;
		try {
			// The joined path MDMFile/WARNING/warning.mp3 is relative, so the assets branch runs;
			// the FileInputStream branch applies only to an absolute path.
			if ((WARNING_FILE_PATH + WARNING_FILE_NAME).startsWith("/")) {
				inputStream = new FileInputStream(WARNING_FILE_PATH + WARNING_FILE_NAME);
			} else {
				inputStream = context.getAssets().open(WARNING_FILE_PATH + WARNING_FILE_NAME);
			}
			fosTo = new FileOutputStream(warningFile);

			// Uses a 5 KB buffer, and each pass writes exactly the c bytes that were read.
			byte[] bt = new byte[1024 * 5];
			int c;
			while ((c = inputStream.read(bt)) != -1) {
				fosTo.write(bt, 0, c);
			}
			fosTo.flush();
		} catch (IOException e) {
			e.printStackTrace();
			// Removing a partly written file makes the next call retry the copy instead of keeping
			// a truncated file.
			warningFile.delete();
			return false;
		} finally {
			if (fosTo != null) {
				try {
					fosTo.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}
}
