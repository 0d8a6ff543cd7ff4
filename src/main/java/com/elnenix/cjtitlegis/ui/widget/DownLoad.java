/*
 * Downloads a list of files one after another into the top, center or bottom cache directory,
 * chosen by number: 1 and 2 select top and center, and any other value selects bottom. Each
 * completion callback starts the next download until the last index. Progress and failure go out
 * as "wifiUpdata_map" broadcasts. After the last file, the matching preference is set to 3 and an
 * ENC_MAP_UPDATE broadcast is sent. The static item and downLoadFile hold the current index and
 * transfer, and every call shares them.
 */
package com.elnenix.cjtitlegis.ui.widget;

import android.content.Intent;
import android.util.Log;

import cn.elnenix.cjmc.util.Constants;

import com.elnenix.cjtitlegis.CJGISApp;
import com.elnenix.cjtitlegis.MtouConstants;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.utils.DownLoadFile;

import java.util.ArrayList;

public class DownLoad {
    private static int item;
    public static DownLoadFile downLoadFile = null;

    /**
     * num indexes both listUrl and listname, so listname must be at least as long as listUrl.
     */
    public static DownLoadFile startDownLoad(final ArrayList<String> listUrl, final ArrayList<String> listname, final int num, final int number) {
        item = num;

        String filePath = null;
        if (number == 1) {
            filePath = CJGISApp.CACHE_ROOT_DIR_TOP + "/" + listname.get(num);
        } else if (number == 2) {
            filePath = CJGISApp.CACHE_ROOT_DIR_CENTER + "/" + listname.get(num);
        } else {
            filePath = CJGISApp.CACHE_ROOT_DIR_BOTTOM + "/" + listname.get(num);
        }
        // Each call replaces the static downLoadFile, so getDownLoadFile returns only the transfer
        // currently running.
        downLoadFile = new DownLoadFile(CJGISApp.getAppContext(), MtouConstants.MATOU_URL + listUrl.get(num), filePath, 1);
        downLoadFile.setOnDownLoadListener(new DownLoadFile.DownLoadListener() {

            @Override
            public void getProgress(int progress) {
                Log.e("progress", "当前第" + (num + 1) + "文件下载进度" + progress + "%");
            }

            @Override
            public void onComplete() {
                // Overall percent after finishing index item: with 4 URLs and item 1 this is
                // (2/4)*100 = 50.0, sent as "50" after truncation.
                String press = ((double) (item + 1) / listUrl.size()) * 100 + "";
                sendBroadcast(press, true, number);
                // A preference is written only for number 1, 2 or 3. Any other number still
                // downloads into the bottom directory but stores nothing.
                if (item == listUrl.size() - 1) {
                    if (number == 1) {
                        PreferenceCache.putMapTop(3);
                    } else if (number == 2) {
                        PreferenceCache.putMapCenter(3);
                    } else if (number == 3) {
                        PreferenceCache.putMapBottom(3);
                    }
                }
                if (item != listUrl.size() - 1) {
                    item++;
                    // This recursion from the callback is what makes the downloads run one at a
                    // time.
                    startDownLoad(listUrl, listname, item, number);
                } else {

                    Intent intent = new Intent("cn.elnenix.cjmc.intent.action.AisInfo");
                    intent.putExtra("MESS_TYPE", Constants.MessageType.ENC_MAP_UPDATE);
                    intent.putExtra("MAP_NUMBER", String.valueOf(number));
                    CJGISApp.getAppContext().sendBroadcast(intent);
                    Log.i("ENC_MAP_UPDATE", "下载完成,通知主页导入");
                }
                Log.e("onComplete", "下载完成");
            }

            @Override
            public void onFailure() {
                // On failure, the broadcast carries the failed index instead of a percent, with
                // type false. No further download is started, so the chain stops.
                sendBroadcast(item + "", false, number);
                Log.e("onFailure", "下载失败");


            }

        });


        downLoadFile.downLoad();
        return downLoadFile;
    }

    /**
     * Drops everything from the first "." onward, so "66.66666666666666" is sent as "66".
     */
    private static void sendBroadcast(String press, boolean type, int number) {
        String s = press;
        if (press.indexOf(".") != -1) {
            s = press.substring(0, press.indexOf("."));

        }
        Intent intent = new Intent();
        intent.setAction("wifiUpdata_map");
        intent.putExtra("progress", s);
        intent.putExtra("number", number);
        intent.putExtra("type", type);
        CJGISApp.getAppContext().sendBroadcast(intent);

    }

    /**
     * Returns null before any download has been started.
     */
    public static DownLoadFile getDownLoadFile() {

        return downLoadFile;

    }
}
