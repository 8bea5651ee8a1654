// Stand-in for Google Play services' GoogleMap: keeps its markers and camera, but draws no map.
// While its SupportMapFragment has a view, it shows the camera's centre and zoom on a line and
// the markers below as a vertical list of tappable labels (the marker's title, or its position
// when it has none). Tapping a label is tapping the marker: the marker click listener is called,
// and unless it returns true the camera centres on the marker and its info window opens as a
// label under it; tapping that calls the info window click listener.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private int nextMarkerId;
    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom = 2;
    private Marker infoWindowMarker;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;

    // The fragment's views while it has them.
    private TextView cameraLine;
    private LinearLayout markerList;

    GoogleMap() {
    }

    public void clear() {
        markers.clear();
        infoWindowMarker = null;
        render();
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
        render();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextMarkerId++, options);
        markers.add(marker);
        render();
        return marker;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    void attach(TextView cameraLine, LinearLayout markerList) {
        this.cameraLine = cameraLine;
        this.markerList = markerList;
        render();
    }

    void detach() {
        cameraLine = null;
        markerList = null;
    }

    private void onMarkerTapped(Marker marker) {
        if (!markers.contains(marker)) {
            return;
        }
        boolean consumed = markerClickListener != null && markerClickListener.onMarkerClick(marker);
        // The listener may have cleared the map; a removed marker gets no default behaviour.
        if (!consumed && markers.contains(marker)) {
            cameraTarget = marker.getPosition();
            infoWindowMarker = marker;
            render();
        }
    }

    private void onInfoWindowTapped(Marker marker) {
        if (infoWindowClickListener != null && markers.contains(marker)) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    private void render() {
        if (markerList == null) {
            return;
        }
        Context context = markerList.getContext();
        cameraLine.setText(String.format(Locale.US, "Map centre %.5f, %.5f, zoom %.1f",
                cameraTarget.latitude, cameraTarget.longitude, cameraZoom));
        markerList.removeAllViews();
        for (final Marker marker : markers) {
            String title = marker.getTitle();
            if (title == null || title.isEmpty()) {
                title = String.format(Locale.US, "%.5f, %.5f",
                        marker.getPosition().latitude, marker.getPosition().longitude);
            }
            TextView label = label(context, title, Color.WHITE);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMarkerTapped(marker);
                }
            });
            markerList.addView(label);
            if (marker.equals(infoWindowMarker)) {
                TextView infoWindow = label(context, title, Color.rgb(255, 248, 200));
                infoWindow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onInfoWindowTapped(marker);
                    }
                });
                markerList.addView(infoWindow);
            }
        }
    }

    private static TextView label(Context context, String text, int background) {
        TextView label = new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        label.setPadding(pad, pad, pad, pad);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        label.setTextColor(Color.BLACK);
        label.setBackgroundColor(background);
        label.setText(text);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 1;
        label.setLayoutParams(params);
        return label;
    }
}
