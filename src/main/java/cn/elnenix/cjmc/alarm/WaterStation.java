/*
 * Checks a water-level station against a ship position and, within 2000 of it, alarms at most once
 * per INTERVAL_TIME. The message gives the station's current level, dated by its update time when
 * that looks like a real timestamp. fpositionx holds longitude and fpositiony latitude, matching
 * the argument order isNeedAlarm passes to Distance.GetDistance.
 */
package cn.elnenix.cjmc.alarm;

import cn.elnenix.cjmc.position.Distance;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

//水位站
public class WaterStation extends AbasAlarm implements Serializable {
    private String fcode;//站码
    private String fname;//名称
    /**
     * Milliseconds since the epoch, turned into a Date by getMonthDay.
     */
    private long ftime;//更新时间
    private float fpositionx;//经度
    private float fpositiony;//纬度
    private float fwaterlNow;//当前水位(单位:米)
    private int alarmDis=2000;//报警距离

    public String getFcode() {
        return fcode;
    }

    public void setFcode(String fcode) {
        this.fcode = fcode;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public long getFtime() {
        return ftime;
    }

    public void setFtime(long ftime) {
        this.ftime = ftime;
    }

    public float getFpositionx() {
        return fpositionx;
    }

    public void setFpositionx(float fpositionx) {
        this.fpositionx = fpositionx;
    }

    public float getFpositiony() {
        return fpositiony;
    }

    public void setFpositiony(float fpositiony) {
        this.fpositiony = fpositiony;
    }

    public float getFwaterlNow() {
        return fwaterlNow;
    }

    public void setFwaterlNow(float fwaterlNow) {
        this.fwaterlNow = fwaterlNow;
    }

    @Override
    public String toString() {
        return "WaterStation{" +
                "fcode='" + fcode + '\'' +
                ", fname='" + fname + '\'' +
                ", ftime='" + ftime + '\'' +
                ", fpositionx=" + fpositionx +
                ", fpositiony=" + fpositiony +
                ", fwaterlNow=" + fwaterlNow +
                ", alarmDis=" + alarmDis +
                '}';
    }

    @Override
    public String getAlarmMessage(int dis) {
        // Removes every "站" from the name before it is spoken.
        String swmc=fname.replace("站","");
        String voice;
        // A time above 100000 is dated; a smaller one reads as today. The level is rounded to one
        // decimal, so 12.34 becomes "12.3".
        if(ftime>100000) {
            voice = String.format("[水位提示]%s时%s水位%.1f米。",getMonthDay(),swmc, fwaterlNow);
        } else{
            voice = String.format("[水位提示]今日%s水位%.1f米。",swmc, fwaterlNow);
        }
        return voice;
    }

    private String getMonthDay(){
        Date time=new Date(ftime);
        DateFormat f_day = new SimpleDateFormat("dd");
        String day=f_day.format(time).toString();
        // Date.getMonth is zero-based, hence +1; the day is zero-padded by "dd" and the hour is
        // not, so the fifth of March at 14:00 gives "3月05日14" in the default time zone.
        return (time.getMonth()+1)+"月"+day+"日"+time.getHours();
    }

    @Override
    public boolean isNeedAlarm(double lon,double lat) {
        //快速过滤,小于0.5度的才去计算
        if(Math.abs(fpositionx - lon)<0.5&&Math.abs(fpositiony - lat)<0.5) {
            double dis = Distance.GetDistance(lat, lon, fpositiony, fpositionx);
            // Unlike NetBuoy, no distance is stored, as the message does not use one.
            if (dis < alarmDis&&System.currentTimeMillis()-getLastAlarm()>INTERVAL_TIME) {
                setLastAlarm(System.currentTimeMillis());
                return true;
            }
        }
        return false;
    }
}
