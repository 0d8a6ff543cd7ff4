/*
 * Performs forward geocoding (address plus city to a result) and reverse geocoding (latitude and
 * longitude to a result) against a REST service through AsyncTasks. newInstance hands out one
 * shared object. geoCode and reverseGeoCode check their option, record a task in their own list
 * and start it on the thread pool. Each task's onPostExecute passes the first parsed result, or
 * null, to the listener set at that moment and removes itself from its list. destroy clears both
 * listeners, cancels pending tasks and empties both lists.
 */
package com.garrario.hdmapsdk.search;

import android.os.AsyncTask;

import com.google.resting.Resting;
import com.google.resting.component.RequestParams;
import com.google.resting.component.impl.BasicRequestParams;

import java.util.ArrayList;
import java.util.List;

// 正向及逆向地理编码
public class GeoCoder {

    private String baseUrl = null;//RESTful接口调用URL地址
    private int basePort = 0;//RESTful接口调用端口
    /**
     * Set by the first newInstance call and never reset, so url and port arguments given to later
     * calls are ignored.
     */
    private static GeoCoder searcher = null;//GeoCoder实例对象
    /**
     * Each task list holds tasks that were started and have not finished; tasks are added before
     * they run and removed in onPostExecute, so destroy can cancel those still pending.
     */
    private List<GeocodeAsyncTask> async_list;//请求服务的AsyncTask任务表
    private OnGetGeoCoderResultListener listener;//监听接口返回的实例
    private List<ReverseGeocodeAsyncTask> reverse_async_list;//请求服务的AsyncTask任务表
    private OnGetReverseGeoCoderResultListener reverse_listener;//监听接口返回的实例


    /**
     * 私有构造函数，供newInstance()方法调用
     * @param url  RESTful地址
     * @param port RESTful端口
     */

    private GeoCoder(String url, int port) {
        baseUrl = url;
        basePort = port;
        // Both lists are created up front so that add, remove and destroy's loops never meet null.
        async_list = new ArrayList<>();
        reverse_async_list = new ArrayList<>();
    }

    /**
     * 创建GeoCoder的实例对象
     * @param url RESTful地址
     * @param port RESTful端口
     * @return GeoCoder的实例
     */

    public static GeoCoder newInstance(String url, int port){
        // For example, newInstance(a, 80) then newInstance(b, 8080) returns the same object, still
        // bound to a and 80.
        if (searcher == null) {
            searcher = new GeoCoder(url, port);
        }
        return searcher;
    }

    /**
     * 根据关键字与城市检索
     * @param option 查询关键字与城市
     * @return 是否检索成功
     */

    public boolean geoCode(GeoCodeOption option){
        // The value starts as true and is cleared by either failed check, so true means only that
        // the task was queued. A null address or city is rejected before the url and port are
        // checked.
        boolean success = true;

        if ((option.get_address() == null) || (option.get_city() == null)){
            success = false;
        }else if ((baseUrl == null) || (basePort == 0)) {
            success = false;
        }else {

            GeocodeAsyncTask SearchTask = new GeocodeAsyncTask();
            // The task is recorded before it starts, so destroy can cancel it while the request is
            // in flight.
            async_list.add(SearchTask);
            SearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, option);
        }
        return success;
    }

    /**
     * 设置接口检索的监听器
     * @param listener 接口检索的监听器
     */

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener){
        this.listener = listener;
    }

    /**
     * 逆向地理编码
     * @param option 查询经纬度
     * @return 是否检索成功
     */

    public boolean reverseGeoCode(ReverseGeoCodeOption option){
        boolean success = false;

        // The bounds are inclusive, so latitude -90 or longitude 180 passes and latitude 90.5
        // fails; a null option throws NullPointerException here.
        if ((option.get_location() != null)
                && !(option.get_location().getLatitude() < -90) && !(option.get_location().getLatitude() > 90)
                && !(option.get_location().getLongitude() < -180) && !(option.get_location().getLongitude() > 180)
                && (baseUrl != null) && (basePort != 0)) {

            ReverseGeocodeAsyncTask SearchTask = new ReverseGeocodeAsyncTask();
            reverse_async_list.add(SearchTask);
            SearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, option);
            success = true;
        }
        return success;
    }

    /**
     * 设置接口检索的监听器
     * @param listener 接口检索的监听器
     */

    public void setOnGetReverseGeoCodeResultListener(OnGetReverseGeoCoderResultListener listener){
        reverse_listener = listener;
    }

    /**
     * 销毁检索实例
     */

    public void destroy(){
        // Once the listeners are null, tasks finishing later skip their callbacks. The static
        // instance stays in place, so newInstance keeps returning this object.
        listener = null;
        reverse_listener = null;
        for (GeocodeAsyncTask async_task:async_list
             ) {
            async_task.cancel(true);
        }
        for (ReverseGeocodeAsyncTask async_task:reverse_async_list
                ) {
            async_task.cancel(true);
        }
        // cancelled tasks never reach onPostExecute, which is where they leave the lists
        async_list.clear();
        reverse_async_list.clear();
    }

    /**
     * 异步线程处理请求RESTful服务
     */

    class GeocodeAsyncTask extends AsyncTask<GeoCodeOption, Integer, GeoCodeResult> {
        /**
         * 异步执行REST请求
         * @param params GeoCodeOption类型的可变数组，在此处仅包含一个查询内容
         * @return GeoCodeResult类型的查询结果
         */

        @Override
        protected GeoCodeResult doInBackground(GeoCodeOption... params) {
            GeoCodeOption query;
            RequestParams requestParam;

            // Only params[0] is read, because geoCode passes one option.
            query = params[0];

            requestParam = new BasicRequestParams();
            requestParam.add("address", query.get_address());
            // The city is sent under the key "region".
            requestParam.add("region", query.get_city());

            //执行请求服务
            List<GeoCodeResult> geocode_results = Resting.getByJSON(baseUrl + "/v1/geocoder", basePort, requestParam, GeoCodeResult.class, null);


            // Forward and reverse requests share the /v1/geocoder path; they differ only in their
            // parameters (address and region versus location) and in the result class the JSON is
            // mapped to. Cancellation or an empty list gives null.
            GeoCodeResult geocode_result;
            //获取请求数据
            if (!isCancelled() && !geocode_results.isEmpty()) {
                geocode_result = geocode_results.get(0);
            }
            else {
                geocode_result = null;
            }

            return geocode_result;
        }

        /**
         * Runs on the main thread and hands the listener current at this moment a result that may
         * be null.
         */
        @Override
        protected void onPostExecute(GeoCodeResult result) {
            if (listener != null) {
                listener.onGetGeoCodeResult(result);
            }
            async_list.remove(this);
        }
    }

    /**
     * 异步线程处理请求RESTful服务
     */

    class ReverseGeocodeAsyncTask extends AsyncTask<ReverseGeoCodeOption, Integer, ReverseGeoCodeResult> {

        /**
         * 异步执行REST请求
         * @param params ReverseGeoCodeOption类型的可变数组，在此处仅包含一个查询内容
         * @return ReverseGeoCodeResult类型的查询结果
         */

        @Override
        protected ReverseGeoCodeResult doInBackground(ReverseGeoCodeOption... params) {
            ReverseGeoCodeOption query;
            RequestParams jsonparams;

            query = params[0];
            jsonparams = new BasicRequestParams();

            //组装请求参数
            String location_param = "";
            // Latitude comes first: latitude 31.2 and longitude 121.5 give "31.2,121.5", written
            // in Java's default double format.
            location_param += query.get_location().getLatitude();
            location_param += ",";
            location_param += query.get_location().getLongitude();
            jsonparams.add("location", location_param);

            // Like the forward task, only the first element is kept, and cancellation or an empty
            // list yields null.
            List<ReverseGeoCodeResult> geocode_results = Resting.getByJSON(baseUrl + "/v1/geocoder", basePort, jsonparams, ReverseGeoCodeResult.class, null);

            ReverseGeoCodeResult geocode_result;
            //获取请求数据
            if (!isCancelled() && !geocode_results.isEmpty()) {
                geocode_result = geocode_results.get(0);
            }
            else {
                geocode_result = null;
            }

            return geocode_result;
        }

        /**
         * The reverse listener is read at completion time; the task leaves its list after the
         * callback.
         */
        @Override
        protected void onPostExecute(ReverseGeoCodeResult result) {
            if (reverse_listener != null) {
                reverse_listener.onGetReverseGeoCodeResult(result);
            }
            reverse_async_list.remove(this);
        }
    }
}
