/*
 * Checks that a swipe from the left edge closes the city screen. A touch goes down 2 pixels from
 * the edge, moves right in 20-pixel steps to 300 and is released; the screen must not finish
 * before the release. The test then advances the main looper 16 ms at a time and draws the decor
 * view until the activity finishes.
 */
package com.cyvinix.jiandu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cyvinix.jiandu.activity.CityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SwipeBackTest extends AppTestSupport {

    @Test
    public void swipeFromTheLeftEdgeClosesTheScreen() {
        Activity city = Robolectric.buildActivity(CityActivity.class).setup().get();
        View decor = city.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // x of 2 puts the touch inside the edge zone where a swipe may begin.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 420, 0));
        for (int x = 20; x <= 300; x += 20) {
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 420, 0));
        }
        assertFalse(city.isFinishing());
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 320, MotionEvent.ACTION_UP, 300, 420, 0));
        // The panel settles off screen frame by frame, as it is drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // The 60-frame limit, about a second at 16 ms each, stops the loop if the screen never
        // finishes.
        for (int frame = 0; frame < 60 && !city.isFinishing(); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
        assertTrue(city.isFinishing());
    }
}
