/*
 * Extracts information from a Base64 PKCS#7 signed-data string on a worker thread and reports it
 * to a PKCS7CallBack with what 10. run decodes the signature, asks KTSDK for the item selected by
 * type, and converts the returned bytes by type: GBK text for type 1, and Base64 text for types 2
 * and 3.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import com.renlatix.itf.PKCS7CallBack;
import com.renlatix.ktsdk.KTSDK;

import java.io.UnsupportedEncodingException;

/**
 * @des PKCS7格式信息获取任务
 */
final class Pkcs7InfoTask2 implements Runnable {
    final PKCS7CallBack callback;//回调接口
    final String signature;//p7签名数据
    final int type;//获取数据类型
    final SignSDKInstance owner;

    Pkcs7InfoTask2(SignSDKInstance signSDKInstance, String signature, int type, PKCS7CallBack callback) {
        this.owner = signSDKInstance;
        this.signature = signature;
        this.type = type;
        this.callback = callback;
    }//构造方法将外部类的实例，签名数据，类型，回调接口传递给本类的全局变量

    @Override
    public final void run() {
        Bundle bundle = new Bundle();
        //KTSDK对签名数据先进行base64解码，再获取P7签名数据信息
        byte[] infoBytes = KTSDK.KTSDK_GetP7SignDataInfo(KTSDK.KTSDK_Base64Decode(this.signature), this.type);
        //声明一个字符串
        String info = null;
        // code starts as success, and only a GBK conversion failure changes it. When KTSDK returns
        // no bytes, or type is not 1, 2 or 3, info stays null while code is still 0000.
        String code = "0000";
        //检查签名数据信息是否存在
        if ((infoBytes != null) && (infoBytes.length > 0))
            //如果签名数据信息存在
            if (1 == this.type)
                //类型为1时按GBK转换成字符串
                try {
                    //新建一个字符串，将字节数组转换成字符串
                    info = new String(infoBytes, "GBK");
                } catch (UnsupportedEncodingException e) {
                    //如果转换途中发生错误，将code更新为0001
                    e.printStackTrace();
                    code = "0001";
                    //info设置为失败提示
                    info = "转换编码失败";
                }
            else if ((2 == this.type) || (3 == this.type)) {
                //类型为2或3时
                //KTSDK对字节数组进行base64编码，返回字符串
                info = KTSDK.KTSDK_Base64Encode(infoBytes);
            }
        // A null info is stored as it is, so the callback can receive a success code together with
        // a null info.
        bundle.putString("code", code);
        //将结果码和字符串放入包中
        bundle.putString("info", info);
        Message message = this.owner.uiHandler.obtainMessage();
        //从handler获取一个Message
        message.what = 10;
        //把Message的what标志位设置成10，表示是属于PKCS7InfoCallBack回调的操作
        message.obj = this.callback;
        //把Message的obj标志位设置成callback，以便在Handler返回到主线程中时，可以调用callback回调
        message.setData(bundle);
        //将返回的信息传到Message的data中
        this.owner.uiHandler.sendMessage(message);
        //调用Handler将该Message发送到主线程
    }
}
