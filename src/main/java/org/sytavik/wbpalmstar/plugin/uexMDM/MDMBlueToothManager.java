/*
 * Wraps the default Bluetooth adapter for the MDM plugin. It reports the adapter's MAC address and
 * on/off state, asks the user to turn it on, turns it off, and stores a Bluetooth restriction flag
 * in the private mdmConfig shared preferences. A single shared instance holds the adapter and the
 * preferences, both obtained once in the constructor. MDMBluetoothBroadCastReceiver reads the flag
 * and calls closeBlueTooth when Bluetooth comes on while restricted.
 */
package org.sytavik.wbpalmstar.plugin.uexMDM;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import org.sytavik.wbpalmstar.plugin.uexMDM.util.LogUtils;
import org.sytavik.wbpalmstar.widgetone.uexMDM3_3.R;

public class MDMBlueToothManager {

    private Context mContext;

    /**
     * Null when the device has no Bluetooth adapter; each method that uses it checks for null
     * first.
     */
    private BluetoothAdapter mBlueToothAdapter;

    private static MDMBlueToothManager sInstance;

    private static final String SP_MDM_CONFIG = "mdmConfig";

    private SharedPreferences mdmConfigSp;


    /**
     * The context from the first call is kept for toasts, activity starts and preferences.
     */
    public static MDMBlueToothManager getInstance(Context context){
        if(null == sInstance){
            sInstance = new MDMBlueToothManager(context);
        }
        return sInstance;
    }

    private MDMBlueToothManager(Context context){
        mContext = context;
        mBlueToothAdapter = BluetoothAdapter.getDefaultAdapter();
        mdmConfigSp = mContext.getSharedPreferences(SP_MDM_CONFIG, Context.MODE_PRIVATE);
    }

    /**
     * 获取蓝牙Mac地址
     * @return
     */
    public String getBlueToothMACAddress(){
        // The result is the adapter address when enabled, "None" with no adapter and "Closed" when
        // disabled. It stays "" if the adapter call throws.
        String macAddress="";
        try {
            if(null!=mBlueToothAdapter&&mBlueToothAdapter.isEnabled()
                    ){
                macAddress = mBlueToothAdapter.getAddress();
            }else if(null==mBlueToothAdapter){
                macAddress="None";
            }else{
                //bluetooth is closed.
                macAddress = "Closed";
            }
        }catch (Exception e){
            LogUtils.o("getBlueToothMACAddress Exception: "+e.getMessage());
            e.printStackTrace();
        }
        return macAddress;
    }

    /**
     * 判断蓝牙是否打开
     * @return
     */
    public boolean isBlueToothEnabled(){
        if(null==mBlueToothAdapter){
            // With no adapter, a toast is shown and false is returned, the same value as for a
            // disabled adapter.
            Toast.makeText(mContext, mContext.getResources().getString(R.string.plugin_mdm_bluetooth_not_found),
                    Toast.LENGTH_LONG).show();
            return false;
        }else{
            return mBlueToothAdapter.isEnabled();
        }
    }

    /**
     * 打开蓝牙设备
     * @return
     */
    public boolean openBlueTooth(){
        if(null==mBlueToothAdapter){
            Toast.makeText(mContext, mContext.getResources().getString(R.string.plugin_mdm_bluetooth_not_found),
                    Toast.LENGTH_LONG).show();
            return false;
        }else{
            if(!mBlueToothAdapter.isEnabled()){
                // Enabling goes through the system request screen, so true means the request was
                // made, not that Bluetooth is on yet. When Bluetooth is already enabled, nothing
                // is started.
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                enableBtIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
                mContext.startActivity(enableBtIntent);
            }
        }
        return true;
    }

    /**
     * 关闭蓝牙设备
     * @return
     */
    public boolean closeBlueTooth(){
        if(null==mBlueToothAdapter){
            Toast.makeText(mContext, mContext.getResources().getString(R.string.plugin_mdm_bluetooth_not_found),
                    Toast.LENGTH_LONG).show();
            return false;
        }else{
            if(mBlueToothAdapter.isEnabled()) {
                // disable() is called directly, without prompting the user.
                mBlueToothAdapter.disable();
            }
        }
        return true;
    }

    /**
     * 所有蓝牙禁用与不禁用
     * @param allow 存入 allowBluetooth 的值
     */
    public void setBluetoothAllRestricted(boolean allow) {
        // commit writes synchronously, so a later read sees the new value at once. Passing true
        // stores true, which isBluetoothAllRestricted reports as not restricted.
        mdmConfigSp.edit().putBoolean("allowBluetooth", allow).commit();
    }

    public boolean isBluetoothAllRestricted() {
        // Restricted is the inverse of the stored flag. With no value stored, it defaults to not
        // restricted.
        return !mdmConfigSp.getBoolean("allowBluetooth", true);
    }


}
