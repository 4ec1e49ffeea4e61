package com.calrenex.xiangxunqi.utils.network;

import android.util.Log;

/**
 * Reply handler of OkGoUtils; success runs on the main thread with the reply body.
 */
public class MyStringCallBack {

    public void success(String body) {
        Log.d("MyStringCallBack", body);
    }
}
