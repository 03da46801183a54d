// Stand-in for the ZR payment SDK (a billing service, not served here): the purchase callback.
package com.zr;

public interface ICallBack {
    void onSuccess(String tradeNo, String response);

    void onfailed(String tradeNo, String errinfo);
}
