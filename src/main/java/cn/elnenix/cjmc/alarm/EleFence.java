/*
 * Turns a bracketed coordinate string into a closed polygon of transformed positions and raises a
 * throttled alarm when a ship nears any edge. generatePoses must run first: it fills poses and
 * centerPoint, which isNeedAlarm reads. isNeedAlarm skips far ships with a centre-and-radius test
 * and walks each edge with PointToSegDist to find the nearest distance. On an alarm it saves that
 * distance in voiceDis and stamps the shared last-alarm time, and getAlarmMessage then reports
 * voiceDis.
 */
package cn.elnenix.cjmc.alarm;

import cn.elnenix.cjmc.position.Distance;
import cn.elnenix.cjmc.position.Position;
import cn.elnenix.cjmc.traslation.LocationTransUtil;
import cn.elnenix.cjmc.traslation.TransResult;

import java.util.ArrayList;
import java.util.List;

public class EleFence extends AbasAlarm {
    private String id;
    private String name;
    private String polygon;//坐标点集合
    /**
     * Alarm distance as text; isNeedAlarm parses it on each call, and an unparsable value becomes
     * 0, which never alarms.
     */
    private String distance;
    private String content;
    private List<Position> poses=new ArrayList<Position>();
    private Position centerPoint;
    /**
     * Nearest-edge distance, cut to int, saved by the last alarming isNeedAlarm call.
     */
    private int voiceDis;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPolygon() {
        return polygon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPolygon(String polygon) {
        this.polygon = polygon;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Position> getPoses() {
        return poses;
    }

    public void setPoses(List<Position> poses) {
        this.poses = poses;
    }

    public Position getCenterPoint() {
        return centerPoint;
    }

    public void setCenterPoint(Position centerPoint) {
        this.centerPoint = centerPoint;
    }

    //通过多边形坐标组成获取下各个点坐标
    public void generatePoses(){
        if(polygon!=null&&polygon.length()>2){
            // Strips the outer brackets, so "[[114.1,30.5],[114.2,30.6]]" splits into "[114.1",
            // "30.5]", "[114.2", "30.6]": even entries are longitudes, odd ones latitudes.
            String point=polygon.substring(1,polygon.length()-1);
            String[] points=point.split(",");
            String p="";
            double clat=0,clon=0;
            double lon,lat;
            for (int i = 0; i < points.length; i++) {
                if(i%2==0){
                    p=p+points[i].replace("[","");
                }else{
                    lat=Double.parseDouble(points[i].replace("]",""));
                    lon=Double.parseDouble(p);
                    TransResult transResult= LocationTransUtil.getSingleton().PositionTrans(lat,lon,4,System.currentTimeMillis());
                    // A point whose transform result is not 0 is dropped and left out of the
                    // centre.
                    if(transResult.getResult()==0) {
                        clat+=transResult.getLat();
                        clon+=transResult.getLon();
                        // Appends without clearing poses, so each call adds the points again.
                        poses.add(new Position(transResult.getLat(), transResult.getLon()));
                    }
                    p="";
                }
            }
            // The centre is the plain mean of the kept points; with none kept both divisions give
            // NaN.
            centerPoint=new Position(clat/poses.size(),clon/poses.size());
        }
    }

    @Override
    public boolean isNeedAlarm(double lon,double lat) {
        if(poses.size()>1) {
            Position curPos=new Position(lat,lon);
            int alarmDis=0;
            try {
                alarmDis=Integer.parseInt(distance);
            } catch (Exception ex){

            }
            // Coarse filter: a ship farther from the centre than the alarm distance plus the
            // farthest vertex is not checked segment by segment.
            double cdis=Distance.GetDistance(lat,lon,centerPoint.getLat().toDegrees(),
                    centerPoint.getLon().toDegrees());
            double radius=0;
            // radius is the largest centre-to-vertex distance, so every edge lies inside it.
            for (Position pos : poses) radius=Math.max(radius,Distance.GetDistance(centerPoint,pos));
            if(cdis>alarmDis+radius) return false;
            Position lastPt = poses.get(0),nextPt;
            Position cutPos=new Position(lat,lon);
            double nearstDis=10000;
            // Consecutive pairs are walked, and the modulo closes the polygon with the segment
            // from the last point back to the first.
            for (int k = 1; k <= poses.size(); k++) {
                nextPt = poses.get(k % poses.size());
                cutPos=PointToSegDist(curPos,lastPt,nextPt);
                double dis = Distance.GetDistance(curPos, cutPos);
                if(dis<nearstDis) nearstDis=dis;
                lastPt = nextPt;
            }
            // Alarms only when the nearest edge is closer than alarmDis and more than
            // INTERVAL_TIME has passed since the last alarm.
            if(nearstDis<alarmDis&&System.currentTimeMillis()-getLastAlarm()>INTERVAL_TIME) {
                voiceDis=(int)nearstDis;
                setLastAlarm(System.currentTimeMillis());
                return true;
            }
        }
        return false;
    }

    //获取两点之间组成线上的点到目标点的最近点位置
    public static Position PointToSegDist(Position shipPos, Position scd1,Position scd2)
    {
        // Projects the ship onto segment scd1–scd2 in the flat lon/lat degree plane; cross is the
        // dot product of the segment with the vector to the ship, and cross <= 0 means the ship
        // lies behind scd1.
        double cross = (scd2.getLon().toDegrees() - scd1.getLon().toDegrees()) * (shipPos.getLon().toDegrees() - scd1.getLon().toDegrees())
                + (scd2.getLat().toDegrees() - scd1.getLat().toDegrees()) * (shipPos.getLat().toDegrees() - scd1.getLat().toDegrees());
        if (cross <= 0) return scd1;

        double d2 = (scd2.getLon().toDegrees() - scd1.getLon().toDegrees()) * (scd2.getLon().toDegrees() - scd1.getLon().toDegrees())
                + (scd2.getLat().toDegrees() - scd1.getLat().toDegrees()) * (scd2.getLat().toDegrees() - scd1.getLat().toDegrees());
        // d2 is the squared segment length, and cross >= d2 means beyond scd2; a zero-length
        // segment already returned scd1 above, so d2 is never 0 below.
        if (cross >= d2) return scd2;

        // Example: scd1 (lon 0, lat 0), scd2 (lon 2, lat 0), ship (lon 1, lat 1) gives cross 2, d2
        // 4, r 0.5 and the point (lat 0, lon 1).
        double r = cross / d2;
        double px = scd1.getLon().toDegrees() + (scd2.getLon().toDegrees() - scd1.getLon().toDegrees()) * r;
        double py = scd1.getLat().toDegrees() + (scd2.getLat().toDegrees() - scd1.getLat().toDegrees()) * r;
        return new Position(py,px);
    }

    //判断点是否在多边形内
    private boolean containsPoint(double slon, double slat) {
        // Casts a ray from the point towards larger longitude and counts the edges it crosses; an
        // odd count means inside.
        int nCross = 0;
        int nCount = poses.size();
        for (int i = 0; i < nCount; i++) {
            Position p1 = poses.get(i);
            Position p2 = poses.get((i + 1) % nCount);

            // Edges of constant latitude are skipped, as they would divide by zero below.
            if (p1.getLat().toDegrees() == p2.getLat().toDegrees())
                continue;

            if (slat < Math.min(p1.getLat().toDegrees(), p2.getLat().toDegrees()))
                continue;

            // The half-open range [min, max) counts a vertex shared by two edges once.
            if (slat >= Math.max(p1.getLat().toDegrees(), p2.getLat().toDegrees()))
                continue;

            double lon = (slat - p1.getLat().toDegrees()) * (p2.getLon().toDegrees() - p1.getLon().toDegrees()) / (p2.getLat().toDegrees() - p1.getLat().toDegrees())
                    + p1.getLon().toDegrees();

            if (lon > slon) {
                nCross++;
            }
        }
        return nCross%2==1;
    }

    @Override
    public String getAlarmMessage(int dis) {
        // Ignores dis and uses voiceDis from the last alarm, with content appended after the
        // comma.
        return String.format("前方距离本船%d米有电子围栏区域，",voiceDis)+content;
    }
}
