package com.garrario.hdmapsdk.search;

/**
 * Options for a POI search in a city, with keyword, paging and scope. A nonzero scope is accepted
 * only with one of the country names (中华人民共和国, 中国, 全国) as the city.
 */
public class PoiCitySearchOption {

    private String city;
    private String keyword;
    /**
     * pageNum counts from 0; a pageSize of 0 stands for 10.
     */
    private int pageSize = 0;
    private int pageNum = 0;
    private int searchScope = 0;

    //设置检索城市
    public void setCity(String city){
        this.city = city;
    }
    public String getCity(){
        return this.city;
    }
    public PoiCitySearchOption city(String city){
        this.city = city;
        return this;
    }
    //设置检索关键字
    public void setKeyword(String keyword){
        this.keyword = keyword;
    }
    public String getKeyword(){
        return this.keyword;
    }
    public PoiCitySearchOption keyword(String keyword){
        this.keyword = keyword;
        return this;
    }
    //设置查询每页的POI检索结果数
    public int getPageSize(){
        return pageSize;
    }
    public void setPageSize(int pageSize){
        this.pageSize = pageSize;
    }
    public PoiCitySearchOption pageSize(int pageSize){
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
    public PoiCitySearchOption pageNum(int pageNum){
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
