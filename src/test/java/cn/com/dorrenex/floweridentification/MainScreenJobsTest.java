/*
 * Runs main-screen jobs from a logged-in launch under Robolectric. They cover tab and Recommend
 * sub-tab switching, links and push extras routed to their screens, and weather for a stored city.
 * They also cover the version check, search with its history and suggestions, the leaderboard,
 * back handling and the camera-gated centre button. Intents for the running MainActivity arrive
 * through deliver, and screens it starts are read off the application's started-activity queue by
 * nextStartedIntent.
 */
package cn.com.dorrenex.floweridentification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cn.com.dorrenex.floweridentification.data.AppData;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.presentation.MainActivity;
import cn.com.dorrenex.floweridentification.presentation.article.ArticleActivity;
import cn.com.dorrenex.floweridentification.presentation.baike.BaikeActivity;
import cn.com.dorrenex.floweridentification.presentation.baike.BaikeDetailActivity;
import cn.com.dorrenex.floweridentification.presentation.discernment.DiscernActivity;
import cn.com.dorrenex.floweridentification.presentation.homepage.HomePageActivity1;
import cn.com.dorrenex.floweridentification.presentation.recommend.diary.DiaryDetailsActivity2;
import cn.com.dorrenex.floweridentification.presentation.recommend.search.RecommendSearchActivity;
import cn.com.dorrenex.floweridentification.presentation.recommend.search.RecommendSearchTabActivity;
import cn.com.dorrenex.floweridentification.presentation.webview.WebActivity;
import cn.com.dorrenex.floweridentification.utils.update.VersionUpdateActivity;
import cn.com.dorrenex.floweridentification.widget.TabPageIndicator;

/**
 * The main screen and its Recommend tab, each job run from the logged-in launch.
 */
public class MainScreenJobsTest extends AppTestBase {

    @Test
    public void switchTabsAndRecommendSubTabs() throws Exception {
        MainActivity main = launchLoggedIn();
        ViewPager pages = main.findViewById(R.id.main_indexviewpager);
        TabPageIndicator tabs = main.findViewById(R.id.main_indicator);
        // Visits pages 1, 2 and 3, then 0, so each tab is selected once and the test ends on page
        // 0 again.
        for (int page : new int[]{1, 2, 3, 0}) {
            tabs.getTabView(page).performClick();
            waitUntil("page " + page, () -> pages.getCurrentItem() == page);
            assertTrue(tabs.getTabView(page).isSelected());
        }

        // the Q&A sub-tab of Recommend
        ViewPager subPages = main.findViewById(R.id.vp_recommend);
        // Sub-tabs are chosen by tapping the tab strip's child views.
        tapSubTab(main, 2);
        assertEquals(2, subPages.getCurrentItem());

        // another screen asks for the identification requests (sub-tab 1)
        MainActivity.startMainAtIndex(main, 1);
        // startMainAtIndex starts an intent instead of switching pages itself, so that intent is
        // taken off the queue and delivered to the running screen.
        deliver(main, nextStartedIntent());
        assertEquals(0, pages.getCurrentItem());
        assertEquals(1, subPages.getCurrentItem());
        // The leaderboard button must be visible on sub-tab 1.
        assertEquals(View.VISIBLE, main.findViewById(R.id.leader_board_button).getVisibility());
    }

    @Test
    public void weatherOfTheLocatedCityShows() throws Exception {
        logIn();
        // The city is set after logIn and before launch, so the main screen has a city when it
        // asks for weather.
        DataCenter.getInstance().setCurrentCity("杭州市"); // as MyLocation keeps the city it found
        launch();
        MainActivity main = next(MainActivity.class);
        // The text the stub gives for that city must also be kept as the last weather.
        waitForText(main, "多云 21℃");
        assertEquals("多云 21℃", DataCenter.getInstance().getLastWeather());
    }

    @Test
    public void linksOpenTheirScreens() throws Exception {
        MainActivity main = launchLoggedIn();
        ViewPager pages = main.findViewById(R.id.main_indexviewpager);

        deliver(main, link("hbl-nearby://open"));
        // The nearby link switches the pager to page 1.
        assertEquals(1, pages.getCurrentItem());

        // The name is percent-encoded UTF-8; the started screen's extras must hold the decoded
        // characters.
        deliver(main, link("hbl-baike://open?name=%E6%9C%88%E5%AD%A3"));
        Intent baike = nextStartedIntent();
        assertEquals(BaikeDetailActivity.class.getName(), baike.getComponent().getClassName());
        assertTrue(baike.getExtras().toString().contains("月季"));
        // Without a name, the link opens the encyclopedia list instead of a detail page.
        deliver(main, link("hbl-baike://open"));
        assertEquals(BaikeActivity.class.getName(), nextStartedIntent().getComponent().getClassName());

        deliver(main, link("hbl-discern://open"));
        assertEquals(DiscernActivity.class.getName(), nextStartedIntent().getComponent().getClassName());

        // a pushed message opens the app at its screen
        String[][] actions = {
                {"sampleapp://hua.sampleapp.example.com/m/articles/1", ArticleActivity.class.getName(), "=1}"},
                {"sampleapp://hua.sampleapp.example.com/m/diaries/2?from=push", DiaryDetailsActivity2.class.getName(), "diaryId=2"},
                {"https://www.example.com/spring", WebActivity.class.getName(), "https://www.example.com/spring"},
        };
        for (String[] action : actions) {
            // Each action is passed as the xm_action extra to a fresh MainActivity. The screen it
            // starts is checked by class and by a fragment of its extras' text.
            Intent push = new Intent(context(), MainActivity.class).putExtra("xm_action", action[0]);
            Robolectric.buildActivity(MainActivity.class, push).setup();
            Intent opened = nextStartedIntent();
            // The action is the assertion message, so a failure names the row.
            assertEquals(action[0], action[1], opened.getComponent().getClassName());
            assertTrue(opened.getExtras().toString(), opened.getExtras().toString().contains(action[2]));
        }
    }

    @Test
    public void newerVersionOffersTheUpdate() throws Exception {
        // The stub is set to report a newer version, whose description must appear on the update
        // screen.
        setting("versions", "{\"android_hbl\":{\"id\":1,\"latestVersion\":2,\"versionName\":\"1.1\",\"status\":2,"
                + "\"updateUrl\":\"/files/app/update.apk\",\"description\":\"识花更快\",\"creationTime\":1714521600000}}");
        launchLoggedIn();
        VersionUpdateActivity update = next(VersionUpdateActivity.class);
        assertTrue(visibleTexts(update).toString(), visibleTexts(update).toString().contains("识花更快"));
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        launchLoggedIn();
        // the check runs two seconds after the main screen comes up; its answer is recorded
        waitUntil("the version check's answer", () -> AppData.getInstance().getLastCheckVersionTime() > 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void searchFromTheSearchBar() throws Exception {
        MainActivity main = launchLoggedIn();
        click(main, R.id.ll_recommend_search);
        RecommendSearchActivity search = next(RecommendSearchActivity.class);
        // The hot words arrive from the server, hence the wait.
        waitUntil("the hot words", () -> shownText(search.getWindow().getDecorView(), "银杏") != null);

        // Tapping a hot word searches for it at once.
        clickText(search, "月季");
        RecommendSearchTabActivity results = next(RecommendSearchTabActivity.class);
        waitUntil("the diaries about it", () -> visibleTexts(results).toString().contains("看到一大片月季"));

        // the word is kept in the history, shown when the search bar is tapped again
        click(main, R.id.ll_recommend_search);
        RecommendSearchActivity again = next(RecommendSearchActivity.class);
        // siv_record shows the search history, which must now hold the word.
        waitUntil("the history", () -> shownText(again.findViewById(R.id.siv_record), "月季") != null);

        // a typed word offers the hot words that hold it
        ((EditText) again.findViewById(R.id.tv_recommend_search)).setText("银");
        // Typing fills rv_search_result with the hot words that match.
        View suggestions = again.findViewById(R.id.rv_search_result);
        waitUntil("the suggestions", () -> shownText(suggestions, "银杏") != null);
        shownText(suggestions, "银杏").performClick();
        RecommendSearchTabActivity found = next(RecommendSearchTabActivity.class);
        // Sub-tab 2 of the results lists articles.
        tapSubTab(found, 2);
        waitUntil("the articles about it", () -> visibleTexts(found).toString().contains("秋天去哪里看银杏"));
    }

    @Test
    public void emptySearchIsRefused() throws Exception {
        MainActivity main = launchLoggedIn();
        click(main, R.id.ll_recommend_search);
        RecommendSearchActivity search = next(RecommendSearchActivity.class);
        EditText edit = search.findViewById(R.id.tv_recommend_search);
        edit.setText("");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Idling runs whatever the search action posted before the checks, so "nothing started" is
        // meaningful.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(search.isFinishing());
    }

    @Test
    public void leaderboardOpensAUsersHomePage() throws Exception {
        MainActivity main = launchLoggedIn();
        tapSubTab(main, 1);
        click(main, R.id.leader_board_button);
        // The names fill in once the leaderboard's data arrives.
        waitUntil("the leaderboard", () -> ((TextView) main.findViewById(R.id.leader_board_name1)).getText().length() > 0);
        // most correct identifications first, then most identifications
        assertEquals("园艺老周", ((TextView) main.findViewById(R.id.leader_board_name1)).getText().toString());
        assertEquals("绿植达人", ((TextView) main.findViewById(R.id.leader_board_name2)).getText().toString());

        // Tapping a name opens that user's home page.
        click(main, R.id.leader_board_name2);
        HomePageActivity1 home = next(HomePageActivity1.class);
        waitUntil("the home page", () -> visibleTexts(home).contains("绿植达人"));
    }

    @Test
    public void backClosesTheLeaderboardThenAsksBeforeLeaving() throws Exception {
        MainActivity main = launchLoggedIn();
        tapSubTab(main, 1);
        click(main, R.id.leader_board_button);
        // The first back only closes the leaderboard panel.
        main.onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.fl_recommend_leader_board).getVisibility());
        assertFalse(main.isFinishing());

        // The next back shows a toast and keeps the screen; the back right after it finishes the
        // activity.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void centreButtonOpensRecognitionOnlyWithTheCamera() throws Exception {
        MainActivity main = launchLoggedIn();
        click(main, R.id.main_showDiscernView);
        waitUntil("the camera prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Without the camera permission the tap shows a dialog and starts no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Once the permission is granted, the same tap starts the identify screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(main, R.id.main_showDiscernView);
        assertEquals(DiscernActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static Intent link(String uri) {
        // setClass makes the link explicit for MainActivity while keeping its data URI.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClass(context(), MainActivity.class);
    }

    /** MainActivity is singleTask: an intent for it reaches the running one. */
    private static void deliver(MainActivity main, Intent intent) {
        // callActivityOnNewIntent runs onNewIntent on the running instance, and idling then lets
        // what it posted run.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStartedIntent() {
        // A one-element array lets the lambda hand back what it polled; each poll takes one
        // started activity off the queue, and the first non-null one is returned.
        final Intent[] started = new Intent[1];
        waitUntil("an activity to start", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    private static void tapSubTab(Activity main, int index) {
        XTabLayout tabLayout = main.findViewById(R.id.tl_recommend);
        // The first child of the XTabLayout is its tab strip, whose children are the tabs in
        // order.
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        strip.getChildAt(index).performClick();
        ViewPager subPages = main.findViewById(R.id.vp_recommend);
        waitUntil("sub-tab " + index, () -> subPages.getCurrentItem() == index);
    }
}
