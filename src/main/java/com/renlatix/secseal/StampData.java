/*
 * Per-document seal state: one SecSeal instance, key lists for existing and newly added seals,
 * current size and file paths. initData builds a fresh SecSeal and resets the lists, createKey
 * makes unique colon-separated keys, and finalize clears the lists and finalizes the SecSeal
 * directly.
 */
package com.renlatix.secseal;

import com.renlatix.fjcacertsdk.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

public class StampData implements Serializable{

    public boolean m_bLoad = false;
    public boolean m_bPDF = false;
    public boolean m_bStamp = false;
    public SecSeal mSecSeal = null;

    // keys built by createKey, e.g. "IMGOBJ:NEW:0:1:<uuid>"
    public ArrayList<ArrayList<String>> m_OldSealKeys = null;
    public ArrayList<ArrayList<String>> m_NewSealKeys = null;

    private static final String TAG="StampData";

    public static final String KEY_IMAGE_TAG="IMGOBJ";
    public static final String KEY_PATH_TAG="PATHOBJ";
    public static final String KEY_UN_TAG="UNKNOW";
    public static final String KEY_NEW="NEW";
    public static final String KEY_OLD="OLD";
    /**
     * Field indexes into a key split on ':': createKey emits five fields (style, NEW/OLD, page,
     * rank, uuid), so KEY_COUNT is the field count.
     */
    public static final int KEY_ON =1;
    public static final int KEY_PAGE=2;
    public static final int KEY_RANK =3;
    public static final int KEY_UUID=4;
    public static final int KEY_COUNT=5;
    public static final int KEY_STYLE =0; // IMGOBJ or PATHOBJ
    /**
     * nStyle values for createKey; KEY_STYLE_UNKNOWN equals KEY_STYLE by value only, one being a
     * style and the other an index.
     */
    public static final int KEY_STYLE_UNKNOWN = 0;
    public static final int KEY_STYLE_SEAL = 1;
    public static final int KEY_STYLE_SIGN = 2;

    public static final String KEY_SEPARATOR=":";
    /**
     * Any style other than 1 or 2 gives "UNKNOW". Example: createKey(2, false, 3, 1) gives
     * "PATHOBJ:OLD:3:1:<uuid>"; the random UUID keeps keys for the same page and rank distinct,
     * and since it contains '-' but no ':', splitting still yields exactly five fields.
     */
    public static String createKey(int nStyle, boolean bNew,int page,int rank){
        String strKey="";
            if(nStyle == KEY_STYLE_UNKNOWN)
            {
                strKey +=KEY_UN_TAG;
            }
            else if(nStyle == KEY_STYLE_SEAL)
            {
                strKey +=KEY_IMAGE_TAG;
            }
            else if(nStyle == KEY_STYLE_SIGN)
            {
                strKey +=KEY_PATH_TAG;
            }
            else
            {
                strKey +=KEY_UN_TAG;
            }

        strKey +=KEY_SEPARATOR;

        if(bNew) strKey += KEY_NEW;
        else	 strKey +=KEY_OLD;


        strKey+=KEY_SEPARATOR;
        strKey+=page;

        strKey+=KEY_SEPARATOR;
        strKey+=rank;

        strKey+=KEY_SEPARATOR;
        strKey+=UUID.randomUUID().toString();

        return strKey;
    }

    /**
     * Any Throwable, including a null field, is caught and printed, so finalize always reaches
     * super.finalize.
     */
    private void freeData(){
        try {
            m_OldSealKeys.clear();
            m_NewSealKeys.clear();
            mSecSeal.finalize();
        }
        catch(Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void finalize() throws Throwable {
        LogUtils.i(TAG,"finalize");
        freeData();
        super.finalize();
    }

    public int nCurWidth=0;
    public int nCurHeight=0;
    public StampData(){

        initData();
    }
    /**
     * Replaces mSecSeal without finalizing the old instance, which is left to the garbage
     * collector; m_bLoad, m_bPDF, m_bStamp and curKeyString keep their values.
     */
    public void initData(){
        mSecSeal = new SecSeal();
        m_OldSealKeys = new ArrayList<ArrayList<String>>();
        m_NewSealKeys = new ArrayList<ArrayList<String>>();
        nCurWidth=0;
        nCurHeight=0;

        mFileString="";
        mPDFString="";
    }

    public String curKeyString="";
    public String mFileString;
    public String mPDFString;
}
