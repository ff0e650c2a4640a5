// Stand-in for the outside sharing SDK's Wechat target (cn.sharesdk.wechat.friends): only its name.
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
