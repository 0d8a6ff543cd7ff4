/*
 * Stands in for libLocOffs, the native library behind cn.elnenix.cjmc.traslation.LocationTransUtil
 * (System.loadLibrary("LocOffs")), which cannot be had. It offers the three natives:
 *  - nativewgtochina_lb: WGS-84 to the chart's offset coordinates with the publicly documented
 *    GCJ-02 transform. Coordinates come in 1/3686400 degree; height, GPS week and time are
 *    accepted and not needed by this transform. Points outside China are returned unchanged.
 *  - nativeAlarmTest / nativeAngleTest: in the form NavAlarmManager calls them, three screen
 *    points (ship, a point ahead on the course, target) and, for the alarm test, the alarm type.
 */
#include <jni.h>
#include <math.h>

#define UNIT 3686400.0
static const double GCJ_A = 6378245.0;
static const double GCJ_EE = 0.00669342162296594323;

static double trans_lat(double x, double y)
{
    double r = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(fabs(x));
    r += (20.0 * sin(6.0 * x * M_PI) + 20.0 * sin(2.0 * x * M_PI)) * 2.0 / 3.0;
    r += (20.0 * sin(y * M_PI) + 40.0 * sin(y / 3.0 * M_PI)) * 2.0 / 3.0;
    r += (160.0 * sin(y / 12.0 * M_PI) + 320.0 * sin(y * M_PI / 30.0)) * 2.0 / 3.0;
    return r;
}

static double trans_lon(double x, double y)
{
    double r = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(fabs(x));
    r += (20.0 * sin(6.0 * x * M_PI) + 20.0 * sin(2.0 * x * M_PI)) * 2.0 / 3.0;
    r += (20.0 * sin(x * M_PI) + 40.0 * sin(x / 3.0 * M_PI)) * 2.0 / 3.0;
    r += (150.0 * sin(x / 12.0 * M_PI) + 300.0 * sin(x / 30.0 * M_PI)) * 2.0 / 3.0;
    return r;
}

static int out_of_china(double lat, double lon)
{
    return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
}

JNIEXPORT jobject JNICALL
Java_cn_elnenix_cjmc_traslation_LocationTransUtil_nativewgtochina_1lb(JNIEnv *env, jobject thiz,
        jint flag, jint lng, jint lat, jint heit, jint week, jint time)
{
    double wlat = lat / UNIT, wlon = lng / UNIT, clat = wlat, clon = wlon;
    int result = 0;
    if (fabs(wlat) > 90.0 || fabs(wlon) > 180.0) {
        result = -1;
    } else if (!out_of_china(wlat, wlon)) {
        double dlat = trans_lat(wlon - 105.0, wlat - 35.0);
        double dlon = trans_lon(wlon - 105.0, wlat - 35.0);
        double rad = wlat / 180.0 * M_PI;
        double magic = 1 - GCJ_EE * sin(rad) * sin(rad);
        double sq = sqrt(magic);
        clat = wlat + (dlat * 180.0) / ((GCJ_A * (1 - GCJ_EE)) / (magic * sq) * M_PI);
        clon = wlon + (dlon * 180.0) / (GCJ_A / sq * cos(rad) * M_PI);
    }
    jclass cls = (*env)->FindClass(env, "cn/elnenix/cjmc/traslation/TransResult");
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(IDD)V");
    return (*env)->NewObject(env, cls, init, result, clat, clon);
}

/* Angle in degrees (0..180) between ship->ahead and ship->target; 0 when a vector is empty. */
static double heading_angle(double sx, double sy, double hx, double hy, double tx, double ty)
{
    double ax = hx - sx, ay = hy - sy, bx = tx - sx, by = ty - sy;
    double len = sqrt(ax * ax + ay * ay) * sqrt(bx * bx + by * by);
    if (len == 0) return 0;
    double c = (ax * bx + ay * by) / len;
    if (c > 1) c = 1;
    if (c < -1) c = -1;
    return acos(c) * 180.0 / M_PI;
}

JNIEXPORT jint JNICALL
Java_cn_elnenix_cjmc_traslation_LocationTransUtil_nativeAngleTest(JNIEnv *env, jobject thiz,
        jfloat shipx, jfloat shipy, jfloat aheadx, jfloat aheady, jfloat targetx, jfloat targety)
{
    return (jint) lround(heading_angle(shipx, shipy, aheadx, aheady, targetx, targety));
}

/*
 * Result -1 when the target is not ahead (90 degrees or more off the heading). Otherwise result 0
 * and the side as a word that goes before "前方": "正" within 5 degrees of the heading, else "左" or
 * "右" (screen y grows downward). The alarm type does not change the test.
 */
JNIEXPORT jobject JNICALL
Java_cn_elnenix_cjmc_traslation_LocationTransUtil_nativeAlarmTest(JNIEnv *env, jobject thiz,
        jfloat shipx, jfloat shipy, jfloat aheadx, jfloat aheady, jfloat targetx, jfloat targety,
        jint type)
{
    double angle = heading_angle(shipx, shipy, aheadx, aheady, targetx, targety);
    double cross = (aheadx - shipx) * (targety - shipy) - (aheady - shipy) * (targetx - shipx);
    const char *side = angle < 5 ? "正" : (cross > 0 ? "右" : "左");
    jclass cls = (*env)->FindClass(env, "cn/elnenix/cjmc/alarm/AlarmResult");
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(Ljava/lang/String;I)V");
    if (angle >= 90) side = "";
    return (*env)->NewObject(env, cls, init, (*env)->NewStringUTF(env, side), angle >= 90 ? -1 : 0);
}
