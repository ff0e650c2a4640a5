// Stand-in for the outside sharing SDK's Platform (cn.sharesdk.framework): a share target; share() hands the text to Android's share sheet (ACTION_SEND) and reports the outcome.
package cn.sharesdk.framework;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import java.util.HashMap;

public class Platform {
	public static final int SHARE_TEXT = 1;
	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 4;
	/** 回调里的动作编号：分享 */
	public static final int ACTION_SHARE = 9;

	public static class ShareParams {
		private String text;
		private String title;
		private String titleUrl;
		private String site;
		private int shareType = SHARE_TEXT;
		private Bitmap imageData;

		public void setText(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public String getTitleUrl() {
			return titleUrl;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public String getSite() {
			return site;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public int getShareType() {
			return shareType;
		}

		public void setImageData(Bitmap imageData) {
			this.imageData = imageData;
		}

		public Bitmap getImageData() {
			return imageData;
		}
	}

	private final Context context;
	private final String name;
	private PlatformActionListener listener;

	Platform(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** 标题、正文和链接交给系统的分享界面 */
	public void share(ShareParams sp) {
		StringBuilder body = new StringBuilder();
		if (sp.getText() != null)
			body.append(sp.getText());
		if (sp.getTitleUrl() != null && body.indexOf(sp.getTitleUrl()) < 0)
			body.append(body.length() > 0 ? " " : "").append(sp.getTitleUrl());
		// ShareSDK posts to the named platform itself, but this stub opens Android's share chooser
		// with plain text and ignores shareType, site and imageData.
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, body.toString());
		if (sp.getTitle() != null)
			send.putExtra(Intent.EXTRA_SUBJECT, sp.getTitle());
		Intent chooser = Intent.createChooser(send, name);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(chooser);
			// onComplete fires as soon as the chooser opens, not after the platform confirms a
			// share, and onCancel is never called.
			if (listener != null) {
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("text", body.toString());
				listener.onComplete(this, ACTION_SHARE, res);
			}
		} catch (ActivityNotFoundException e) {
			if (listener != null)
				listener.onError(this, ACTION_SHARE, e);
		}
	}
}
