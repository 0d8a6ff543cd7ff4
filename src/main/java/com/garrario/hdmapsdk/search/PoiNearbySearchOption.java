/*
 * Holds the inputs of a POI search around a point: centre location, radius in metres, keyword,
 * page size, page number and scope. Each value except searchScope has a plain setter and a fluent
 * variant that writes the same field and returns this, so calls can be chained, as in
 * location(p).radius(500).keyword(k). searchScope has only the plain setter. No setter checks its
 * value; each stores exactly what it is given.
 */
package com.garrario.hdmapsdk.search;

import com.garrario.hdmapsdk.geometry.LatLng;

/**
 * Options for a POI search within a radius (in metres, above 0) around a location, with keyword,
 * paging and scope.
 */
public class PoiNearbySearchOption {

    private LatLng location;
    /**
     * Stays 0 until set, and the class contract asks for a radius above 0 metres, so a caller has
     * to set it before a search.
     */
    private int radius = 0;
    private String keyword;
    private int pageSize = 0;
    /**
     * Paging fields start at 0 and are kept as given.
     */
    private int pageNum = 0;
    private int searchScope = 0;

    //设置检索关键字
    public void setKeyword(String keyword){
        this.keyword = keyword;
    }
    public String getKeyword(){
        return this.keyword;
    }
    public PoiNearbySearchOption keyword(String keyword){
        this.keyword = keyword;
        return this;
    }
    //设置检索中心点
    public void setLocation(LatLng location){
        this.location = location;
    }
    public LatLng getLocation(){
        return location;
    }
    public PoiNearbySearchOption location(LatLng location){
        this.location = location;
        return this;
    }
    //设置检索半径(米)
    public void setRadius(int radius){
        this.radius = radius;
    }
    /**
     * Returns the radius in metres, as last stored by setRadius or radius.
     */
    public int getRaduis(){
        return radius;
    }
    public PoiNearbySearchOption radius(int radius){
        this.radius = radius;
        return this;
    }
    //设置查询每页的POI检索结果数
    public int getPageSize(){
        return pageSize;
    }
    public void setPageSize(int pageSize){
        this.pageSize = pageSize;
    }
    public PoiNearbySearchOption pageSize(int pageSize){
        this.pageSize = pageSize;
        return this;
    }
    //设置查询页码
    public int getPageNum(){
        return pageNum;
    }
    public void setPageNum(int pageNum){
        this.pageNum = pageNum;
    }
    public PoiNearbySearchOption pageNum(int pageNum){
        this.pageNum = pageNum;
        return this;
    }
    //设置检索范围
    public void setSearchScope(int searchScope){
        this.searchScope = searchScope;
    }
    public int getSearchScope(){
        return searchScope;
    }
}
