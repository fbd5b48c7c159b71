/*
 * Splits one eastward segment of 0.0025 degrees with a step of 0.001 and checks the LatLng list
 * returned under the LatLngs key.
 */
package cn.syvitra.driver.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The route split into evenly spaced points for the car's move on the map. */
public class CarMoveUtilsTest {

    @Test
    public void anEastwardSegmentStartsAtItsStartAndStopsAtItsEnd() {
        ArrayList<LatLonPoint> route = new ArrayList<>(Arrays.asList(
                new LatLonPoint(36.06, 103.8300), new LatLonPoint(36.06, 103.8325)));
        @SuppressWarnings("unchecked")
        List<LatLng> points = (List<LatLng>) CarMoveUtils.divideRouteLine(route, Arrays.asList(0), 0.001).get("LatLngs");
        // Steps from 103.8300 give 103.8310 and 103.8320, and the end point 103.8325 is added
        // after them, making four points.
        assertEquals(4, points.size());
        assertEquals(103.8300, points.get(0).longitude, 1e-9);
        assertEquals(103.8320, points.get(2).longitude, 1e-9);
        assertEquals(103.8325, points.get(3).longitude, 1e-9);
    }
}
