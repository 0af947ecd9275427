package com.cyvinix.jiandu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.Menu;

import com.cyvinix.jiandu.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

    @Test
    public void startShowsFourTabsWithNewsShown() throws Exception {
        startServer();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity activity = controller.get();
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.navigation)).getMenu();
        assertEquals(4, menu.size());
        assertEquals("新闻", menu.getItem(0).getTitle().toString());
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        assertEquals(4, fragments.size());
        assertFalse(fragments.get(0).isHidden());
        assertTrue(fragments.get(1).isHidden() && fragments.get(2).isHidden() && fragments.get(3).isHidden());
    }
}
