/*
 * Holds the parameters of a POI search inside a rectangular area: keyword, bounds, page size, page
 * number and search scope. Each value has a plain getter and setter, and all but searchScope also
 * have a fluent method that returns this for chaining. Nothing is validated: the three ints start
 * at 0, and the keyword and bounds start at null until they are set.
 */
package com.garrario.hdmapsdk.search;

import com.garrario.hdmapsdk.geometry.LatLngBounds;

public class PoiBoundSearchOption {

    private LatLngBounds bound;
    private String keyword;
    private int pageSize = 0;
    private int pageNum = 0;
    /**
     * searchScope has no fluent form, so it must be set with setSearchScope, not within a chain.
     */
    private int searchScope = 0;

    //设置检索关键字
    public void setKeyword(String keyword){
        this.keyword = keyword;
    }
    public String getKeyword(){
        return this.keyword;
    }
    public PoiBoundSearchOption keyword(String keyword){
        this.keyword = keyword;
        return this;
    }
    //设置查询矩形区域
    public LatLngBounds getBound() {
        return bound;
    }

    public void setBound(LatLngBounds bound) {
        this.bound = bound;
    }

    public PoiBoundSearchOption bound(LatLngBounds bound){
        this.bound = bound;
        return this;
    }

    //设置查询每页的POI检索结果数
    public int getPageSize(){
        return pageSize;
    }
    public void setPageSize(int pageSize){
        this.pageSize = pageSize;
    }
    public PoiBoundSearchOption pageSize(int pageSize){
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
    public PoiBoundSearchOption pageNum(int pageNum){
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
