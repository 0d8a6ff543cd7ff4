/*
 * Shows a full-screen splash layout, asks for any not-yet-granted permissions from a fixed set,
 * and prepares offline chart data under the app's files directory before moving on. The chart
 * package is unzipped only when the integer in garrario_offline_map/sourceversion.txt is below 24,
 * and a successful unzip writes 24 there, so later launches skip it. Single asset files are then
 * copied into that tree, each only if its target file is absent. Four seconds after the copies
 * finish, a posted task opens the guide, agreement or main screen based on PreferenceCache flags
 * and finishes this activity.
 */
package com.elnenix.cjtitlegis;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.elnenix.cjtitlegis.map.ZipUtil;
import com.elnenix.cjtitlegis.storage.PreferenceCache;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below; Android throws if content
        // has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);

        //动态申请权限
        initPermission();
        //解压海图资源
        int ver = getChartVersionFromLocal();
        // A missing, empty or non-numeric version file yields 0, so the package is unzipped; a
        // file holding 24 or more skips it.
        if (24 > ver) {
            unzipSourceFromAssert();
            // These copies run after the unzip, which creates garrario_offline_map. Both skip files
            // that already exist, so a version bump does not replace earlier copies.
            copyDbFile();
            copySmallScaleFile();
        }
        // Runs on every launch, outside the version check; its own existence test makes it a
        // one-time copy.
        copyNetBuyFile();
        // The copies above run on this thread first, so the four-second delay starts only after
        // they return; the Handler posts to this thread's looper.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent it = new Intent();
                // The guide flag is checked first; otherwise consent picks the main screen, and
                // its absence picks the agreement screen.
                if (!PreferenceCache.isShowGuide()){
                    if (PreferenceCache.isConsent()) {
                        it.setClass(SplashActivity.this, MainActivity.class);
                    } else {
                        it.setClass(SplashActivity.this, AgreementActivity.class);
                        it.putExtra("type", "2");
                    }
                    startActivity(it);
                }else {
                    it.setClass(SplashActivity.this, GuideActivity.class);
                    startActivity(it);
                }
                // Finishing here removes the splash from the back stack, so Back on the next
                // screen does not return to it.
                finish();
            }
        }, 4000);

    }

    /**
     * 动态申请权限
     */
    private void initPermission() {
        String permissions[] = {Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE
        };
        ArrayList<String> toApplyList = new ArrayList<String>();

        for (String perm : permissions) {
            // Only permissions not yet granted are collected, so granted ones are not asked for
            // again.
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, perm)) {
                toApplyList.add(perm);
            }
        }
        // Sized to the list so toArray fills this array rather than allocating a new one; with
        // nothing to request, the request call is skipped.
        String tmpList[] = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            // Request code 123 tags the result; the dialog runs asynchronously and onCreate
            // continues without waiting for the user's answer.
            ActivityCompat.requestPermissions(this, toApplyList.toArray(tmpList), 123);
        }

    }

    /**
     * 拷贝小比例尺文件
     */
    private void copySmallScaleFile() {
        String filePath = CJGISApp.getAppContext().getFilesDir() + "/garrario_offline_map/data/SENC/CN2A00CJ.NM00";
        File dbFile = new File(filePath);
        // The whole block, including the chartlist.e copy, runs only when the NM00 file is absent;
        // if it exists nothing is checked or copied.
        if (!dbFile.exists()) {
            try {
                File dirFile = new File(CJGISApp.getAppContext().getFilesDir() +
                        "/garrario_offline_map/data/SENC");
                // Creates the SENC directory and any missing parents, which createNewFile needs.
                dirFile.mkdirs();

                dbFile.createNewFile();
                RandomAccessFile fos = new RandomAccessFile(dbFile, "rw");
                BufferedInputStream bis = new BufferedInputStream(
                        getResources().getAssets().open("mapsource/data/SENC/CN2A00CJ偏移.NM00"));
                byte buffer[] = new byte[1024];
                int count;
                // read returns the byte count or -1 at end; writing only count bytes keeps the
                // short last chunk exact, e.g. a 2500-byte asset is written as 1024, 1024 and 452
                // bytes.
                while ((count = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }
                bis.close();
                fos.close();

                filePath = CJGISApp.getAppContext().getFilesDir() + "/garrario_offline_map/data/SENC/chartlist.e";
                dbFile = new File(filePath);
                if (!dbFile.exists()) {
                    dbFile.createNewFile();
                    fos = new RandomAccessFile(dbFile, "rw");
                    bis = new BufferedInputStream(
                            getResources().getAssets().open("mapsource/data/SENC/chartlist偏移.e"));
                    while ((count = bis.read(buffer)) != -1) {
                        fos.write(buffer, 0, count);
                    }
                    bis.close();
                    fos.close();
                    // The flag is set only when chartlist.e was copied in this call, not when it
                    // already existed.
                    PreferenceCache.putNetBuoy(true);
                }
            } catch (Exception e) {
                Log.e("SplashActivity", "海图数据库文件拷贝失败！");
            }
        }
    }
    /**
     * 拷贝海图的字典数据库文件
     */
    private void copyDbFile() {
        String filePath = CJGISApp.getAppContext().getFilesDir() + "/garrario_offline_map/cjinfo.db";
        File dbFile = new File(filePath);
        // createNewFile throws if garrario_offline_map does not exist yet. The exception is caught
        // below, and a partly written file is removed so that the next launch copies it again.
        if (!dbFile.exists()) {
            try {
                dbFile.createNewFile();
                RandomAccessFile fos = new RandomAccessFile(dbFile, "rw");
                BufferedInputStream bis = new BufferedInputStream(
                        getResources().getAssets().open("mapsource/cjinfo.db"));
                byte buffer[] = new byte[1024];
                int count;
                while ((count = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }
                bis.close();
                fos.close();
            } catch (Exception e) {
                dbFile.delete();
                Log.e("SplashActivity", "海图数据库文件拷贝失败！");
            }
        }
    }

    /**
     * 拷贝航标数据文件
     */
    private void copyNetBuyFile() {
        String filePath = CJGISApp.getAppContext().getFilesDir() + "/garrario_offline_map/web_bouy_data.json";
        File dbFile = new File(filePath);
        // Needs garrario_offline_map to exist. On a first launch it comes from the unzip above.
        if (!dbFile.exists()) {
            try {
                dbFile.createNewFile();
                RandomAccessFile fos = new RandomAccessFile(dbFile, "rw");
                BufferedInputStream bis = new BufferedInputStream(
                        getResources().getAssets().open("web_bouy_data.json"));
                byte buffer[] = new byte[1024];
                int count;
                while ((count = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }
                bis.close();
                fos.close();
                // Set only after the full JSON is written; a failed copy deletes the file so the
                // next launch tries again.
                PreferenceCache.putNetBuoy(true);
                Log.e("SplashActivity", "航标文件copy成功！");
            } catch (Exception e) {
                dbFile.delete();
                Log.e("SplashActivity", "航标文件copy失败！");
            }
        }
    }




    public String getVersion1() {
        String version1 = "";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            // versionName comes from the manifest; if the package lookup fails the method returns
            // the empty string.
            version1 = info.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return version1;
    }

    /**
     * 解压海图资源包
     */
    private void unzipSourceFromAssert() {
        String filePath = CJGISApp.getAppContext().getFilesDir() + "/garrario_offline_map";
        try {
            // Extracts the bundled zip into garrario_offline_map, the tree every copy method
            // writes into.
            ZipUtil.unZip(getResources().getAssets().open("mapsource/海图资源包偏移.zip"), filePath);
            // Written only after unZip returns without an IOException, so a failed extraction
            // leaves the old version and the next launch tries again.
            writeVersionFile(24);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取本地的版本信息
     *
     * @return 返回版本号
     */
    private int getChartVersionFromLocal() {
        String temp = null;
        int version = 0;
        String filePath = CJGISApp.getAppContext().getFilesDir() + "/garrario_offline_map/sourceversion.txt";
        File versionFile = new File(filePath);
        if (versionFile.exists()) {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(new File(filePath)));
                try {
                    temp = reader.readLine();
                    // Only the first line is read. readLine returns null on an empty file, and
                    // parseInt then throws NumberFormatException, which the Throwable catch
                    // swallows, leaving version at 0.
                    version = Integer.parseInt(temp);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    reader.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Throwable e) {
            }
        }
        return version;
    }

    //写入版本信息文件
    private void writeVersionFile(int version) {
        try {
            String filePath = CJGISApp.getAppContext().getFilesDir() + "/garrario_offline_map/sourceversion.txt";
            File versionFile = new File(filePath);
            // RandomAccessFile in rw mode does not truncate, so deleting first keeps old digits
            // from surviving: writing 24 over a file holding 100 would otherwise leave 240.
            if (versionFile.exists())
                versionFile.delete();
            versionFile.createNewFile();

            RandomAccessFile fos = new RandomAccessFile(versionFile, "rw");
            fos.write(String.valueOf(version).getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
