/*
 * Subclasses the Umeng WeChat callback activity without adding or overriding anything.
 */
package com.ixnotix.bbb.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity(){

}
