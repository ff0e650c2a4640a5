/*
 * Configures a top bar view. It sets the title text and sets up three buttons found by id;
 * settingButton makes each one visible, gives it text in white and attaches a click listener. It
 * also provides addTextSpacer, which spaces out the characters of a string.
 */
package com.dordanix.utils;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.camera.R;

public class TopBarUtil {
    public static final String RETURAN_TEXT = "";

    public static void setup(final View topbar, String strTitle) {
        settingTitle(topbar, strTitle);
    }

    public static void setBackClick(final View topbar, View.OnClickListener btnBackClickListener) {
        Button btnImgBack = (Button) topbar.findViewById(R.id.imgback);
        // The back button's label is fixed, and only the listener varies between callers.
        settingButton(btnImgBack, View.VISIBLE, "返回", btnBackClickListener);
    }

    public static void setMoreClick(final View topbar, View.OnClickListener btnNextClickListener) {
        Button btnMore = (Button) topbar.findViewById(R.id.btnMore);
        settingButton(btnMore, View.VISIBLE, RETURAN_TEXT, btnNextClickListener);
    }

    public static void setOtherClick(final View topbar, String title, View.OnClickListener btnNextClickListener) {
        Button btnOther = (Button) topbar.findViewById(R.id.btnOther);
        settingButton(btnOther, View.VISIBLE, title, btnNextClickListener);
    }

    public static String addTextSpacer(String ori) {

        // Null or empty input returns an empty string. Otherwise a space follows every character,
        // including the last, so "ab" gives "a b ".
        if ((ori == null) || "".equalsIgnoreCase(ori)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();

        char[] chars = ori.toCharArray();
        for (char c : chars) {
            sb.append(c);
            sb.append(" ");
        }

        return sb.toString();
    }

    private static void settingButton(View btn, int isVisible, String title, View.OnClickListener listener) {
        btn.setVisibility(isVisible);
        // The instanceof guard means a non-Button view only changes visibility and listener; text
        // and white colour apply to Buttons alone.
        if (btn instanceof Button) {
            Button new_name = (Button) btn;
            new_name.setText(title);
            new_name.setTextColor(Color.WHITE);
        }
        btn.setOnClickListener(listener);
    }

    public static void settingTitle(View topbar, String strTitle) {
        TextView title = (TextView) topbar.findViewById(R.id.title);
        // The title is null-checked, but the buttons looked up in the set click methods are not,
        // so those ids must exist in the top bar layout.
        if (title != null) {
            title.setText(strTitle);
        }
    }
}
