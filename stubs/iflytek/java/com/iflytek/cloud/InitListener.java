// Stand-in for iFlytek's InitListener (com.iflytek.cloud): the real speech engine is a native SDK that calls iFlytek's cloud, which cannot be had here.
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int errorCode);
}
