/*
 * Launches the system camera, a custom camera activity, the system gallery or a photo-adding
 * activity for a result, and turns stored image files into scaled, EXIF-rotated bitmaps or JPEG
 * bytes. Camera launches share static state: createPhotoName sets PhotoName before the output path
 * is built, and photos.size() is checked against PhotoDisplayBlock.size to cap captures. The
 * REQUEST_ constants are the request codes passed to startActivityForResult. Display runs
 * ReadBitmap, then RotateBitmap, then zoomBitmap, and the two intermediate bitmaps are recycled
 * once the final one is set.
 */
package com.dordanix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.example.camera.R;
import com.dordanix.camera.library.AccessoryDTO;
import com.dordanix.camera.library.AddPhotoActivity;
import com.dordanix.camera.library.CustomCameraActivity;
import com.dordanix.camera.library.PhotoDisplayBlock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 调用相机相关的类
 *
 */
public class PhotoUtil {

    // sdcard目录
    public static final String SDCARD_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    // 自定义照片保存路径
    public static final String SAVE_PATH_IN_SDCARD = "/jqyd/Images/picture";

    // 打开本地文件，返回本地图片文件路径
    public static final int REQUEST_ChoosePicture = 100;

    // 打开照相机，返回照片文件
    public static final int REQUEST_Photograph = 101;

    // 打开照相机，返回照片文件
    public static final int REQUEST_Photograph2 = 104;

    // 打开照相机，选择相册
    public static final int REQUEST_AddChoosePicture = 103;

    // 照片名称,以时间命名
    public static String PhotoName;

    // 选择的照片
    public static List<AccessoryDTO> photos = new ArrayList<AccessoryDTO>();

    // 単一照片
    public static AccessoryDTO photo = new AccessoryDTO();

    // 获取当前拍的在存储卡的位置
    public static String getPhotoPath() {
        // Depends on PhotoName having been set first, as startSysCamera does, and gives root plus
        // "/jqyd/Images/picture/" plus that name.
        return (SDCARD_ROOT_PATH + SAVE_PATH_IN_SDCARD + File.separator + PhotoName);
    }

    // 用当前的时间为照片命名
    public static String createPhotoName() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");// 当前日期
        // Hour, minute and second are each zero-padded to two digits, so 9:05:03 gives a name
        // ending in "_090503.jpg" after the yyyyMMdd date. Names are unique only to the second.
        DecimalFormat MonthFormat = new DecimalFormat("00");
        String h = MonthFormat.format(cal.get(Calendar.HOUR_OF_DAY));
        String m = MonthFormat.format(cal.get(Calendar.MINUTE));
        String s = MonthFormat.format(cal.get(Calendar.SECOND));
        StringBuffer b = new StringBuffer();
        b.append(df.format(cal.getTime()) + "_");
        b.append(h + m + s + ".jpg");
        return b.toString();
    }

    // 是否正在拍照
    public static boolean isPhotoing = false;

    /**
     * 调用系统相机照相
     *
     * @param context
     */
    public static void startSysCamera(Activity context) {
        // Mounted external storage is checked first because both the folder and the photo file are
        // created there.
        if (isHasSdcard()) {

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            PhotoName = createPhotoName();
            // Creates the save folder so that the output file's parent exists before the camera
            // writes to it.
            File f = new File(SDCARD_ROOT_PATH + SAVE_PATH_IN_SDCARD);
            if (!f.exists()) {
                f.mkdirs();
            }
            Log.e("PhotoDisplayBlock.size", PhotoDisplayBlock.size + "----");
            // Launches only while the static list holds fewer entries than PhotoDisplayBlock.size.
            // For example, with a size of 3 and 3 entries, it shows the limit alert instead.
            if (photos.size() < PhotoDisplayBlock.size) {
                AccessoryDTO photo = new AccessoryDTO();
                photo.setPath(getPhotoPath());
                photo.setName(PhotoName);
                System.out.println("PhotoUtil.PhotoName----" + photo.getName());
                photo.setType(AccessoryDTO.AccessoryType.image.getCode());
                // The intent carries only the output file URI, so the path and name are kept on
                // the application object, where getPhoto can read them back after the
                // REQUEST_Photograph2 result.
                CameraMyApp cameramyApp = (CameraMyApp) context.getApplication();
                cameramyApp.setPhoto(photo);
                // Points the camera at the same file that getPhotoPath names, so the stored DTO
                // path and the written file match.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(SDCARD_ROOT_PATH + SAVE_PATH_IN_SDCARD, PhotoName)));
                context.startActivityForResult(intent, REQUEST_Photograph2);
            } else {
                UIUtil.alertMsg(context, "最多拍摄" + PhotoDisplayBlock.size + "张照片");
            }
        } else {
            UIUtil.alertMsg(context, "请插入SD卡");
        }
    }

    public static void startSelfCamera(Activity context) {
        if (isHasSdcard()) {
            Log.e("PhotoDisplayBlock.size", PhotoDisplayBlock.size + "----");
            // Uses the same storage check and cap as startSysCamera, but prepares no file name or
            // DTO before it starts CustomCameraActivity.
            if (photos.size() < PhotoDisplayBlock.size) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(context, CustomCameraActivity.class);
                context.startActivityForResult(intent, REQUEST_Photograph);
                // Must follow the start call so that the slide animation applies to that
                // transition.
                context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } else {
                UIUtil.alertMsg(context, "最多拍摄" + PhotoDisplayBlock.size + "张照片");
            }
        } else {
            UIUtil.alertMsg(context, "请插入SD卡");
        }
    }

    /**
     * 调用系统相册
     *
     * @param context
     */
    public static void chooseSysPhoto(Activity context) {
        // Requests any image type, with no storage check and no cap.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        context.startActivityForResult(intent, REQUEST_ChoosePicture);
    }

    // 启动相册选择
    public static void AddOrChoosePhoto(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, AddPhotoActivity.class);
        context.startActivityForResult(intent, REQUEST_AddChoosePicture);
    }

    /**
     * 检查是否存在SDCard
     *
     * @return
     */
    public static boolean isHasSdcard() {
        String status = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount reports a different state and returns
        // false.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;
    }

    /**
     * @功能：照片清零
     * @return void
     */
    public static void Clear() {
        // Resets the shared capture state. The single photo field and the application's photo are
        // left as they are.
        PhotoUtil.PhotoName = "";
        if (PhotoUtil.photos != null) {
            PhotoUtil.photos.clear();
        }
    }

    /**
     * 字节数组转Bitmap<br>
     */
    public static Bitmap Bytes2Bimap(byte[] b) {
        // An empty array returns null without decoding. A null array throws on b.length.
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }

    /**
     * Bitmap转换成数组<br>
     * 输入参数0-100，100代表最高质量，0代表最低质量。<br>
     */
    public static byte[] Bitmap2Bytes(Bitmap bm, int quality) {

        // Any quality outside 1 to 100, including 0, becomes 100, and JPEG is always the format.
        if (quality <= 0 || quality > 100)
            quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        return baos.toByteArray();
    }

    /**
     * 根据照片路径获取照片字节
     *
     * @param photpath
     * @return
     */
    public static byte[] PhotoToBytes(String photpath) {
        // Returns null when the file is missing or cannot be decoded. Otherwise it decodes the
        // image downsampled toward 600 by 800 and compresses it as JPEG at quality 80. The bitmap
        // is recycled once its bytes are in the array.
        byte[] res = null;
        File f = new File(photpath);
        if (f.exists()) {
            Bitmap bm = ReadBitmap(photpath, 600, 800);
            if (bm != null) {
                res = Bitmap2Bytes(bm, 80);
                bm.recycle();
            }
        }
        return res;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;// 图片的原始大小
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Uses the smaller rounded ratio so that the decoded sides stay near or above the request.
        // For 1000 by 3000 against 600 by 800, the ratios are 4 and 2, so 2 is used. The decoder
        // rounds the value down to a power of two and treats anything up to 1, including a 0 from
        // rounding, as 1.
        if (height > reqHeight || width > reqWidth) {

            // 取宽、高缩放比例中较小的一个作为inSampleSize
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public static Bitmap ReadBitmap(String photpath, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass decodes only the bounds into outWidth and outHeight, and the second pass
        // decodes the pixels. An unreadable file leaves the bounds negative, so the sample stays 1
        // and the second decode returns null.
        options.inJustDecodeBounds = true;// 获得长和宽
        BitmapFactory.decodeFile(photpath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);// 获得压缩倍数
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(photpath, options);
    }

    /**
     * 根据照片的uri返回实际路径
     *
     * @param context
     * @param uri
     * @return
     */
    public static String getPhotoPath(Activity context, Uri uri) {
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        // Resolves a content URI to a file path through the MediaStore DATA column, and the cursor
        // is closed in finally even when reading fails.
        Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
        try {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String filePath = cursor.getString(columnIndex);
            return filePath;
        } finally {
            cursor.close();
        }
    }

    public static Bitmap zoomBitmap(Context context,Bitmap bm, int newWidth, int newHeight) {
        Bitmap resizedBitmap = null;
        if (bm != null) {
            int width = bm.getWidth();
            int height = bm.getHeight();
            // The target size is given in dip and passed through UIUtil.dip2px. Width and height
            // scale separately, so the aspect ratio is not kept. For example, a 150 by 200 bitmap
            // aimed at 200 by 200 pixels scales by 1.333 and 1.0.
            newWidth = UIUtil.dip2px(context, newWidth);
            newHeight = UIUtil.dip2px(context, newHeight);
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        }
        return resizedBitmap;
    }

    /**
     * 根据路径看Jpeg是否存在旋转信息
     *
     * @param photpath
     * @param bm
     * @return
     */
    public static Bitmap RotateBitmap(String photpath, Bitmap bm) {
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(photpath);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // A missing tag defaults to -1 and gets 0 degrees, as do normal, flipped and transposed
        // orientations.
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
        int degree = 0;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            degree = 90;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            degree = 180;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            degree = 270;
        }
        return RotateBitmap(degree, bm);
    }

    /**
     * @功能：图片按指定角度旋转
     * @参数： @param degree
     * @参数： @param bm
     * @参数： @return
     * @return Bitmap
     */
    public static Bitmap RotateBitmap(int degree, Bitmap bm) {
        Matrix m = new Matrix();
        // With degree 0 or a null bitmap, the matrix stays identity. Rotating about the centre,
        // with createBitmap fitting the rotated bounds, swaps width and height for 90 and 270.
        if (degree != 0 && bm != null) {
            m.setRotate(degree, (float) bm.getWidth() / 2, (float) bm.getHeight() / 2);
        }
        return bm != null ? Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true) : null;
    }

    /**
     * 根据照片对象显示图片
     *
     * @param context
     * @param Color_Display
     * @param photo
     */
    public static void showPicture(Context context, ImageView Color_Display, AccessoryDTO photo, int width, int height) {
        // photo must be non-null. An empty path clears the image and shows a tiled transparent
        // background instead.
        if (!TextUtils.isEmpty(photo.getPath())) {
            // Decodes near 150 by 200, rotates by EXIF and scales to width by height dip. Only
            // bmp3 is shown, so bmp1 and bmp2 are recycled after it is set.
            Bitmap bmp1 = ReadBitmap(photo.getPath(), 150, 200);
            Bitmap bmp2 = RotateBitmap(photo.getPath(), bmp1);
            Bitmap bmp3 = zoomBitmap(context,bmp2, width, height);
            Color_Display.setImageBitmap(bmp3);
            if (bmp2 != null) {
                bmp2.recycle();
            }
            if (bmp1 != null) {
                bmp1.recycle();
            }
        } else {
            Color_Display.setImageBitmap(null);
            Color_Display.setBackgroundDrawable(context.getResources()
                    .getDrawable(R.drawable.bg_transparent_tile));
        }
    }
}
