/*
 * Collects request parameters into a map and, on build, adds the session token, a function code,
 * the OS type and the package name.
 */
package com.pelnetro.licence.http;

import android.text.TextUtils;

import com.pelnetro.licence.DzzzApplication;
import com.pelnetro.licence.entity.User;

import java.util.HashMap;

/**
 * 参数设置类
 */
public class RequestParams {

    HashMap<String,Object> params;

    public RequestParams(){
        this.params = new HashMap<>();
    }

    /**
     * Null values are dropped, so they never overwrite an earlier value; returns this for
     * chaining.
     */
    public RequestParams addParam(String key,Object value){
        if(value!=null) {
            this.params.put(key,value);
        }
        return this;
    }

    /**
     * Returns the internal map itself, not a copy, and the added keys overwrite any caller value
     * with the same name.
     */
    public HashMap buildParams(){
        User user = DzzzApplication.getInstance().getSession().getUser();
        if(user!=null){
            String token = user.token;
            if (!TextUtils.isEmpty(token)){
                params.put("token",token);
            }
        }

        String functionCode=DzzzApplication.getInstance().getSession().getFunctionCode();
        if(!TextUtils.isEmpty(functionCode)){
            params.put("functionCode",functionCode);
        }else{
            params.put("functionCode","ZJB");
        }

        params.put("osType","0");

        //应用包名
        params.put("packageName", DzzzApplication.getContext().getPackageName());
        return params;

    }
}
