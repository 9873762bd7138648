/*
 * Static helpers for device and app facts: runtime permission checks and requests, a background
 * file download, a persistent pseudo-unique device id, channel metadata, version, language, model
 * and network state. Every method reaches the app through the static CarrotFantasy.context, so
 * that field must be set before any call. The id is kept in a hidden .unique file both on external
 * storage and in the internal files directory. getUniquePsuedoID reads it through
 * readUniqueIdFromSdCard, which copies whichever copy exists to the other place. Only when that
 * read gives an empty string is a new id generated and written to both places by
 * saveUniqueIdToSdCard.
 */
package com.talvotra.iceworld;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.talvotra.iceworld.bitmap.UniqueIdGenerator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceOrChannelHelper {
    /* 权限检查 */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void checkAndRequestPermission() {
        // Only permissions not yet granted are collected, so the dialog never asks for one already
        // held, and no request is made when both are granted.
        List<String> lackPermissions = new ArrayList<>();
        if (!checkReadPhoneStatePermission()) {
            lackPermissions.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!checkWriteExternalStoragePermission()) {
            lackPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (lackPermissions.size() > 0) {
            String[] permissions = new String[lackPermissions.size()];
            lackPermissions.toArray(permissions);
            // 1024 is the request code that comes back in the activity's permission result for
            // this batch. requestPermissions exists only from API 23, hence the RequiresApi
            // annotation.
            CarrotFantasy.context.requestPermissions(permissions, 1024);
        }
    }

    public static boolean checkPermission(String permission) {
        // Asks the package manager instead of checkSelfPermission, so it needs no API level check.
        return CarrotFantasy.context.getPackageManager().checkPermission(permission, CarrotFantasy.context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkReadPhoneStatePermission() {
        // Below API 23 permissions are granted at install time, so there is nothing to ask for at
        // runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return CarrotFantasy.context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkWriteExternalStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return CarrotFantasy.context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }


    // 请求权限回调
    public static native void jniRequestPermissionCallback(boolean allGranted);

    public static void downFile(byte[] urlBytes,byte[] pathBytes){
        // The download runs only when Agreement.getNetworkType returns NETWORK_CONNECTED; any other
        // state returns silently with no callback.
        if(Agreement.getNetworkType(CarrotFantasy.context) != Agreement.NETWORK_CONNECTED){
            return;
        }

        String fileUrl = null;
        String filePath = null;
        // Both byte arrays are decoded as UTF-8; if decoding throws, the matching string stays
        // null when the thread uses it.
        try {
            fileUrl = new String(urlBytes,"UTF-8");
            filePath = new String(pathBytes,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String downloadUrl =fileUrl;
        final String downloadPath = filePath;
        // Network and file I/O run on a new thread, so this method returns before the download
        // ends and reports no result.
        new Thread(){
            @Override
            public void run() {
                URL url = null;
                try {
                    url = new URL(downloadUrl);
                    URLConnection connection = url.openConnection();
                    // getContentLength gives -1 when the server sends no length; here it only
                    // feeds the chunk counter below.
                    int length = connection.getContentLength();
                    InputStream mInputstream = connection.getInputStream();// 将内容转为InputStream
                    OutputStream mOutputStream = null;
                    if (mInputstream != null) {
                        File file = new File(downloadPath);
                        // An existing file at the target path is deleted first, so the download
                        // replaces it instead of mixing with old content.
                        if (file.exists()) {
                            file.delete();
                        }
                        mOutputStream = new FileOutputStream(file);
                        // 读取
                        int count, total = 0;
                        byte[] buffer = new byte[1024];
                        // Copies in 1024-byte chunks until read returns -1 at the end of the
                        // stream.
                        while ((count = mInputstream.read(buffer)) != -1) {
                            mOutputStream.write(buffer, 0, count);
                            total += count;
                            // 每读够约 1/20 的内容重新计数
                            if (total > length / 20) {
                                // With a content length of 20480 the threshold is 1024, so total
                                // goes back to 0 after every second full chunk (2048 > 1024).
                                total = 0;
                            }
                        }

                    }

                    mOutputStream.close();
                    mInputstream.close();
                } catch (IOException e) {
                    // An IOException from opening, reading or writing is printed and the thread
                    // ends.
                    e.printStackTrace();
                }
            }

        }.start();


    }

    public static String getUniquePsuedoID() {
        // An empty string means no stored id could be read (missing file or read failure); only
        // then is a new id generated and saved to both places.
        String uniqueId = readUniqueIdFromSdCard();
        if (uniqueId.isEmpty()) {
            uniqueId = UniqueIdGenerator.generate();
            saveUniqueIdToSdCard(uniqueId);
        }
        return uniqueId;
    }

    /* 读取唯一id，优先外部存储，并与内部存储互相备份 */
    public static String readUniqueIdFromSdCard() {
        // The external copy is used only with WRITE_EXTERNAL_STORAGE granted and external storage
        // mounted; otherwise only the internal copy is read.
        boolean hasPermission = checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean isSDCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (hasPermission && isSDCardExist) {
            Log.d("fysdk", "sdcard: " + Environment.getExternalStorageDirectory());
            String interalDir = CarrotFantasy.context.getFilesDir().getAbsolutePath();
            // Hidden directory at the external storage root, created on demand; the result of
            // mkdirs is not checked.
            File sdcard = new File(Environment.getExternalStorageDirectory(), ".Carrot2Cache");
            if (!sdcard.exists()) {
                sdcard.mkdirs();
            }

            File unqFile = new File(sdcard, ".unique");
            // When the external file is absent, the internal copy is read, written to the external
            // file and returned. With no internal copy the result is empty, so the caller
            // generates a new id.
            if (!unqFile.exists()) {
                Log.d("fysdk", unqFile + " 不存在，尝试迁移临时文件");
                // If the internal path is empty, restoring is skipped and control falls through to
                // reading the external file, which does not exist, so the catch below returns
                // empty.
                if (!interalDir.isEmpty()) {
                    File f = new File(interalDir, ".unique");
                    if (f.exists()) {
                        try {
                            FileInputStream fin = new FileInputStream(f);
                            StringBuffer sb = new StringBuffer();
                            InputStreamReader insreader = new InputStreamReader(fin);
                            BufferedReader reader = new BufferedReader(insreader);
                            int ch;
                            // Reads one char at a time until -1, so the whole file, including any
                            // trailing newline, becomes the id with no trimming.
                            while ((ch = reader.read()) > -1) {
                                sb.append((char) ch);
                            }
                            reader.close();

                            FileOutputStream fout = new FileOutputStream(unqFile);
                            Writer writer = new OutputStreamWriter(fout);
                            writer.write(sb.toString());
                            writer.close();

                            return sb.toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure in either the read or the copy returns empty, which makes
                            // getUniquePsuedoID generate and save a fresh id.
                            return "";
                        }
                    } else {
                        return "";
                    }
                }

            }

            StringBuffer sb = new StringBuffer();
            try {
                FileInputStream fin = new FileInputStream(unqFile);
                InputStreamReader insreader = new InputStreamReader(fin);
                BufferedReader reader = new BufferedReader(insreader);
                int ch;
                while ((ch = reader.read()) > -1) {
                    sb.append((char) ch);
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }

            // After a successful external read, the id is backed up internally only when no
            // internal file exists. An existing internal copy is never overwritten, even if its
            // content differs.
            if (!interalDir.isEmpty()) {
                File f = new File(interalDir, ".unique");
                if (!f.exists()) {
                    try {
                        // 保存文件
                        Log.d("fysdk", "id备份到" + interalDir);
                        FileOutputStream fout = new FileOutputStream(f);
                        Writer writer = new OutputStreamWriter(fout);
                        writer.write(sb.toString());

                        writer.close();
                    } catch (Exception e) {
                        // A failed backup is only printed; the external value is still returned.
                        e.printStackTrace();
                    }

                }
            }


            return sb.toString();
        }
        else {
            // No permission or no mounted storage: only the internal copy is consulted.
            String interalDir = CarrotFantasy.context.getFilesDir().getAbsolutePath();
            if (interalDir.isEmpty()) {
                return "";
            }
            File f = new File(interalDir, ".unique");
            // A missing file is only logged; the FileInputStream below then throws and the catch
            // returns empty.
            if (!f.exists()) {
                Log.d("fysdk", f + " 不存在");
            }

            StringBuffer sb = new StringBuffer();
            try {
                FileInputStream fin = new FileInputStream(f);
                InputStreamReader insreader = new InputStreamReader(fin);
                BufferedReader reader = new BufferedReader(insreader);
                int ch;
                while ((ch = reader.read()) > -1) {
                    sb.append((char) ch);
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }

            return sb.toString();
        }
    }

    /**
     * Writes the id to the external file when permission and storage allow, then always tries the
     * internal file. Each write has its own try, so one failing does not stop the other, and
     * FileOutputStream overwrites any earlier content.
     */
    static void saveUniqueIdToSdCard(String uid) {
        boolean hasPermission = checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean isSDCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (hasPermission && isSDCardExist) {

            File basedir = new File(Environment.getExternalStorageDirectory(), ".Carrot2Cache");
            if (!basedir.exists()) {
                basedir.mkdirs();
            }

            File unqFile = new File(basedir, ".unique");
            try {
                FileOutputStream fOutputStream = new FileOutputStream(unqFile);
                Writer writer = new OutputStreamWriter(fOutputStream);
                writer.write(uid);

                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String interalDir = CarrotFantasy.context.getFilesDir().getAbsolutePath();
        if (!interalDir.isEmpty()) {
            File interal = new File(interalDir, ".unique");

            try {
                FileOutputStream interalout = new FileOutputStream(interal);
                Writer interalwriter = new OutputStreamWriter(interalout);
                interalwriter.write(uid);

                interalwriter.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /* 危险权限请求被拒绝后显示提示 */
    public static void refuseToSettingLimited() {
        // The toast must be shown on the UI thread. After it, message 2002 is sent to
        // CarrotFantasy.messageHandler, whose handling decides what happens next.
        CarrotFantasy.context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CarrotFantasy.context, "保卫萝卜:没有申请到必要的权限, 萝卜将会退出。", Toast.LENGTH_SHORT).show();
                Message msg = new Message();
                msg.what = 2002;
                CarrotFantasy.messageHandler.sendMessage(msg);

            }
        });
    }

    /* 去设置里申请权限 */
    public static void goToSettingPermission() {
        // Opens the system app-details settings screen for this package (a package: URI), where
        // the user can grant permissions by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + CarrotFantasy.context.getPackageName());
        intent.setData(uri);
        CarrotFantasy.context.startActivity(intent);
    }

    /* 获取渠道号 */
    public static String getChannelId() {
        Log.d("权限检查", "------------------getChannelId");
        ApplicationInfo appInfo = null;
        try {
            // GET_META_DATA is needed for the manifest meta-data bundle to be filled in.
            appInfo = CarrotFantasy.context.getPackageManager().getApplicationInfo(CarrotFantasy.context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String channel = null;
        if (appInfo != null) {
            // The channel is read from the UMENG_CHANNEL meta-data key; the result is null when
            // the package lookup failed or the key is absent.
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
        }
        return channel;
    }

    /* 返回本地安装的app版本　versionName */
    public static String versionName() {
        PackageManager manager = CarrotFantasy.context.getPackageManager();
        try {
            // Any failure is swallowed and null returned.
            return manager.getPackageInfo(CarrotFantasy.context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return null;
    }

    /* 应用是否可调试 */
    public static boolean isApkDebugable() {
        try {
            ApplicationInfo info = CarrotFantasy.context.getApplicationInfo();
            // FLAG_DEBUGGABLE is set when the manifest marks the app debuggable.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }

    /* 是否有网络 */
    public static boolean isNetWorkOk() {
        ConnectivityManager connectivityManager = (ConnectivityManager) CarrotFantasy.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which gives false.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            return activeNetworkInfo.isConnected();
        }
        return false;
    }
    /* 返回本地安装的app版本　versionCode */
    public static String versionCode() {
        String ret = "";
        PackageManager manager = CarrotFantasy.context.getPackageManager();
        try {
            // The integer code becomes a string, e.g. 42 gives "42"; on failure the result stays
            // "".
            ret = "" + manager.getPackageInfo(CarrotFantasy.context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }
        return ret;
    }

    /* 获取语言类型 */
    public static String getLanguage() {
        Locale locale =Locale.getDefault();

        // Two-letter ISO language code of the default locale, e.g. "zh" or "en", without country.
        return locale.getLanguage();
    }
    /* 获取设备型号 */
    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
