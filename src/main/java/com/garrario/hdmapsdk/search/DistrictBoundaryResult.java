package com.garrario.hdmapsdk.search;

import java.util.List;

/**
 * Reply of /v1/district/boundary: the district as a GeoJSON feature whose geometry is a Polygon,
 * rings of [longitude, latitude] points. DistrictSearch passes null instead when the reply list is
 * empty or the task was cancelled.
 */
public class DistrictBoundaryResult {
    private int status;//查询结果，0为成功
    private String message;//描述信息
    private DistrictBoundary results;//行政区边界

    public int getStatus(){
        return status;
    }

    public String getMessage(){
        return message;
    }

    public DistrictBoundary getResults(){
        return results;
    }

    public static class DistrictBoundary{
        protected DistrictProperty properties;//行政区名称等相关属性信息
        protected Geometry geometry;//边界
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

    public static class Geometry{
        protected String type;//几何类型
        protected List<List<List<Double>>> coordinates;//边界环，每点为[经度,纬度]

        public String getType(){
            return type;
        }

        public List<List<List<Double>>> getCoordinates(){
            return coordinates;
        }
    }

    public static class DistrictProperty{
        protected String name_chn;//行政区名称
        protected String ad_code;//行政区标准编码

        public String getName(){
            return name_chn;
        }

        public String getCode(){
            return ad_code;
        }
    }
}
