/*
 * Account settings screen with three rows: change password, complete profile information, and set
 * a profile photo. The title bar's right button reopens the login screen with changeUser set. The
 * photo row opens a dialog through RegisterUtils. onActivityResult then chains the steps: a camera
 * return (400) or gallery return (300) becomes a square crop request (200). The crop result is
 * saved as a JPEG, its path is stored under "imagename" in shared preferences and the file is
 * uploaded.
 */
package com.cyvonia.njt.son;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.cyvonia.njt.R;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.register.PerfectInformation;
import com.cyvonia.njt.register.RegisterUtils;
import com.cyvonia.njt.ui.LoginActivityNew;
import com.cyvonia.njt.util.RepairUtils;
import com.cyvonia.njt.util.TitleBarUtil;

import java.io.File;
import java.io.FileOutputStream;

public class UserSettingActivity extends Activity implements View.OnClickListener {

    private View row_grsz, row_myPhoto;
    private MyApp application;
    private View row_wdzt;
    private Context context = UserSettingActivity.this;
    private OptsharepreInterface sharePre;
    private File myImageFile;
    /**
     * Assigned only in the photo-row click; if it is null when request 400 returns, getMyImageFile
     * throws and the exception is caught.
     */
    private RegisterUtils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doinit();
    }

    /**
     * 初始化入口
     */
    private void doinit() {
        initParam();
        initWidgets();
        initListeners();
        initUI();
    }

    /**
     * Class中使用到的参数初始化
     */
    private void initParam() {
        application = (MyApp) getApplicationContext();
        sharePre = new OptsharepreInterface(this);
    }

    /**
     * 链接布局文件，初始化界面控件
     */
    private void initWidgets() {
        setContentView(R.layout.activity_user_setting);
        View rlTitleBar = findViewById(R.id.titleBarStub);
        TitleBarUtil.createTitleBar(this, rlTitleBar, "账号设置",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }, "切换账号", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(UserSettingActivity.this,
                                LoginActivityNew.class);
                        intent.putExtra("changeUser", true);
                        startActivity(intent);
                    }
                });
        row_grsz = findViewById(R.id.btn_grsz);
        row_wdzt = findViewById(R.id.btn_wdzt);
        row_myPhoto = findViewById(R.id.btn_myPhoto);
    }

    private void initListeners() {
        row_grsz.setOnClickListener(this);
        row_wdzt.setOnClickListener(this);
        row_myPhoto.setOnClickListener(this);

    }

    private void initUI() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_grsz:
                Intent intent = new Intent(this, ChangePwd.class);
                startActivity(intent);
                break;
            case R.id.btn_wdzt:
                // 完善信息
                intent = new Intent(this, PerfectInformation.class);
                intent.putExtra("isModifyMessage", true);
                startActivity(intent);
                break;
            case R.id.btn_myPhoto:
                // onActivityResult handles request codes 400 and 300 as the camera and gallery
                // returns of this dialog.
                utils = new RegisterUtils();
                utils.takeCameraDialog(context);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拍照返回
        if (requestCode == 400
                && resultCode == Activity.RESULT_OK) {
            try {
                // The photo is read from the file RegisterUtils holds, not from the returned
                // intent.
                myImageFile = utils.getMyImageFile();
                getImage(context, Uri.fromFile(myImageFile));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 图库事件
        if (requestCode == 300 && data != null) {
            try {
                Uri uri = data.getData();
                if (uri == null) {
                    // A gallery result without a Uri ends processing; the crop branch below could
                    // not match anyway since requestCode is 300.
                    return;
                } else {
                    getImage(context, uri);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 剪切完毕
        if (200 == requestCode && resultCode == RESULT_OK) {
            // The cropped bitmap arrives in the "data" extra because getImage asked for
            // return-data.
            Bitmap bmap = data.getParcelableExtra("data");
            try {
                File file = RepairUtils.createFile(new File(""));
                FileOutputStream out = new FileOutputStream(file);
                // The finally closes the stream even if compress throws; flush runs only when
                // compress reports success.
                try {
                    if (bmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                        out.flush();
                    }
                } finally {
                    out.close();
                }
                // Only a non-empty file is recorded and uploaded; the path is stored first and
                // then read back from preferences for the upload.
                if (new File(file.getPath()).length() > 0) {
                    sharePre.putPres("imagename", file.getPath());
                    RegisterUtils.upLoadImage(context,
                            sharePre.getPres("imagename"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests a 1:1 crop scaled to 150×150 with the bitmap returned in the result, under request
     * code 200. The cast requires the context to be an Activity, which holds here because the
     * caller passes this screen.
     */
    private void getImage(Context context, Uri uri) {
        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        ((Activity) context).startActivityForResult(intent, 200);
    }

}
