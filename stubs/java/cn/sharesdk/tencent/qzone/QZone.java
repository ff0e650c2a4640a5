// Stand-in for the outside sharing SDK's QZone target (cn.sharesdk.tencent.qzone): only its name.
package cn.sharesdk.tencent.qzone;

public class QZone {
	public static final String NAME = "QZone";
}
