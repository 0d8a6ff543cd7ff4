/*
 * Runs keyword POI searches against an HTTP server in background tasks and hands each result to
 * one registered listener. Each public search method checks its option, creates a task, records it
 * in that task kind's list and runs it on the shared thread pool. In doInBackground the task
 * builds query parameters, calls /v1/poi and converts the first response object with
 * transformPoiResult. onPostExecute then passes the result to the listener and removes the task
 * from its list, while destory drops the listener and cancels every tracked task. A single shared
 * instance is obtained through newInstance.
 */
package com.garrario.hdmapsdk.search;

import android.os.AsyncTask;

import com.google.resting.Resting;
import com.google.resting.component.RequestParams;
import com.google.resting.component.impl.BasicRequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoiSearch {
    /**
     * Shared instance, created by the first newInstance call.
     */
    private static PoiSearch searcher = null;
    /**
     * Set by setListerner and cleared by destory; each finished task passes its result here, and
     * that result is null when the server response was empty or a city search was refused.
     */
    private OnPoiSearchListener listerner = null;
    private String baseUrl = null;
    private int basePort = 0;
    /**
     * Each list holds its tasks from the moment they start until onPostExecute, so destory can
     * cancel the ones still running.
     */
    private List<CitySearchAsyncTask> city_async_list;
    private List<BoundSearchAsyncTask> bound_async_list;
    private List<NearbySearchAsyncTask> nearby_async_list;

    class CityInfoResult {
        private int status;
        private int total;
        private String message;
        private List<CityInfo> results;
    }

    /**
     * Target type handed to getByJSON for the /v1/poi response; transformPoiResult reads its
     * status, total, message and results.
     */
    class PoiInfoResult {
        private int status;
        private int total;
        private String message;
        private List<PoiInfo> results;
    }

    class CitySearchAsyncTask extends AsyncTask<PoiCitySearchOption, Integer, PoiResult> {
        @Override
        protected PoiResult doInBackground(PoiCitySearchOption... params) {
            PoiCitySearchOption query = params[0];

            PoiResult result = null;

            // Scope 0 searches within the option's city; any other scope goes out with a fixed
            // region, and only when the city is one of the three accepted region names, otherwise
            // the task yields null.
            if (query.getSearchScope() != 0) {
                // A limited search scope is only supported for the whole country
                if (!query.getCity().equals("中华人民共和国") && !query.getCity().equals("中国") && !query.getCity().equals("全国")) {
                    return null;
                }

                // Instantiate parameters
                RequestParams requestParam = new BasicRequestParams();
                requestParam.add("query", query.getKeyword());
                requestParam.add("page_size", Integer.toString(query.getPageSize()));
                requestParam.add("page_num", Integer.toString(query.getPageNum()));
                requestParam.add("region", "中华人民共和国");
                // Unlike the bound and nearby tasks, the scope is passed through unchanged, so a
                // scope of 5 is sent as "5".
                requestParam.add("type", String.valueOf(query.getSearchScope()));

                // Make search only by city
                List<PoiInfoResult> poi_results = Resting.getByJSON(baseUrl + "/v1/poi", basePort, requestParam, PoiInfoResult.class, null);
                // Only the first response object is used.
                if (poi_results.isEmpty()) {
                    return null;
                }

                // Transform PoiInfoResult to PoiResult
                result = transformPoiResult(poi_results.get(0), query.getPageNum(), query.getPageSize());
            } else {
                // Instantiate parameters
                RequestParams requestParam = new BasicRequestParams();
                requestParam.add("query", query.getKeyword());
                requestParam.add("page_size", Integer.toString(query.getPageSize()));
                requestParam.add("page_num", Integer.toString(query.getPageNum()));
                requestParam.add("region", query.getCity());
                requestParam.add("type", "0");

                // Make search only by city
                List<PoiInfoResult> poi_results = Resting.getByJSON(baseUrl + "/v1/poi", basePort, requestParam, PoiInfoResult.class, null);
                if (poi_results.isEmpty()) {
                    return null;
                }

                // Transform PoiInfoResult to PoiResult
                result = transformPoiResult(poi_results.get(0), query.getPageNum(), query.getPageSize());
            }

            return result;
        }

        /**
         * Runs on the main thread after doInBackground; a null result still reaches the listener.
         */
        @Override
        protected void onPostExecute(PoiResult result) {
            // Return search result
            if (listerner != null) {
                listerner.onGetPoiResult(result);
            }

            // Remove self
            city_async_list.remove(this);
        }
    }

    class BoundSearchAsyncTask extends AsyncTask<PoiBoundSearchOption, Integer, PoiResult> {
        @Override
        protected PoiResult doInBackground(PoiBoundSearchOption... params) {
            PoiBoundSearchOption query = params[0];

            PoiResult result = null;

            // Instantiate parameters
            RequestParams requestParam = new BasicRequestParams();
            requestParam.add("query", query.getKeyword()); // keyword

            // Locale.US keeps a dot as the decimal separator whatever the device locale, and each
            // %f has six decimals, e.g. a south latitude of 39.9 becomes "39.900000".
            String boundString = String.format(Locale.US, "%f,%f,%f,%f",
                    query.getBound().getLatSouth(), query.getBound().getLonWest(),
                    query.getBound().getLatNorth(), query.getBound().getLonEast());
            requestParam.add("bounds", boundString); // bounds (south,west,north,east)

            requestParam.add("page_size", Integer.toString(query.getPageSize())); // page_size
            requestParam.add("page_num", Integer.toString(query.getPageNum())); // page_num

            // Check search scope
            if (query.getSearchScope() == 1) {
                requestParam.add("type", "1");
            } else if (query.getSearchScope() == 2) {
                requestParam.add("type", "2");
            } else {
                requestParam.add("type", "0");
            }

            // Make search within the bound
            List<PoiInfoResult> poi_results = Resting.getByJSON(baseUrl + "/v1/poi", basePort,
                    requestParam, PoiInfoResult.class, null);
            if (poi_results.isEmpty()) {
                return null;
            }

            // Transform PoiInfoResult to PoiResult
            result = transformPoiResult(poi_results.get(0), query.getPageNum(), query.getPageSize());

            // Return search result
            return result;
        }

        @Override
        protected void onPostExecute(PoiResult result) {
            // Return search result
            if (listerner != null) {
                listerner.onGetPoiResult(result);
            }

            // Remove self
            bound_async_list.remove(this);
        }
    }

    class NearbySearchAsyncTask extends AsyncTask<PoiNearbySearchOption, Integer, PoiResult> {
        @Override
        protected PoiResult doInBackground(PoiNearbySearchOption... params) {
            PoiNearbySearchOption query = params[0];

            PoiResult result = null;

            // Instantiate parameters
            RequestParams requestParam = new BasicRequestParams();
            requestParam.add("query", query.getKeyword()); // keyword
            // Locale.US keeps the digits plain ASCII; searchNearby has already rejected a radius
            // of zero or below.
            requestParam.add("radius", String.format(Locale.US, "%d", query.getRaduis())); // radius

            String locationStr = String.format(Locale.US, "%f,%f", query.getLocation().getLatitude(), query.getLocation().getLongitude());
            requestParam.add("location", locationStr); // location (latitude,longitude)

            requestParam.add("page_size", Integer.toString(query.getPageSize())); // page_size

            requestParam.add("page_num", Integer.toString(query.getPageNum())); // page_num

            // Check search scope
            if (query.getSearchScope() == 1) {
                requestParam.add("type", "1");
            } else if (query.getSearchScope() == 2) {
                requestParam.add("type", "2");
            } else {
                requestParam.add("type", "0");
            }

            // Make search around the location
            List<PoiInfoResult> poi_results = Resting.getByJSON(baseUrl + "/v1/poi", basePort,
                    requestParam, PoiInfoResult.class, null);
            // As in the other tasks, an empty response leaves result null, and that null goes to
            // the listener.
            if (!poi_results.isEmpty()) {
                // Transform PoiInfoResult to PoiResult
                result = transformPoiResult(poi_results.get(0), query.getPageNum(), query.getPageSize());
            }

            // Return search result
            return result;
        }

        @Override
        protected void onPostExecute(PoiResult result) {
            // Return search result
            if (listerner != null) {
                listerner.onGetPoiResult(result);
            }

            // Remove self
            nearby_async_list.remove(this);
        }
    }

    private PoiSearch(String url, int port) {
        baseUrl = url;
        basePort = port;

        city_async_list = new ArrayList<>();
        bound_async_list = new ArrayList<>();
        nearby_async_list = new ArrayList<>();
    }

    /**
     * Later calls return the first instance and ignore their url and port.
     */
    public static PoiSearch newInstance(String url, int port) {
        if (searcher == null) {
            searcher = new PoiSearch(url, port);
        }
        return searcher;
    }

    /**
     * After this no results are delivered until setListerner is called again, and the task lists
     * start empty.
     */
    public void destory() {
        // Remove listerner
        listerner = null;

        // Cancel city async tasks
        for (CitySearchAsyncTask async_task : city_async_list) {
            async_task.cancel(true);
        }

        // Cancel bound async tasks
        for (BoundSearchAsyncTask async_task : bound_async_list) {
            async_task.cancel(true);
        }

        // Cancel nearby async tasks
        for (NearbySearchAsyncTask async_task : nearby_async_list) {
            async_task.cancel(true);
        }
        // cancelled tasks never reach onPostExecute, which is where they leave the lists
        city_async_list.clear();
        bound_async_list.clear();
        nearby_async_list.clear();
    }

    public void setListerner(OnPoiSearchListener listerner) {
        this.listerner = listerner;
    }

    /**
     * Returns false without starting a task when city or keyword is null, or when no server
     * address or port is set; true only means the task was started, and the result arrives through
     * the listener.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        // Check the parameters
        if (option.getCity() == null
                || option.getKeyword() == null) {
            return false;
        }

        // Check the server address is set
        if (baseUrl == null || basePort == 0) {
            return false;
        }

        // Start searching
        CitySearchAsyncTask citySearchTask = new CitySearchAsyncTask();
        city_async_list.add(citySearchTask);
        // The task is listed before it starts, so onPostExecute finds it to remove;
        // THREAD_POOL_EXECUTOR lets several searches run in parallel instead of one after another.
        citySearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, option);

        return true;
    }

    /**
     * Rejects latitudes outside [-90, 90], longitudes outside [-180, 180], south above north, and
     * west greater than east, so a box crossing the 180° meridian, such as west 170 and east -170,
     * returns false.
     */
    public boolean searchInBound(PoiBoundSearchOption option) {
        // Check the parameters
        if (option.getKeyword() == null
                || option.getBound().getLatNorth() < -90.0 || option.getBound().getLatNorth() > 90.0
                || option.getBound().getLatSouth() < -90.0 || option.getBound().getLatSouth() > 90.0
                || option.getBound().getLonEast() < -180.0 || option.getBound().getLonEast() > 180.0
                || option.getBound().getLonWest() < -180.0 || option.getBound().getLonWest() > 180.0
                || option.getBound().getLatNorth() < option.getBound().getLatSouth()
                || option.getBound().getLonWest() > option.getBound().getLonEast()) {
            return false;
        }

        // Start searching
        BoundSearchAsyncTask boundSearchTask = new BoundSearchAsyncTask();
        bound_async_list.add(boundSearchTask);
        boundSearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, option);

        return true;
    }

    /**
     * Rejects coordinates out of range and a radius of zero or less; otherwise it starts a task
     * the same way as the other searches.
     */
    public boolean searchNearby(PoiNearbySearchOption option) {
        // Check the parameters
        if (option.getKeyword() == null
                || option.getLocation().getLatitude() < -90.0 || option.getLocation().getLatitude() > 90.0
                || option.getLocation().getLongitude() < -180.0 || option.getLocation().getLongitude() > 180.0
                || option.getRaduis() <= 0) {
            return false;
        }

        // Start searching
        NearbySearchAsyncTask nearbySearchTask = new NearbySearchAsyncTask();
        nearby_async_list.add(nearbySearchTask);
        nearbySearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, option);

        return true;
    }

    /**
     * Builds the listener-facing result from one server response object plus the paging values the
     * caller requested.
     */
    private PoiResult transformPoiResult(PoiInfoResult poiInfo, int pageNum, int pageSize) {
        PoiResult poiResult = new PoiResult();

        poiResult.status = poiInfo.status;
        poiResult.message = poiInfo.message;

        // total
        if (poiInfo.total == 0) {
            if (poiInfo.results != null) {
                poiResult.total = poiInfo.results.size();
            }
        } else {
            poiResult.total = poiInfo.total;
        }

        // pageIndex
        poiResult.pageIndex = pageNum;

        // pageSize
        if (pageSize == 0) {
            pageSize = 10;
        }
        poiResult.pageSize = pageSize;

        // totalPageNum
        if (poiResult.total % pageSize == 0) {
            poiResult.totalPageNum = poiResult.total / pageSize;
        } else {
            poiResult.totalPageNum = poiResult.total / pageSize + 1;
        }

        // cityList or poiList
        if (pageNum >= poiResult.totalPageNum) {
            poiResult.poiList = poiInfo.results;
        } else if (poiInfo.results.get(0).getNum() != null && !poiInfo.results.get(0).getNum().isEmpty()) {
            poiResult.cityList = new ArrayList<>();
            for (int i = 0; i < poiInfo.results.size(); i++) {
                CityInfo cityInfo = new CityInfo();
                cityInfo.setName(poiInfo.results.get(i).getName());
                cityInfo.setNum(poiInfo.results.get(i).getNum());
                poiResult.cityList.add(cityInfo);
            }
        } else {
            poiResult.poiList = poiInfo.results;
        }

        return poiResult;
    }
}
