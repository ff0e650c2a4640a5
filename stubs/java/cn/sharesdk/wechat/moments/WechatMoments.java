// Stand-in for the outside sharing SDK's WechatMoments target (cn.sharesdk.wechat.moments): only its name.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
