/*
 * Checks a network buoy whose coordinates arrive as text against a ship position. It alarms within
 * alarmDis at most once per INTERVAL_TIME and keeps the measured distance for the message.
 */
package cn.elnenix.cjmc.alarm;

import cn.elnenix.cjmc.position.Distance;

//网络浮标
public class NetBuoy extends AbasAlarm {
    private String nobjnm;//名称
    private String latitude84;//84系纬度
    private String lonitude;//84系经度
    private float lat=0;
    private float lon=0;
    /**
     * Fixed at 1000; the message reports the distance in meters.
     */
    private int alarmDis =1000;
    private int actualDis=0;


    public String getNobjnm() {
        return nobjnm;
    }

    public void setNobjnm(String nobjnm) {
        this.nobjnm = nobjnm;
    }

    public int getActualDis() {
        return actualDis;
    }

    public String getLonitude() {
        return lonitude;
    }

    public void setLonitude(String lonitude) {
        this.lonitude = lonitude;
    }

    public String getLatitude84() {
        return latitude84;
    }

    public void setLatitude84(String latitude84) {
        this.latitude84 = latitude84;
    }

    public float getLat() {
        // A value below 1 counts as not yet parsed, so parsing is retried on each call until it
        // stores at least 1; a failed parse keeps 0.
        if(lat<1) {
            try {
                lat = Float.parseFloat(latitude84);
            } catch (Exception ex) {
            }
        }
        return lat;
    }

    public float getLon() {
        if(lon<1) {
            try {
                lon = Float.parseFloat(lonitude);
            } catch (Exception ex) {
            }
        }
        return lon;
    }

    @Override
    public String getAlarmMessage(int dis) {
        return String.format("前方距离%d米有网络航标<%s>",actualDis,nobjnm);
    }

    @Override
    public boolean isNeedAlarm(double lon,double lat) {
        //快速过滤,小于0.5度的才去计算
        if(Math.abs(getLat() - lat)<0.5&&Math.abs(getLon() - lon)<0.5) {
            double dis = Distance.GetDistance(lat, lon, getLat(), getLon());
            if (dis < alarmDis&&System.currentTimeMillis()-getLastAlarm()>INTERVAL_TIME) {
                // Saved for getAlarmMessage, which reports this instead of its dis argument.
                actualDis=(int)dis;
                setLastAlarm(System.currentTimeMillis());
                return true;
            }
        }
        return false;
    }
}
