/*
 * Starts the app from the splash screen under Robolectric and follows up to five screen changes.
 * It then prints the final screen's class and visible texts and tries to save a PNG of it. Each
 * round idles the main looper for three seconds so that delayed jumps fire before follow looks for
 * a started activity, and the loop stops early when none is found.
 */
package com.cyvonia.njt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.cyvonia.njt.ui.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * 应用的启动命令 (README): 启动服务端替身, 像 Android 一样从启动界面开始 (先 Application, 主线程运行),
 * 跟随界面跳转, 打印显示的界面: 类名, 可见文字, 以及截图 target/screen.png.
 * 不是测试: 文件名不合 surefire 的测试命名, 只在 -Dtest=StartApp 时运行.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		Activity a = launch(SplashActivity.class);
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			Activity next = follow(a);
			if (next == null) {
				break;
			}
			a = next;
		}
		settle(3000);
		System.out.println("== screen: " + a.getClass().getName());
		for (String t : texts(a)) {
			System.out.println("   " + t);
		}
		View root = a.getWindow().getDecorView();
		try {
			// Sizes below 1 are raised to 1 because createBitmap rejects a zero width or height.
			// Any failure while drawing or writing is only printed, so the run still ends
			// normally.
			int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
			Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(b));
			File f = new File("target/screen.png");
			FileOutputStream out = new FileOutputStream(f);
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("== picture: " + f.getAbsolutePath());
		} catch (Throwable e) {
			System.out.println("== no picture: " + e);
		}
	}
}
