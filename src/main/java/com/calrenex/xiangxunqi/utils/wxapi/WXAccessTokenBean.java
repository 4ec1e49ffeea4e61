package com.calrenex.xiangxunqi.utils.wxapi;

/**
 * WeChat OAuth access-token reply, carried by the "wxLogin" event; fields named as WeChat sends them.
 */
public class WXAccessTokenBean {
    public String access_token;
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
}
