/*
 * Turns messages from background tasks back into callback calls. handleMessage uses the message's
 * what code to choose the callback interface and method, casts message.obj to that interface, and
 * passes on the code and info strings from the message's data bundle. Codes 3 and 4 go to
 * HashCallBack, 5 to 8 go to EnDeCallBack, 9 to 11 go to PKCS7CallBack, and 12 goes to the owner's
 * dataSignCallback field. A sender must pair each what value with a bundle holding code and info
 * and, for 3 to 11, an obj of the matching type.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import com.renlatix.itf.EnDeCallBack;
import com.renlatix.itf.HashCallBack;
import com.renlatix.itf.PKCS7CallBack;

final class CallbackMessageHandler2 implements UIHandler.IHandler {
    /**
     * Used only for code 12, whose callback is read from this instance instead of from the
     * message, so that field must be set before such a message is handled.
     */
    final SignSDKInstance owner;

    CallbackMessageHandler2(SignSDKInstance signSDKInstance) {
        owner = signSDKInstance;
    }

    @Override
    public final void handleMessage(Message message) {
        Bundle bundle;
        HashCallBack hashCallBack;
        // A message whose obj is not of the type its what code expects fails here with
        // ClassCastException, and a bundle key that is missing reaches the callback as null.
        switch (message.what) {
            case 3:
                hashCallBack = (HashCallBack) message.obj;
                bundle = message.getData();
                hashCallBack.hashDataCallBack(bundle.getString("code"), bundle.getString("info"));
                return;
            case 4:
                hashCallBack = (HashCallBack) message.obj;
                bundle = message.getData();
                hashCallBack.hashFileCallBack(bundle.getString("code"), bundle.getString("info"));
                return;
            case 5:
                EnDeCallBack enDeCallBack = (EnDeCallBack) message.obj;
                bundle = message.getData();
                enDeCallBack.encryptDataCallBack(bundle.getString("code"), bundle.getString("info"));
                return;
            case 6:
                enDeCallBack = (EnDeCallBack) message.obj;
                bundle = message.getData();
                enDeCallBack.decryptDataCallBack(bundle.getString("code"), bundle.getString("info"));
                return;
            case 7:
                enDeCallBack = (EnDeCallBack) message.obj;
                bundle = message.getData();
                enDeCallBack.encryptFileCallBack(bundle.getString("code"), bundle.getString("info"));
                return;
            case 8:
                enDeCallBack = (EnDeCallBack) message.obj;
                bundle = message.getData();
                enDeCallBack.decryptFileCallBack(bundle.getString("code"), bundle.getString("info"));
                return;
            case 9:
                PKCS7CallBack pkcs7CallBack = (PKCS7CallBack) message.obj;
                bundle = message.getData();
                pkcs7CallBack.PKCS7SignCallBack(bundle.getString("code"), bundle.getString("info"));
                return;
            case 10:
                pkcs7CallBack = (PKCS7CallBack) message.obj;
                bundle = message.getData();
                pkcs7CallBack.PKCS7InfoCallBack(bundle.getString("code"), bundle.getString("info"));
                return;
            case 11:
                pkcs7CallBack = (PKCS7CallBack) message.obj;
                bundle = message.getData();
                pkcs7CallBack.PKCS7VerifyCallBack(bundle.getString("code"), bundle.getString("info"));
                return;
            case 12:
                bundle = message.getData();
                owner.dataSignCallback.dataSignCallBack(bundle.getString("code"), bundle.getString("info"));
                return;
            // Any what value outside 3 to 12 is dropped without calling anything.
            default:
                return;
        }
    }
}
