/*
 * Robolectric tests of the local-news tab: choosing a city in CityActivity, the picker's starting
 * state and cancel, and paging through a city's news. Each test fills data through items and
 * starts the server, then calls start(), which opens MainActivity on the local tab and looks up
 * that tab's view and list. The chosen city comes back in a result intent and is also written to
 * CacheUtils. This is why a second start() after the server stops must still show the tab name and
 * rows.
 */
package com.cyvinix.jiandu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.ListView;

import com.cyvinix.jiandu.activity.CityActivity;
import com.cyvinix.jiandu.activity.MainActivity;
import com.cyvinix.jiandu.utils.CacheUtils;
import com.webianks.library.scroll_choice.ScrollChoice;

import org.junit.Test;
import showapi.ShowapiServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocalNewsTest extends AppTestSupport {
    /**
     * Area id the picker returns for its item at index 1; it is also the key for that area's news
     * in the server data.
     */
    static final String SHANGHAI = "55818af5085b7bc0c73836b5";

    private MainActivity main;
    private View view;
    private ListView list;

    private void start() {
        main = startOn(R.id.navigation_local_news);
        // Fragments are kept in tab order, so index 1 is the local-news tab.
        view = main.getSupportFragmentManager().getFragments().get(1).getView();
        list = view.findViewById(R.id.news_list_container);
    }


    /**
     * Menu item 1 is the local tab, whose title becomes the chosen city's name.
     */
    private String localTitle() {
        return ((BottomNavigationView) main.findViewById(R.id.navigation)).getMenu().getItem(1).getTitle().toString();
    }

    @Test
    public void choosingACityRenamesTheTabAndLoadsItsNewsWhichShowOnRestart() throws Exception {
        items("local", SHANGHAI, 3);
        startServer();
        start();
        // No city is cached yet, so the tab shows its empty view with the choose-city button.
        assertEquals(View.VISIBLE, view.findViewById(R.id.emptyView).getVisibility());
        click(view.findViewById(R.id.btnChooseCity));
        // The click may have started other activities first, so intents are skipped until the one
        // for CityActivity.
        Intent request = shadowOf(main).getNextStartedActivity();
        while (!request.getComponent().getClassName().equals(CityActivity.class.getName())) {
            request = shadowOf(main).getNextStartedActivity();
        }

        // The picker is built from that request intent, as the system would launch it.
        CityActivity city = Robolectric.buildActivity(CityActivity.class, request).setup().get();
        ((ScrollChoice) city.findViewById(R.id.scrollChoiceCity)).setValue(1);
        click(city.findViewById(R.id.btnSubmit));
        ShadowActivity shadowCity = shadowOf(city);
        // Submit sets the result and saves the position, area id and name under the cache keys
        // that later starts read.
        assertEquals(1001, shadowCity.getResultCode());
        assertEquals(SHANGHAI, shadowCity.getResultIntent().getStringExtra("area_id"));
        assertEquals("1", CacheUtils.getString(city, "CITY_POSITION"));
        assertEquals(SHANGHAI, CacheUtils.getString(city, "CITY_AREA_ID"));
        assertEquals("上海", CacheUtils.getString(city, "CITY_AREA_NAME"));

        // Robolectric does not deliver results by itself; handing the picker's result to main is
        // what renames the tab and starts the load.
        shadowOf(main).receiveResult(request, 1001, shadowCity.getResultIntent());
        assertEquals("上海", localTitle());
        waitFor(() -> rows(list) == 3);

        // With the server stopped, a fresh start can show the title and the three rows only from
        // what was cached.
        server.stop();
        start();
        assertEquals("上海", localTitle());
        assertEquals(3, rows(list));
    }

    @Test
    public void cityPickerListsTheAreasFromTheSavedChoiceAndBackReturnsNothing() throws Exception {
        // A saved position must make the picker open on the area at that index.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "CITY_POSITION", "5");
        CityActivity city = Robolectric.buildActivity(CityActivity.class).setup().get();
        ScrollChoice choice = city.findViewById(R.id.scrollChoiceCity);
        assertEquals(34, choice.getDisplayedValues().length);
        assertEquals("河北", choice.getDisplayedValues()[choice.getCurrentItemPosition()]);
        // Back finishes the picker without a result, so the caller sees RESULT_CANCELED and no
        // data.
        click(city.findViewById(R.id.btnBack));
        assertTrue(city.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(city).getResultCode());
        assertNull(shadowOf(city).getResultIntent());
    }

    @Test
    public void localListLoadsMoreToTheLastPageAfterNothingNewAndShowsErrors() throws Exception {
        // Two full pages plus two rows, so the last page is short; the cached area id lets the tab
        // load without the picker.
        items("local", SHANGHAI, 2 * ShowapiServer.PAGE_SIZE + 2);
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "CITY_AREA_ID", SHANGHAI);
        startServer();
        start();
        View swipe = view.findViewById(R.id.swipeRefreshLayout);
        // A downward drag is the pull-to-refresh that loads page 1.
        drag(swipe, 400, true);
        waitFor(() -> rows(list) == ShowapiServer.PAGE_SIZE);
        loadTwoMorePagesAroundNothingNewThenFail(view, list);
        assertEquals(2 * ShowapiServer.PAGE_SIZE + 2, rows(list));
    }
}
