/*
 * Runs four kinds of district lookups against a REST service, each as an AsyncTask that sends one
 * GET request and hands the first parsed result to a listener. A caller gets the shared instance
 * from newInstance, registers listeners, then calls a search method. That method checks its
 * option, records a new task in the matching list and starts it on the thread pool. The request
 * runs in doInBackground, and onPostExecute, on the main thread, calls whichever listener is set
 * at that moment and drops the task from its list. destory nulls every listener, cancels every
 * recorded task and empties the lists.
 */
package com.garrario.hdmapsdk.search;

import android.os.AsyncTask;

import com.google.resting.Resting;
import com.google.resting.component.RequestParams;
import com.google.resting.component.impl.BasicRequestParams;

import java.util.ArrayList;
import java.util.List;

public class DistrictSearch {

    private String baseUrl = null;//RESTful接口调用URL地址
    private int basePort = 0;//RESTful接口调用端口
    /**
     * Shared by every caller; it is set once by newInstance and never reset, not even by destory.
     */
    private static DistrictSearch searcher = null;//DistrictSearch实例对象
    /**
     * Each list holds tasks that were started but have not finished: a task is added before it
     * runs and removed in its own onPostExecute, so destory can reach every pending task.
     */
    private List<LocationSearchAsyncTask> location_async_list;//根据经纬度请求服务的AsyncTask任务表
    private List<RegionCodeSearchAsyncTask> regioncode_async_list;//根据行政编码请求服务的AsyncTask任务表
    private List<RegionNameSearchAsyncTask> regionname_async_list;//根据行政区划名称请求服务的AsyncTask任务表
    private List<DistrictNameSearchAsyncTask> districtname_async_list;//根据关键字请求服务的AsyncTask任务表
    /**
     * Listeners are read when a task finishes, not when it starts, so replacing or clearing one
     * also affects tasks already running.
     */
    private OnGetDistrictInfoResultListener Info_listener;//监听接口DistrictInfoSearch回调的实例
    private OnGetDistrictBoundaryResultListener Boundary_listener;//监听接口DistrictBoundarySearch回调的实例
    private OnGetDistrictCenterResultListener Center_listener;//监听接口DistrictCenterSearch回调的实例
    private OnGetMultiDistrictInfoResultListener MultiInfo_listener;//监听接口MultiDistrictInfoSearch回调的实例

    /**
     * 私有构造函数，供newInstance()方法调用
     * @param url  RESTful地址
     * @param port RESTful端口
     */
    private DistrictSearch(String url, int port) {
        baseUrl = url;
        basePort = port;
        // The lists are created here so that add, remove and the loops in destory never meet null.
        location_async_list = new ArrayList<>();
        regioncode_async_list = new ArrayList<>();
        regionname_async_list = new ArrayList<>();
        districtname_async_list = new ArrayList<>();
    }

    /**
     * 创建DistrictSearch的实例对象
     * @param url  RESTful地址
     * @param port RESTful端口
     * @return DistrictSearch的实例
     */
    public static DistrictSearch newInstance(String url, int port){

        // Only the first call's url and port are used: newInstance(a, 80) followed by
        // newInstance(b, 8080) returns the same object, still bound to a and 80.
        if (searcher == null) {
            searcher = new DistrictSearch(url, port);
        }
        return searcher;
    }

    /**
     * 销毁检索实例
     */
    public void destory(){

        // With the listeners null, the null checks in each onPostExecute skip the callback. The
        // static instance is kept, so a later newInstance returns this same object with its
        // original url and port, and it can be used again after setting listeners.
        Info_listener = null;
        Boundary_listener = null;
        Center_listener = null;
        MultiInfo_listener = null;
        // cancel(true) asks AsyncTask to interrupt the worker thread if the request is still in
        // progress.
        for (LocationSearchAsyncTask async_task:location_async_list
                ) {
            async_task.cancel(true);
        }
        for (RegionCodeSearchAsyncTask async_task:regioncode_async_list
                ) {
            async_task.cancel(true);
        }
        for (RegionNameSearchAsyncTask async_task:regionname_async_list
                ) {
            async_task.cancel(true);
        }
        for (DistrictNameSearchAsyncTask async_task:districtname_async_list
                ) {
            async_task.cancel(true);
        }
        // cancelled tasks never reach onPostExecute, which is where they leave the lists
        location_async_list.clear();
        regioncode_async_list.clear();
        regionname_async_list.clear();
        districtname_async_list.clear();
    }

    /**
     * 设置DistrictInfoSearch接口检索的监听器
     * @param listener DistrictInfoSearch接口检索的监听器
     */
    public void setOnGetDistrictInfoResultListener(OnGetDistrictInfoResultListener listener){
        Info_listener = listener;
    }

    /**
     * 设置DistrictBoundarySearch接口检索的监听器
     * @param listener DistrictBoundarySearch接口检索的监听器
     */
    public void setOnGetDistrictBoundaryResultListener(OnGetDistrictBoundaryResultListener listener){
        Boundary_listener = listener;
    }

    /**
     * 设置DistrictCenterSearch接口检索的监听器
     * @param listener DistrictCenterSearch接口检索的监听器
     */
    public void setOnGetDistrictCenterResultListener(OnGetDistrictCenterResultListener listener){
        Center_listener = listener;
    }

    /**
     * 设置MultiDistrictInfoSearch接口检索的监听器
     * @param listener MultiDistrictInfoSearch接口检索的监听器
     */
    public void setOnGetMultiDistrictInfoResultListener(OnGetMultiDistrictInfoResultListener listener){
        MultiInfo_listener = listener;
    }

    /**
     * 使用经纬度进行检索
     * @param option 查询经纬度
     * @return 是否检索成功
     */
    public boolean searchInfoByLocation(DistrictInfoSearchOption option){
        boolean success = false;

        // The bounds are inclusive: latitude 90 or longitude -180 passes, while latitude 90.5
        // fails. A null url or a port of 0 also rejects the call, and a null option throws
        // NullPointerException here.
        if ((option.get_location() != null)
                && !(option.get_location().getLatitude() < -90) && !(option.get_location().getLatitude() > 90)
                && !(option.get_location().getLongitude() < -180) && !(option.get_location().getLongitude() > 180)
                && (baseUrl != null) && (basePort != 0)) {

            LocationSearchAsyncTask SearchTask = new LocationSearchAsyncTask();
            // Returning true means only that the task was queued; the outcome, possibly null,
            // arrives later through the info listener.
            location_async_list.add(SearchTask);
            // THREAD_POOL_EXECUTOR lets several searches run at once instead of one after another
            // on AsyncTask's default serial executor.
            SearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, option);
            success = true;
        }
        return success;
    }

    /**
     * 使用行政编码进行检索
     * @param option 查询行政编码
     * @return 是否检索成功
     */
    public boolean searchBoundaryByRegionCode(DistrictBoundarySearchOption option){
        boolean success = false;

        // Only null is rejected; the code's format is not checked before it is sent.
        if ((option.get_code() != null) && (baseUrl != null) && (basePort != 0)) {

            RegionCodeSearchAsyncTask SearchTask = new RegionCodeSearchAsyncTask();
            regioncode_async_list.add(SearchTask);
            SearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, option);
            success = true;
        }
        return success;
    }

    /**
     * 使用行政区划名称进行检索
     * @param option 查询行政区划名称,支持省、市、区的多级区划查询
     * @return 是否检索成功
     */
    public boolean searchCenterByRegionName(DistrictCenterSearchOption option){
        boolean success = false;

        // Only a null name is rejected; any non-null text, multi-level or not, is sent as is.
        if ((option.get_districtname() != null) && (baseUrl != null) && (basePort != 0)) {

            RegionNameSearchAsyncTask SearchTask = new RegionNameSearchAsyncTask();
            regionname_async_list.add(SearchTask);
            SearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, option);
            success = true;
        }
        return success;
    }

    /**
     * 使用关键字进行检索
     * @param option 查询关键字
     * @return 是否检索成功
     */
    public boolean searchCodeByName(DistrictCodeSearchOption option){
        boolean success = false;

        // Same gate as the other searches: a null name, a null url or port 0 returns false and
        // starts nothing.
        if ((option.get_districtname() != null) && (baseUrl != null) && (basePort != 0)) {

            DistrictNameSearchAsyncTask SearchTask = new DistrictNameSearchAsyncTask();
            districtname_async_list.add(SearchTask);
            SearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, option);
            success = true;
        }
        return success;
    }

    /**
     * 异步线程处理请求RESTful服务
     */
    class LocationSearchAsyncTask extends AsyncTask<DistrictInfoSearchOption, Integer, DistrictInfoResult> {

        /**
         * 异步执行REST请求
         * @param params DistrictInfoSearchOption类型的可变数组，在此处仅包含一个查询内容
         * @return DistrictInfoResult类型的查询结果
         */
        @Override
        protected DistrictInfoResult doInBackground(DistrictInfoSearchOption... params) {
            //声明请求参数结构
            DistrictInfoSearchOption query;
            RequestParams jsonparams;

            // Only params[0] is read, since every search method passes exactly one option.
            query = params[0];
            jsonparams = new BasicRequestParams();

            //组装请求参数
            String location_param = "";
            // Latitude comes first, so latitude 39.9 and longitude 116.4 give "39.9,116.4". The
            // doubles use Java's default text form, so 0.0001 would be sent as 1.0E-4.
            location_param += query.get_location().getLatitude();
            location_param += ",";
            location_param += query.get_location().getLongitude();
            jsonparams.add("location", location_param);

            //执行请求服务
            List<DistrictInfoResult> district_results = Resting.getByJSON(baseUrl + "/v1/district/info", basePort, jsonparams, DistrictInfoResult.class, null);

            DistrictInfoResult district_result;
            //获取请求数据
            if (!isCancelled() && !district_results.isEmpty()) {
                district_result = district_results.get(0);
            }
            else {
                district_result = null;
            }

            return district_result;
        }
        /**
         * 执行REST请求后调用
         * @param result 请求服务返回的数据
         */
        @Override
        protected void onPostExecute(DistrictInfoResult result) {
            // This runs on the main thread; the listener receives null when the response list was
            // empty, so it must handle null.
            if (Info_listener != null) {
                Info_listener.OnGetDistrictInfoResult(result);
            }
            // Removal keeps the list down to tasks still pending, so destory cancels only those.
            location_async_list.remove(this);
        }
    }

    /**
     * 异步线程处理请求RESTful服务
     */
    class RegionCodeSearchAsyncTask extends AsyncTask<DistrictBoundarySearchOption, Integer, DistrictBoundaryResult> {

        /**
         * 异步执行REST请求
         * @param params DistrictBoundarySearchOption类型的可变数组，在此处仅包含一个查询内容
         * @return DistrictBoundaryResult类型的查询结果
         */
        @Override
        protected DistrictBoundaryResult doInBackground(DistrictBoundarySearchOption... params) {
            //声明请求参数结构
            DistrictBoundarySearchOption query;
            RequestParams jsonparams;

            query = params[0];
            // The code is sent under the key "region", the same key the center lookup uses for a
            // district name.
            jsonparams = new BasicRequestParams();

            //组装请求参数
            jsonparams.add("region", query.get_code());

            //执行请求服务
            List<DistrictBoundaryResult> district_results = Resting.getByJSON(baseUrl + "/v1/district/boundary", basePort, jsonparams, DistrictBoundaryResult.class, null);

            // As in the other tasks, cancellation or an empty response list gives null instead of
            // an element.
            DistrictBoundaryResult district_result;
            //获取请求数据
            if (!isCancelled() && !district_results.isEmpty()) {
                district_result = district_results.get(0);
            }
            else {
                district_result = null;
            }

            return district_result;
        }
        /**
         * 执行REST请求后调用
         * @param result 请求服务返回的数据
         */
        @Override
        protected void onPostExecute(DistrictBoundaryResult result) {
            // Uses the boundary listener set at completion time; the result may be null.
            if (Boundary_listener != null) {
                Boundary_listener.OnGetDistrictBoundaryResult(result);
            }
            regioncode_async_list.remove(this);
        }
    }

    /**
     * 异步线程处理请求RESTful服务
     */
    class RegionNameSearchAsyncTask extends AsyncTask<DistrictCenterSearchOption, Integer, DistrictCenterResult> {

        /**
         * 异步执行REST请求
         * @param params DistrictCenterSearchOption类型的可变数组，在此处仅包含一个查询内容
         * @return DistrictCenterResult类型的查询结果
         */
        @Override
        protected DistrictCenterResult doInBackground(DistrictCenterSearchOption... params) {
            //声明请求参数结构
            DistrictCenterSearchOption query;
            RequestParams jsonparams;

            query = params[0];
            // The name also goes under "region"; the boundary and center requests differ in their
            // path and result class.
            jsonparams = new BasicRequestParams();

            //组装请求参数
            jsonparams.add("region", query.get_districtname());

            //执行请求服务
            List<DistrictCenterResult> district_results = Resting.getByJSON(baseUrl + "/v1/district/center", basePort, jsonparams, DistrictCenterResult.class, null);

            DistrictCenterResult district_result;
            //获取请求数据
            if (!isCancelled() && !district_results.isEmpty()) {
                district_result = district_results.get(0);
            }
            else {
                district_result = null;
            }

            return district_result;
        }
        /**
         * 执行REST请求后调用
         * @param result 请求服务返回的数据
         */
        @Override
        protected void onPostExecute(DistrictCenterResult result) {
            // Uses the center listener current at completion; a null result means the response
            // list was empty.
            if (Center_listener != null) {
                Center_listener.OnGetDistrictCenterResult(result);
            }
            regionname_async_list.remove(this);
        }
    }

    /**
     * 异步线程处理请求RESTful服务
     */
    class DistrictNameSearchAsyncTask extends AsyncTask<DistrictCodeSearchOption, Integer, MultiDistrictInfoResult> {

        /**
         * 异步执行REST请求
         * @param params DistrictCodeSearchOption类型的可变数组，在此处仅包含一个查询内容
         * @return MultiDistrictInfoResult类型的查询结果
         */
        @Override
        protected MultiDistrictInfoResult doInBackground(DistrictCodeSearchOption... params) {
            //声明请求参数结构
            DistrictCodeSearchOption query;
            RequestParams jsonparams;

            query = params[0];
            // This lookup sends the name under "districtname" to /v1/district/code and maps the
            // JSON to MultiDistrictInfoResult.
            jsonparams = new BasicRequestParams();

            //组装请求参数
            jsonparams.add("districtname", query.get_districtname());

            //执行请求服务
            List<MultiDistrictInfoResult> district_results = Resting.getByJSON(baseUrl + "/v1/district/code", basePort, jsonparams, MultiDistrictInfoResult.class, null);

            MultiDistrictInfoResult district_result;
            //获取请求数据
            if (!isCancelled() && !district_results.isEmpty()) {
                district_result = district_results.get(0);
            }
            else {
                district_result = null;
            }

            return district_result;
        }
        /**
         * 执行REST请求后调用
         * @param result 请求服务返回的数据
         */
        @Override
        protected void onPostExecute(MultiDistrictInfoResult result) {
            // The multi-info listener is read at completion time and may receive null.
            if (MultiInfo_listener != null) {
                MultiInfo_listener.OnGetMultiDistrictInfoResult(result);
            }
            districtname_async_list.remove(this);
        }
    }
}
