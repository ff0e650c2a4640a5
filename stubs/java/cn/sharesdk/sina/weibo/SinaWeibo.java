// Stand-in for the outside sharing SDK's SinaWeibo target (cn.sharesdk.sina.weibo): only its name.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
