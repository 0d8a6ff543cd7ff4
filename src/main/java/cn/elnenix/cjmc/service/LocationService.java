package cn.elnenix.cjmc.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import cn.elnenix.cjmc.traslation.LocationTransUtil;
import cn.elnenix.cjmc.traslation.TransResult;

/**
 * 定位服务: a bound service that keeps the latest GPS fix from LocationManager. A Message with what
 * 3003 and a replyTo gets a reply with what 3003 and a Bundle: RESULT "OK" with lat and lon in
 * chart (offset) coordinates, course in degrees and sog in knots; or RESULT "NO_FIX" while there
 * is no fix (or no location permission) and "TRANS_ERROR" when the translation fails.
 */
public class LocationService extends Service implements LocationListener {

    public static final int MSG_LOCATION = 3003;

    private LocationManager locationManager;
    private boolean listening = false;
    private Location lastFix;
    private final Messenger messenger = new Messenger(new RequestHandler());

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        startUpdates();
    }

    /**
     * Also retried on each request, since the location permission may be granted after start.
     */
    private void startUpdates() {
        if (listening || locationManager == null) return;
        try {
            Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (lastFix == null) lastFix = last;
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
            listening = true;
        } catch (SecurityException | IllegalArgumentException e) {
            Log.w("LocationService", "no GPS updates: " + e.getMessage());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        if (listening) locationManager.removeUpdates(this);
        listening = false;
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        lastFix = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private Bundle currentFix() {
        Bundle data = new Bundle();
        Location fix = lastFix;
        if (fix == null) {
            data.putString("RESULT", "NO_FIX");
            return data;
        }
        TransResult tr = LocationTransUtil.getSingleton().PositionTrans(fix.getLatitude(),
                fix.getLongitude(), (int) fix.getAltitude(), fix.getTime());
        if (tr.getResult() != 0) {
            data.putString("RESULT", "TRANS_ERROR");
            return data;
        }
        data.putString("RESULT", "OK");
        data.putDouble("lat", tr.getLat());
        data.putDouble("lon", tr.getLon());
        data.putFloat("course", fix.getBearing());
        // m/s to knots
        data.putFloat("sog", fix.getSpeed() * 3600f / 1852f);
        return data;
    }

    private class RequestHandler extends Handler {
        RequestHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != MSG_LOCATION || msg.replyTo == null) {
                super.handleMessage(msg);
                return;
            }
            startUpdates();
            Message reply = Message.obtain(null, MSG_LOCATION);
            reply.setData(currentFix());
            try {
                msg.replyTo.send(reply);
            } catch (RemoteException e) {
                Log.w("LocationService", "reply failed", e);
            }
        }
    }
}
