// Stand-in for the WeChat open SDK's BaseReq (the served 6.x SDK lacks isWXAppSupportAPI, so the
// whole com.tencent.mm.opensdk part used here is a stand-in): the base of requests sent to WeChat.
package com.tencent.mm.opensdk.modelbase;

/**
 * Empty here. The WeChat SDK's BaseReq has fields and methods of its own.
 */
public abstract class BaseReq {
}
