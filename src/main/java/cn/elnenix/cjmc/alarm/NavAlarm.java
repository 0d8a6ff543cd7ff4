/*
 * Holds one navigation alarm in public fields: type, detail, map shape, distance, a key, three
 * stage flags and a timestamp. It is serializable, so it can be passed or stored whole.
 */
package cn.elnenix.cjmc.alarm;

import com.garrario.hdmapsdk.models.shapes.OneClassShape;

import java.io.Serializable;

public class NavAlarm implements Serializable {
    public int alarm_type = 0;
    public String alarm_detail = "";
    public OneClassShape ocs = null;
    public int distance = 0;
    public String key ="";
    public boolean firstAlarm = false;
    public boolean secondAlarm = false;
    public boolean thirdAlarm = false;
    public long lastAlarm = System.currentTimeMillis();

    public NavAlarm(){}
    public NavAlarm(int alarmClass,String alarmType,String alarmDetail,OneClassShape ocs){

    }
    public NavAlarm(int alarmType){
        this.alarm_type = alarmType;
    }

    public void setAlarmType(int type){
        this.alarm_type = type;
    }
    public void setAlarmDetail(String detail){
        this.alarm_detail = detail;
    }
    public void setAlarmFearture(OneClassShape ocs){
        this.ocs = ocs;
    }
    /**
     * Clears the key and all three flags and restarts the timestamp, but keeps type, detail, shape
     * and distance.
     */
    public void resetAlarm(){
        this.key = "";
        this.firstAlarm = false;
        this.secondAlarm = false;
        this.thirdAlarm = false;
        this.lastAlarm = System.currentTimeMillis();
    }
}
