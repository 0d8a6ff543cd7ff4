/*
 * Produces spoken navigation warnings for a moving vessel from chart objects near its course, and
 * falls back to fence, buoy, water-station and channel notices when no staged chart warning was
 * reported. updateAlarmInfo throttles calls. A background thread then queries shapes in a
 * detection box ahead, keeps the classes enabled in objClss through searchAlarmObjects, and
 * measures each one against the ship by point distance or PointToSegDist. Candidates are sorted
 * nearest first, and at most one chart warning is spoken per pass through TTSUtil, with per-type
 * stage records in alarmCheckList deciding repeats. The static objClss, alarmCheckList and
 * isComputing are shared by all passes, and objClss only changes when updateAlarmSetting runs.
 */
package cn.elnenix.cjmc.alarm;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;

import cn.elnenix.cjmc.baidutts.TTSUtil;
import cn.elnenix.cjmc.chart.ChartObjectsUtil;
import cn.elnenix.cjmc.chart.MapFrameElement;
import cn.elnenix.cjmc.chart.MapFrameUtil;
import cn.elnenix.cjmc.position.Distance;
import cn.elnenix.cjmc.position.Position;
import cn.elnenix.cjmc.position.Sector;
import cn.elnenix.cjmc.ship.ShipManager;
import cn.elnenix.cjmc.traslation.LocationTransUtil;
import cn.elnenix.cjmc.util.Constants;
import cn.elnenix.cjmc.util.UrlParmUtil;

import com.elnenix.cjtitlegis.CJGISApp;
import com.elnenix.cjtitlegis.MtouConstants;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.utils.StringUtil;
import com.elnenix.cjtitlegis.utils.httputils.Xutils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.resting.json.JSONObject;
import com.garrario.hdmapsdk.geometry.LatLng;
import com.garrario.hdmapsdk.maps.GarraRio;
import com.garrario.hdmapsdk.models.shapes.OneClassShape;
import com.garrario.hdmapsdk.models.shapes.ShapeCoordPoint;
import com.garrario.hdmapsdk.models.shapes.ShapeData;
import com.garrario.hdmapsdk.models.shapes.SingleDbfObj;
import com.garrario.hdmapsdk.models.shapes.SingleShapeObj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Callers reach it through _instance; the throttle references and last-announced names are
 * instance fields, while settings, stage records and the busy flag are static and shared by every
 * pass and thread.
 */
public class NavAlarmManager {

    /**
     * Exclusive bounds of the distance window, in the units Distance.GetDistance returns, which
     * the messages speak as metres; an object at exactly 100 or 700 is not reported.
     */
    private static final int MIN_ALARM_DIS = 100;
    private static final int MAX_ALARM_DIS = 700;

    private static ArrayList<NavAlarm> sAlarmList = new ArrayList<>();
    /**
     * One stage record per alarm type, indexed by alarm_type; the static block adds exactly eight,
     * matching the values 0 to 7 that objClss can hold. Each record keeps the key last spoken for
     * that type and which distance stages have fired.
     */
    private static ArrayList<NavAlarm> alarmCheckList = new ArrayList<>();

    /**
     * Written by the worker thread and read by callers on other threads; volatile makes the
     * cleared value visible so updateAlarmInfo can start the next pass.
     */
    private static volatile boolean isComputing = false;

    /**
     * Maps the first six characters of an enabled chart class name to its alarm type; rebuilt only
     * by updateAlarmSetting and read from worker threads.
     */
    private static Map<String, Integer> objClss = new HashMap<>(28);
    /**
     * Orders alarms by ascending distance so the nearest candidate is tried for speech first.
     */
    private static Comparator<NavAlarm> navCompare = new Comparator<NavAlarm>() {
        @Override
        public int compare(NavAlarm s1, NavAlarm s2) {
            return s1.distance - s2.distance;
        }
    };
    public static Context context;
    public static String[] alarmTypeArray = {"碍航物报警", "航标报警", "桥梁报警", "锚地报警", "控制区报警",
            "限制区报警", "紊流区报警", "施工区报警"
    };
    /**
     * Message patterns indexed by alarm type; entry 2 takes a distance and a name, the others take
     * only a distance. Point alarms and non-bridge line alarms prefix the text from
     * AlarmResult.getDescrib before formatting.
     */
    public static String[] alarmFormatArray = {"前方%d米有沉船。",
            "前方%d米有礁石。",
            "前方%d米是%s。", "前方%d米有紊流区。", "前方%d米有乱石。", "前方%d米是整治建筑物施工区。", "前方%d米有施工区。",
            "前方%d米有锚地。"
    };
    /**
     * Created during class initialization, before the static block below configures it.
     */
    public static NavAlarmManager _instance = new NavAlarmManager();
    /**
     * Reference point for the movement throttle; it is replaced by the current position whenever a
     * pass starts.
     */
    private Position lastPos = new Position(32.0, 120.0);
    /**
     * Start time of the latest pass, used for the ten-second fallback in updateAlarmInfoInnr.
     */
    private long lastAlarm = System.currentTimeMillis();
    /**
     * Channel whose notice was last handled; it is updated only after a ferry-info reply parses,
     * so a failed request is tried again at a later two-minute check.
     */
    private String lastFerryName = "";
    /**
     * Name of the water station last announced; the nearest station is spoken only when its name
     * differs from this one.
     */
    private String lastWaterName = "";
    /**
     * Starts 120000 ms in the past, so the first channel check is not held back by the two-minute
     * interval in the worker.
     */
    private long lastCheckFerryInfo = System.currentTimeMillis() - 120000;

    static {
        // Static initializers run in textual order, so objClss, alarmCheckList and _instance
        // already exist here; the enabled classes come from the voice preference read at class
        // load.
        _instance.updateAlarmSetting();
        // Eight records, one per alarm type 0 to 7, so alarmCheckList.get(alarm_type) stays in
        // range for every type objClss yields.
        alarmCheckList.add(new NavAlarm());
        alarmCheckList.add(new NavAlarm());
        alarmCheckList.add(new NavAlarm());
        alarmCheckList.add(new NavAlarm());
        alarmCheckList.add(new NavAlarm());
        alarmCheckList.add(new NavAlarm());
        alarmCheckList.add(new NavAlarm());
        alarmCheckList.add(new NavAlarm());
    }

    private void NavAlarmManager() {
    }

    /**
     * Each digit 0 to 7 found anywhere in the preference string enables the chart classes for that
     * alarm type; order and repeats do not matter. Example: "026" enables WRECKS, BRIDGE, RESARE
     * and DRGARE. An empty string leaves objClss empty, so searchAlarmObjects keeps nothing and no
     * chart warning is produced.
     */
    public void updateAlarmSetting() {
        // Cleared first so classes removed from the preference stop matching.
        objClss.clear();
        String keys = PreferenceCache.getVoiceValue();
        if (keys.indexOf("0") != -1) {
            objClss.put("WRECKS", 0);
        }
        if (keys.indexOf("1") != -1) {
            objClss.put("UWTROC", 1);
        }
        if (keys.indexOf("2") != -1) {
            objClss.put("BRIDGE", 2);
        }
        if (keys.indexOf("3") != -1) {
            objClss.put("WATTUR", 3);
        }
        if (keys.indexOf("4") != -1) {
            objClss.put("OBSTRN", 4);
        }
        if (keys.indexOf("5") != -1) {
            objClss.put("REGSTR", 5);
        }
        if (keys.indexOf("6") != -1) {
            // Two class codes share type 6, so both use the same stage record and message pattern.
            objClss.put("RESARE", 6);
            objClss.put("DRGARE", 6);
        }
        if (keys.indexOf("7") != -1) {
            objClss.put("ACHARE", 7);
        }
    }

    /**
     * Called on each position update; course sets the look-ahead direction and the detection box,
     * and sog gates chart speech at values above 1.0.
     */
    public void updateAlarmInfo(Position curPos, float course, float sog,
                                GarraRio mGarraRio) {

        // Skips the call while a worker runs. The flag is set before the worker starts, and the
        // worker clears it in its finally block.
        if (!isComputing) {
            updateAlarmInfoInnr(curPos, course, sog, mGarraRio);
        }
    }

    /**
     * Does no busy check of its own; it throttles by movement and time, then runs the whole check
     * on a new thread and returns at once.
     */
    public void updateAlarmInfoInnr(Position curPos, float course, float sog,
                                    GarraRio mGarraRio) {

        // A pass starts when the distance from lastPos, multiplied by 1860, exceeds 40, or when
        // more than 10000 ms have passed since the last pass; otherwise the call does nothing.
        if (curPos.getDistanceFrom(lastPos) * 1860 > 40
                || System.currentTimeMillis() - lastAlarm > 10000) {
            // Both references are updated before the thread starts, so the next call measures from
            // this pass even if the pass fails.
            lastPos = curPos;
            lastAlarm = System.currentTimeMillis();
            // Set on the caller's thread before start, so a call that arrives before the worker
            // runs is already skipped by updateAlarmInfo.
            isComputing = true;
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Detection area built from the position, the course and 1500; only its
                        // bounding box is used below to select shapes.
                        Sector shipSector = ChartObjectsUtil.getSingleton()
                                .getDetectRect(curPos.getLat().toDegrees(),
                                        curPos.getLon().toDegrees(), course,
                                        1500);
                        // Fetches shapes inside the sector's bounding box at the current zoom; the
                        // latitude bounds are passed maximum first, then minimum.
                        List<OneClassShape> objList = mGarraRio
                                .getSpecGeoRectShapeObjList(false,
                                        (int) mGarraRio.getZoom(),
                                        shipSector.getMinLon(),
                                        shipSector.getMaxLon(),
                                        shipSector.getMaxLat(),
                                        shipSector.getMinLat());
                        // Keeps only shapes of enabled classes, so every shape in the loop has a
                        // type in objClss.
                        List<OneClassShape> filterList = searchAlarmObjects(objList);
                        if (filterList == null) {
                            return;
                        }
                        isComputing = true;
                        ArrayList<NavAlarm> alarmList = new ArrayList<>();
                        alarmList.clear();
                        // A point 500 ahead along the course; its screen position and the ship's
                        // screen position, center, form the heading vector that alarmTest and
                        // angleTest compare targets against, so all bearing checks happen in
                        // screen coordinates.
                        Position posForwd = Position.computeDestination2(curPos,
                                course, 500);
                        PointF screenForwd = mGarraRio
                                .toScreenLocation(new LatLng(posForwd.getLat()
                                        .toDegrees(), posForwd.getLon()
                                        .toDegrees()));
                        PointF center = mGarraRio
                                .toScreenLocation(new LatLng(curPos.getLat()
                                        .toDegrees(), curPos.getLon()
                                        .toDegrees()));

                        // 遍历船位附近所有对象
                        for (OneClassShape ocs : filterList) {
                            // The first six characters of the class name select the alarm type;
                            // because searchAlarmObjects kept only prefixes present in objClss,
                            // the lookup finds a value.
                            int alarmType = objClss.get(ocs.getClassName()
                                    .substring(0, 6));
                            // 沉船、礁石、障碍物按点处理，其余按线处理
                            if (alarmType == 0 || alarmType == 1 || alarmType == 4) {
                                // Wrecks, rocks and obstructions are treated as points, using the
                                // shape's minimum X and Y bounds as longitude and latitude.
                                ArrayList<ShapeData> mShapeDataList = ocs
                                        .getShapeDataList();
                                if (mShapeDataList == null)
                                    continue;

                                for (ShapeData sd : mShapeDataList) {
                                    SingleShapeObj mShapeObj = sd.getShapeObj();
                                    double lon = mShapeObj.getDfXMin();
                                    double lat = mShapeObj.getDfYMin();
                                    // This distance is used both for the window test and for the
                                    // number spoken.
                                    double dis = Distance.GetDistance(lat, lon,
                                            curPos.getLat().toDegrees(), curPos
                                                    .getLon().toDegrees());
                                    // Obstructions are reported only when CATOBS is 100 or 101;
                                    // getFeatureValue returns its default when the field is
                                    // missing, which fails this test.
                                    if (alarmType == 4) {
                                        String rockv = getFeatureValue(sd.getDbfObjList(), "CATOBS");
                                        if (!"100".equals(rockv)
                                                && !"101".equals(rockv)) {
                                            continue;
                                        }
                                    }
                                    // Example: a point at 350 passes, while points at 100 or 700
                                    // do not.
                                    if (dis > MIN_ALARM_DIS && dis < MAX_ALARM_DIS) {
                                        PointF pf3 = mGarraRio
                                                .toScreenLocation(new LatLng(
                                                        lat, lon));

                                        // alarmTest receives the ship, heading and target screen
                                        // points plus the type; a result of -1 means no alarm, and
                                        // any other result puts getDescrib in front of the
                                        // pattern.
                                        AlarmResult alarmResult = LocationTransUtil
                                                .getSingleton().alarmTest(
                                                        center.x, center.y,
                                                        screenForwd.x,
                                                        screenForwd.y, pf3.x,
                                                        pf3.y, alarmType);
                                        if (alarmResult.getResult() != -1) {
                                            String formatStr = alarmResult.getDescrib()
                                                    + alarmFormatArray[alarmType];
                                            // The cast truncates, so a wreck at 356.8 is spoken
                                            // and stored as 356.
                                            String alarmDetail = String.format(
                                                    formatStr, (int) dis);
                                            NavAlarm alarm = new NavAlarm(
                                                    alarmType);
                                            alarm.alarm_type = alarmType;
                                            alarm.alarm_detail = alarmDetail;
                                            alarm.distance = (int) dis;
                                            // Point alarms are keyed by their coordinates, so the
                                            // same object keeps the same key between passes and
                                            // its stage record can escalate.
                                            alarm.key = lat + "=" + lon;
                                            alarm.lastAlarm = System
                                                    .currentTimeMillis();
                                            alarmList.add(alarm);
                                        }
                                    }
                                }
                            } else {
                                // Other types are treated as lines: the ship is measured against
                                // the nearest point on the shape's segments.
                                ArrayList<ShapeData> mShapeDataList = ocs
                                        .getShapeDataList();
                                if (mShapeDataList == null)
                                    continue;

                                for (ShapeData sd : mShapeDataList) {
                                    // 限制区只保留CATREA为21的对象
                                    if (alarmType == 6) {
                                        String rockv = getFeatureValue(sd.getDbfObjList(), "CATREA");
                                        if (!"21".equals(rockv)) {
                                            continue;
                                        }
                                    }
                                    SingleShapeObj mShapeObj = sd.getShapeObj();
                                    // A shape holds one or more coordinate lists; a list with
                                    // fewer than two points has no segment and is skipped.
                                    ArrayList<ArrayList<ShapeCoordPoint>> mPointList = mShapeObj
                                            .getPointList();
                                    if (mPointList == null)
                                        continue;
                                    for (int i = 0; i < mPointList.size(); i++) {
                                        ArrayList<ShapeCoordPoint> poses = mPointList
                                                .get(i);
                                        if (poses == null || poses.size() <= 1) continue;
                                        // Walks consecutive point pairs, projecting the ship onto
                                        // each segment with PointToSegDist and keeping the closest
                                        // projection; nearstDis starts at 10000, which lies
                                        // outside the window, so a list with no closer segment is
                                        // not reported.
                                        ShapeCoordPoint lastPt = poses.get(0);
                                        Position nearstPos = curPos;
                                        double nearstDis = 10000;
                                        //获取离船舶坐标最近的图形上的坐标
                                        for (int k = 1; k < poses.size(); k++) {
                                            ShapeCoordPoint nextPt = poses.get(k);
                                            Position cutPos = PointToSegDist(curPos, lastPt,
                                                    nextPt);
                                            double dis = Distance.GetDistance(curPos,
                                                    cutPos);
                                            if (dis < nearstDis) {
                                                nearstDis = dis;
                                                nearstPos = cutPos;
                                            }
                                            lastPt = nextPt;
                                        }
                                        // The same exclusive 100 to 700 window, applied to the
                                        // nearest point on the line.
                                        if (nearstDis > MIN_ALARM_DIS && nearstDis < MAX_ALARM_DIS) {
                                            PointF pf3 = mGarraRio
                                                    .toScreenLocation(new LatLng(
                                                            nearstPos
                                                                    .getLat()
                                                                    .toDegrees(),
                                                            nearstPos.getLon()
                                                                    .toDegrees()));
                                            AlarmResult alarmResult;
                                            String formatStr = alarmFormatArray[alarmType];
                                            // Bridges skip alarmTest; only the angleTest value is
                                            // checked, anything above 45 is dropped, and the
                                            // pattern stays without a prefix.
                                            if (alarmType == 2) {
                                                if (LocationTransUtil
                                                        .getSingleton().angleTest(
                                                                center.x,
                                                                center.y,
                                                                screenForwd.x,
                                                                screenForwd.y,
                                                                pf3.x,
                                                                pf3.y) > 45) {
                                                    // This continue, like the one for a short bridge
                                                    // name, moves to the next coordinate list instead of
                                                    // reaching the break below.
                                                    continue;
                                                }
                                            } else {
                                                alarmResult = LocationTransUtil
                                                        .getSingleton()
                                                        .alarmTest(center.x,
                                                                center.y,
                                                                screenForwd.x,
                                                                screenForwd.y,
                                                                pf3.x, pf3.y,
                                                                alarmType);
                                                if (alarmResult.getResult() == -1)
                                                    continue;
                                                formatStr = alarmResult.getDescrib()
                                                        + alarmFormatArray[alarmType];
                                            }

                                            NavAlarm alarm = new NavAlarm(
                                                    alarmType);
                                            alarm.alarm_type = alarmType;
                                            // NOBJNM is read for every line object and becomes its
                                            // key, so line objects without the field all share the
                                            // default string as their key.
                                            String bridgeName = getFeatureValue(sd.getDbfObjList(), "NOBJNM");
                                            if (alarmType != 2) {
                                                alarm.alarm_detail = String
                                                        .format(formatStr,
                                                                (int) nearstDis);
                                            } else {
                                                // The default that getFeatureValue returns for a
                                                // missing name has two characters, so it passes this
                                                // check and is spoken as the name.
                                                if (bridgeName.length() < 2) {
                                                    continue;
                                                }
                                                alarm.alarm_detail = String
                                                        .format(formatStr,
                                                                (int) nearstDis,
                                                                bridgeName);
                                            }
                                            alarm.key = bridgeName;
                                            alarm.lastAlarm = System
                                                    .currentTimeMillis();
                                            alarm.distance = (int) nearstDis;
                                            alarmList.add(alarm);
                                        }
                                        // After the first coordinate list that reaches this point,
                                        // with or without an alarm, the remaining lists of this
                                        // shape are not examined.
                                        break;
                                    }
                                }
                            }
                        }
                        // Nearest first, so the speech loop tries the closest candidate before the
                        // others.
                        Collections.sort(alarmList, navCompare);

                        ArrayList<NavAlarm> repList = new ArrayList<NavAlarm>();
                        // Chart warnings are spoken only when sog exceeds 1.0; at lower speed
                        // repList stays empty and the fence, buoy and station checks run instead.
                        if (sog > 1.0) {
                            // 每次最多播报一条
                            for (NavAlarm alarm : alarmList) {
                                // The loop speaks at most one alarm: each successful speak ends
                                // with break, while a false return from speak moves on to the next
                                // candidate.
                                NavAlarm checkAlarm = alarmCheckList
                                        .get(alarm.alarm_type);
                                // Same key as the type's last spoken alarm: either a repeat after
                                // the timeout or the next distance stage.
                                if (checkAlarm.key.equals(alarm.key)) {
                                    // 12000000 ms is 200 minutes; after that the same object is
                                    // announced again and its stages restart from its current
                                    // band.
                                    if (System.currentTimeMillis()
                                            - checkAlarm.lastAlarm > 12000000) {
                                        if (!TTSUtil.getSingleton().speak(
                                                alarm.alarm_detail)) continue;
                                        checkAlarm.resetAlarm();
                                        checkAlarm.key = alarm.key;
                                        // Marks the stage for the current band: above 500 is
                                        // first, 301 to 500 is second, otherwise third. Example: a
                                        // distance of 420 sets secondAlarm.
                                        if (alarm.distance > 500) {
                                            checkAlarm.firstAlarm = true;
                                        } else if (alarm.distance > 300) {
                                            checkAlarm.secondAlarm = true;
                                        } else {
                                            checkAlarm.thirdAlarm = true;
                                        }
                                        checkAlarm.lastAlarm = System
                                                .currentTimeMillis();
                                        break;
                                    } else {
                                        // Only the earliest unset stage is tested against its
                                        // band. Example: with firstAlarm set and secondAlarm
                                        // unset, a distance of 420 speaks and sets secondAlarm,
                                        // while 600 speaks nothing for this candidate.
                                        if (!checkAlarm.firstAlarm) {
                                            if (alarm.distance > 500) {
                                                if (!TTSUtil.getSingleton().speak(
                                                        alarm.alarm_detail))
                                                    continue;
                                                checkAlarm.firstAlarm = true;
                                                checkAlarm.lastAlarm = System
                                                        .currentTimeMillis();
                                                // Only staged announcements are added to repList;
                                                // new-key and timeout announcements are spoken
                                                // without being added.
                                                repList.add(alarm);
                                                break;
                                            }
                                        } else if (!checkAlarm.secondAlarm) {
                                            if (alarm.distance > 300
                                                    && alarm.distance < 501) {
                                                if (!TTSUtil.getSingleton().speak(
                                                        alarm.alarm_detail))
                                                    continue;
                                                checkAlarm.secondAlarm = true;
                                                checkAlarm.lastAlarm = System
                                                        .currentTimeMillis();
                                                repList.add(alarm);
                                                break;
                                            }
                                        } else if (!checkAlarm.thirdAlarm) {
                                            if (alarm.distance > 100
                                                    && alarm.distance < 301) {
                                                if (!TTSUtil.getSingleton().speak(
                                                        alarm.alarm_detail))
                                                    continue;
                                                checkAlarm.thirdAlarm = true;
                                                checkAlarm.lastAlarm = System
                                                        .currentTimeMillis();
                                                repList.add(alarm);
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    // A different object for this type replaces the record: its
                                    // key is stored and only the stage for the current band is
                                    // marked, as in the timeout branch.
                                    if (!TTSUtil.getSingleton().speak(
                                            alarm.alarm_detail)) continue;
                                    checkAlarm.resetAlarm();
                                    checkAlarm.key = alarm.key;
                                    if (alarm.distance > 500) {
                                        checkAlarm.firstAlarm = true;
                                    } else if (alarm.distance > 300) {
                                        checkAlarm.secondAlarm = true;
                                    } else {
                                        checkAlarm.thirdAlarm = true;
                                    }
                                    checkAlarm.lastAlarm = System
                                            .currentTimeMillis();
                                    break;
                                }
                            }
                            // Broadcast on every pass with sog above 1.0, even when repList is
                            // empty; the list goes in the WARN_LIST extra.
                            Intent intent = new Intent(
                                    "cn.elnenix.cjmc.intent.action.AisInfo");
                            intent.putExtra("MESS_TYPE", Constants.MessageType.WARN_LIST);
                            intent.putExtra("WARN_LIST",repList);
                            CJGISApp.getAppContext().sendBroadcast(intent);
                        }
                        // Runs when no staged chart warning was added, which includes every pass
                        // at low speed; the checks below announce from at most one source and stop
                        // at the first that fires.
                        if (repList.size() == 0) {

                            for (Map.Entry<String, EleFence> entry : ShipManager
                                    ._instance.getMapEfence().entrySet()) {
                                EleFence fence = entry.getValue();
                                PointF fenceCenter =
                                        mGarraRio
                                                .toScreenLocation(new LatLng(fence
                                                        .getCenterPoint()
                                                        .getLat().toDegrees(),
                                                        fence.getCenterPoint()
                                                                .getLon()
                                                                .toDegrees()));

                                // A fence is tested only when the angleTest value for its center
                                // is below 90; isNeedAlarm then receives longitude first, then
                                // latitude.
                                if (LocationTransUtil.getSingleton().
                                        angleTest(
                                                center.x,
                                                center.y,
                                                screenForwd.x,
                                                screenForwd.y,
                                                fenceCenter.x,
                                                fenceCenter.y) < 90) {//在航向前90度范围内
                                    if (fence.isNeedAlarm(curPos.getLon().toDegrees(),
                                            curPos.getLat().toDegrees())) {
                                        // The return ends the pass; the finally block still clears
                                        // isComputing.
                                        TTSUtil.getSingleton().addVoiceMessage(fence.getAlarmMessage(0));
                                        //注意：一次只报一个
                                        return;
                                    }
                                }
                            }
                            // Then the first network buoy ahead, in the same way.
                            for (NetBuoy buoy : ShipManager._instance.getMapBuoy().values()) {
                                PointF buoyCenter = mGarraRio.toScreenLocation(new LatLng(buoy.getLat(), buoy.getLon()));
                                // Both conditions must hold: the angleTest value for the buoy is
                                // below 90, and isNeedAlarm, given longitude then latitude,
                                // returns true.
                                if (LocationTransUtil.getSingleton().angleTest(center.x, center.y,
                                        screenForwd.x, screenForwd.y, buoyCenter.x, buoyCenter.y) < 90
                                        && buoy.isNeedAlarm(curPos.getLon().toDegrees(), curPos.getLat().toDegrees())) {
                                    TTSUtil.getSingleton().addVoiceMessage(buoy.getAlarmMessage(0));
                                    return;
                                }
                            }
                            // Linear search for the nearest water station; any station closer than
                            // this starting value becomes the candidate, and with no stations
                            // needAlarmWs stays null.
                            double nearstDis = 9.9999999E07;
                            WaterStation needAlarmWs = null;
                            for (Map.Entry<String, WaterStation> entry : ShipManager
                                    ._instance.getMapWater().entrySet()) {
                                WaterStation ws = entry.getValue();
                                double ownLat = curPos.getLat().toDegrees();
                                double ownLon = curPos.getLon().toDegrees();
                                // The station keeps latitude in its y field and longitude in its x
                                // field.
                                double wsLat = ws.getFpositiony();
                                double wsLon = ws.getFpositionx();
                                double dis = Distance.GetDistance(ownLat, ownLon, wsLat, wsLon);
                                if (nearstDis > dis) {
                                    nearstDis = dis;
                                    needAlarmWs = ws;
                                }
                            }
                            // The nearest station is announced only when its name differs from the
                            // last one spoken; otherwise the channel check may run instead.
                            if (needAlarmWs != null && !lastWaterName.equals(needAlarmWs.getFname())) {
                                lastWaterName = needAlarmWs.getFname();
                                TTSUtil.getSingleton().addVoiceMessage(needAlarmWs.getAlarmMessage(0));
                            } else {
                                // The channel check runs at most once per 120000 ms, and a request
                                // is sent only when the ship's map frame names a channel other
                                // than lastFerryName.
                                if (System.currentTimeMillis() - lastCheckFerryInfo > 120000) {
                                    lastCheckFerryInfo = System.currentTimeMillis();
                                    // The frame found for the ship's latitude and longitude
                                    // supplies the channel name and code for the request.
                                    MapFrameElement element = MapFrameUtil.getSingleton()
                                            .getMapFrameElementByLatLon(curPos.getLat().toDegrees(),
                                                    curPos.getLon().toDegrees());
                                    if (element != null && !lastFerryName.equals(element.getMapChannel())) {
                                        getFerryInfoNotice(element);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception ends the pass after its stack trace is printed.
                        e.printStackTrace();
                    } finally {
                        // Always cleared, including after the early returns above, so
                        // updateAlarmInfo can start the next pass.
                        isComputing = false;
                    }
                }
            });
            t.start();
        }
    }

    /**
     * Requests channel information for the frame's map code and channel name, then queues spoken
     * notices from the reply delivered to the callback.
     */
    private void getFerryInfoNotice(final MapFrameElement element) {
        Map<String, Object> maps = new HashMap<String, Object>();
        // The timestamp parameter is the current epoch milliseconds as a string.
        String timStamp = String.valueOf(System.currentTimeMillis());
        maps.put("navNo", element.getMapCode());
        maps.put("aqueductName", element.getMapChannel());
        maps.put("organizationId", "100001");
        maps.put("timeStamp", timStamp);

        // The path is appended to MATOU_URL, and UrlParmUtil builds the query parameters from the
        // map.
        Xutils.getInstance().get(MtouConstants.MATOU_URL + "/notiService/getChannelInfo?",
                UrlParmUtil.generateUrlParam(maps), new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String data) {
                        Gson gson = new GsonBuilder().create();
                        try {
                            // The reply must contain an aqueductInfo object; any parse error is
                            // caught and ignored, which leaves lastFerryName unchanged, so the
                            // channel is tried again after the next interval.
                            JSONObject ferryJson = new JSONObject(data).
                                    getJSONObject("aqueductInfo");
                            FerryInfo ferryInfo = gson.
                                    fromJson(ferryJson.toString(), FerryInfo.class);
                            if (ferryInfo != null) {
                                lastFerryName = element.getMapChannel();
                                // Width and depth are spoken in one message only when both are
                                // non-empty; precautions are queued separately when present.
                                if (!StringUtil.isEmpty(ferryInfo.getfWaterwayWidth()) &&
                                        !StringUtil.isEmpty(ferryInfo.getfWaterwayDepth())) {
                                    TTSUtil.getSingleton().addVoiceMessage("您已进入" +
                                            lastFerryName +
                                            ",维护航宽：" + ferryInfo.getfWaterwayWidth() +
                                            "，维护尺度：" + ferryInfo.getfWaterwayDepth());
                                }
                                if (!StringUtil.isEmpty(ferryInfo.getAqueductPrecautions())) {
                                    TTSUtil.getSingleton().addVoiceMessage(ferryInfo.getAqueductPrecautions());
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFinished() {

                    }
                });

    }

    /**
     * Returns the value of the last field named featureName, or the default string when the list
     * is null or has no such field.
     */
    private String getFeatureValue(ArrayList<SingleDbfObj> mDbfObjList,
                                   String featureName) {
        String reVal = "未知";
        if (mDbfObjList == null)
            return reVal;
        for (SingleDbfObj sdo : mDbfObjList) {
            if (sdo.getFieldName().equals(featureName)) {
                reVal = sdo.getFieldValue();
            }
        }
        return reVal;
    }

    /**
     * Drops the class SOUNDG_P and any shape whose first six class-name characters are not enabled
     * in objClss; a null input gives an empty list, never null. A class name shorter than six
     * characters makes substring throw.
     */
    public List<OneClassShape> searchAlarmObjects(List<OneClassShape> objList) {
        List<OneClassShape> filterList = new ArrayList<>();
        if (objList == null) return filterList;
        for (OneClassShape ocs : objList) {
            if (!ocs.getClassName().equals("SOUNDG_P")) {
                if (objClss.get(ocs.getClassName().substring(0, 6)) != null) {
                    filterList.add(ocs);
                }
            }
        }
        return filterList;
    }

    /**
     * 返回目标点相对原点的角度。
     *
     * @param targetPt 目标点
     * @param centerPt 原点
     * @return double 角度，0-360之间.
     */
    public static double Angle(Position targetPt, Position centerPt) {
        // Adds 90 degrees to atan2 of the latitude and longitude differences and adds 360 to
        // negatives, giving values from 0 up to but not including 360. Example: a target east of
        // the center gives 90, north 180, west 270 and south 0.
        double angle = Math.toDegrees(Math.atan2(targetPt.getLat().toDegrees()
                        - centerPt.getLat().toDegrees(),
                targetPt.getLon().toDegrees() - centerPt.getLon().toDegrees())
                + Math.PI / 2);
        if (angle < 0) angle += 360;
        return angle;
    }

    /**
     * The same formula in screen pixels, where y grows downward: a target straight above gives 0,
     * right 90, below 180 and left 270, so the result runs clockwise from up.
     */
    public static double Angle(PointF targetPt, PointF centerPt) {
        double angle = Math.toDegrees(Math.atan2(targetPt.y - centerPt.y,
                targetPt.x - centerPt.x) + Math.PI / 2);
        if (angle < 0) angle += 360;
        return angle;
    }

    /**
     * 射线法判断点是否落在多边形内
     *
     * @param polygon 多边形顶点
     * @param spos    指定点
     * @return 点在多边型内返回true,否则返回false
     */
    private boolean containsPoint(List<ShapeCoordPoint> polygon, Position spos) {
        // Casts a ray from the point toward larger longitude and counts the edges it crosses; an
        // odd count means inside. The modulo index joins the last vertex to the first, and an
        // empty polygon gives false.
        double slat = spos.getLat().toDegrees();
        double slon = spos.getLon().toDegrees();

        int nCross = 0;
        int nCount = polygon.size();

        for (int i = 0; i < nCount; i++) {
            ShapeCoordPoint p1 = polygon.get(i);
            ShapeCoordPoint p2 = polygon.get((i + 1) % nCount);
            // 求解 y=p.y 与 p1p2 的交点
            if (p1.getLatCoord() == p2.getLatCoord()) {
                // Edges of constant latitude are skipped; they cannot cross the ray, and they
                // would divide by zero in the intersection below.
                continue;
            }

            if (slat < Math.min(p1.getLatCoord(), p2.getLatCoord())) {
                continue;
            }

            // An edge counts only when slat lies in [min, max) of its latitudes, so a ray through
            // a vertex shared by two edges counts it once.
            if (slat >= Math.max(p1.getLatCoord(), p2.getLatCoord())) {
                continue;
            }

            // 求交点的 X 坐标 --------------------------------------------------------------
            double x = (slat - p1.getLatCoord()) * (p2.getLonCoord()
                    - p1.getLonCoord())
                    / (p2.getLatCoord() - p1.getLatCoord()) + p1.getLonCoord();

            // Example: an edge from (lat 0, lon 2) to (lat 2, lon 2) and the point (lat 1, lon 1)
            // give x = 2, which is greater than 1, so one crossing counts.
            if (x > slon) {
                // 只统计单边交点

                nCross++;
            }
        }
        // 单边交点为偶数，点在多边形之外 ---
        return (nCross % 2 == 1);
    }

    /**
     * Returns the point on segment scd1 to scd2 nearest the ship, in plain degree coordinates with
     * longitude as x and latitude as y. r is the dot product of the segment vector and the ship's
     * offset from scd1; r at or below 0 clamps to scd1, and r at or above the squared length
     * clamps to scd2.
     */
    public static Position PointToSegDist(Position shipPos, ShapeCoordPoint scd1, ShapeCoordPoint scd2) {
        double r = (scd2.getLonCoord() - scd1.getLonCoord()) * (shipPos.getLon().toDegrees() - scd1.getLonCoord()) +
                (scd2.getLatCoord() - scd1.getLatCoord()) * (shipPos.getLat().toDegrees() - scd1.getLatCoord());
        // A zero-length segment gives r = 0 and returns here, so the division below never sees d2
        // = 0.
        if (r <= 0) {
            return new Position(scd1);
        }
        double d2 = (scd2.getLonCoord() - scd1.getLonCoord()) * (scd2.getLonCoord() - scd1.getLonCoord()) +
                (scd2.getLatCoord() - scd1.getLatCoord()) * (scd2.getLatCoord() - scd1.getLatCoord());
        if (r >= d2) {
            return new Position(scd2);
        } else {
            // Example: scd1 at (lon 0, lat 0), scd2 at (lon 2, lat 0) and the ship at (lon 1, lat
            // 1) give r = 2, d2 = 4 and fraction 0.5, so the result is lat 0, lon 1.
            r = r / d2;
            double px = scd1.getLonCoord() + (scd2.getLonCoord() - scd1.getLonCoord()) * r;
            double py = scd1.getLatCoord() + (scd2.getLatCoord() - scd1.getLatCoord()) * r;
            // py holds the interpolated latitude and px the longitude, passed in that order.
            return new Position(py, px);
        }
    }

}
