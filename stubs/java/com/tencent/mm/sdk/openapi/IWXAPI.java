// Stand-in for the outside messenger SDK's IWXAPI (com.tencent.mm.sdk.openapi): app registration and the installed-app checks.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();
}
