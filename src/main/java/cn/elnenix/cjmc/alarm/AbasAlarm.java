/*
 * Base for alarm sources: subclasses judge a lon/lat and build the message, while this class keeps
 * the last-alarm time they share.
 */
package cn.elnenix.cjmc.alarm;

public abstract class AbasAlarm {
    /**
     * Starts one interval back, so the first check may alarm at once.
     */
    private long lastAlarm = System.currentTimeMillis()-INTERVAL_TIME;//上一次报警时间
    protected static final long INTERVAL_TIME=3600*1000;//一个小时

    //上一次报警时间
    public long getLastAlarm() {
        return lastAlarm;
    }

    public void setLastAlarm(long lastAlarm) {
        this.lastAlarm = lastAlarm;
    }

    public abstract String getAlarmMessage(int dis);

    public abstract boolean isNeedAlarm(double lon,double lat);
}
