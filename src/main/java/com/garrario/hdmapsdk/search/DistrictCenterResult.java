/*
 * Holds the response of a district center lookup: a status, a message and one DistrictGeometry
 * whose geometry carries a coordinate list and whose properties carry the district's name and
 * code. The outer setters are protected, and the nested classes expose only getters over protected
 * fields, so outside this package and its subclasses the object can be read but not changed.
 */
package com.garrario.hdmapsdk.search;

import java.util.List;

public class DistrictCenterResult {
    private int status;//查询结果
    private String message;//描述信息
    private DistrictGeometry results;//行政区几何中心

    public int getStatus(){
        return status;
    }

    protected void setStatus(int status){
        this.status = status;
    }

    public String getMessage(){
        return this.message;
    }

    protected void setMessage(String message){
        this.message = message;
    }

    public DistrictGeometry getResults(){
        return this.results;
    }

    protected void setResults(DistrictGeometry results){
        this.results = results;
    }

    /**
     * These are inner, not static, classes, so each instance belongs to an enclosing
     * DistrictCenterResult.
     */
    public class DistrictGeometry{
        protected DistrictProperty properties;//行政区名称等相关属性信息
        protected Geometry geometry;//形状及中心点坐标
        protected String type;

        public String getType(){
            return type;
        }

        public Geometry getGeometry(){
            return geometry;
        }

        public DistrictProperty getDistrictProperty(){
            return properties;
        }
    }

    public class Geometry{
        protected String type;//几何类型
        protected List<Double> coordinates;//行政区形状及中心点坐标

        public String getType(){
            return type;
        }

        public List<Double> getCoordinates(){
            return coordinates;
        }
    }

    public class DistrictProperty{
        protected String name_chn;//行政区名称
        protected String ad_code;//行政区标准编码

        /**
         * getName reads name_chn and getCode reads ad_code.
         */
        public String getName(){
            return name_chn;
        }

        public String getCode(){
            return ad_code;
        }
    }
}
