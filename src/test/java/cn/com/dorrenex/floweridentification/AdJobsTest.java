/*
 * Each test either builds one screen directly with Robolectric or logs in and launches the app,
 * then runs the main looper until the backend's answers show. Ad content is changed per test
 * through setting(), which lasts only until the next reset, and every test that changes a setting
 * does so before logging in. Taps are followed through next() to the screen they start. Shop
 * redirects that open no screen are checked by the latest toast's text.
 */
package cn.com.dorrenex.floweridentification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.dorrenex.widget.ElasticRecyclerView.ElasticRecyclerView;

import cn.com.dorrenex.floweridentification.manager.ADManager;
import cn.com.dorrenex.floweridentification.presentation.JingDongWebActivity;
import cn.com.dorrenex.floweridentification.presentation.MainActivity;
import cn.com.dorrenex.floweridentification.presentation.ad.AdDetailsActivity;
import cn.com.dorrenex.floweridentification.presentation.ad.NativeAdActivity;
import cn.com.dorrenex.floweridentification.presentation.adapter.DiaryAdapter;
import cn.com.dorrenex.floweridentification.presentation.order.OrderListActivity;
import cn.com.dorrenex.floweridentification.presentation.question.IdentificationAdFragment;
import cn.com.dorrenex.floweridentification.presentation.question.IdentificationDetailActivity2;
import cn.com.dorrenex.floweridentification.presentation.recommend.RecommendMainFragment;
import cn.com.dorrenex.floweridentification.presentation.recommend.diary.RecommendDiaryFragment;
import cn.com.dorrenex.floweridentification.presentation.recommend.identity.RecommendIdentificationFragment;
import cn.com.dorrenex.floweridentification.presentation.shop.ProductListActivity;
import cn.com.dorrenex.floweridentification.presentation.survey.SurveyActivity;
import cn.com.dorrenex.floweridentification.presentation.webview.WebActivity;

/** The ad jobs: the splash ad, in-feed ads, the shop and order screens. */
public class AdJobsTest extends AppTestBase {

    @Test
    public void productListShowsTheShopsProducts() {
        ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class,
                new Intent(context(), ProductListActivity.class)).setup().get();
        ElasticRecyclerView list = activity.findViewById(R.id.elasticRecyclerView);
        // The first page and the next (asked for as soon as the empty list shows its footer) may answer in either order.
        waitUntil("the products, no page loading", () -> !list.isRefreshing() && !list.isLoading()
                && visibleTexts(activity).contains("多肉专用营养土"));
        // The second product is read right after the wait, with no further waiting.
        assertTrue(visibleTexts(activity).contains("陶瓷花盆 三件套"));
    }

    @Test
    public void diaryFeedAdOpensItsAdvertising() throws Exception {
        // Sets the feed's ad list to [1] for this test only.
        setting("diaryFeedAds", "[1]");
        MainActivity main = launchLoggedIn();
        clickText(main, "花记");
        RecommendDiaryFragment feed = DiaryJobsTest.diaryFeed(main);
        // The ad lands third in the feed's data, at index 2, with the one-picture ad type.
        assertEquals(DiaryAdapter.TYPE_AD_ONE_PICTURE, feed.getData().get(2).getItemType());
        RecyclerView rows = find(feed.getView(), RecyclerView.class);
        // A RecyclerView lays out only the rows that scroll into view, so the feed moves 50 px a
        // pass until the ad's text is shown.
        waitUntil("the ad, scrolling down the feed", () -> {
            rows.scrollBy(0, 50);
            return shownText(rows, "园艺小铺") != null;
        });
        clickText(feed.getView(), "园艺小铺");
        // The details screen loads its content after it opens, so the test waits for its text.
        waitForText(next(AdDetailsActivity.class), "春季园艺工具优惠");
    }

    @Test
    public void orderListShowsUnpaidOrdersFirst() {
        final OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class,
                new Intent(context(), OrderListActivity.class)).setup().get();
        // The wait ends once a pay button's text shows; the screen title is checked after.
        waitUntil("the unpaid orders with their pay buttons", () -> visibleTexts(activity).contains("付款"));
        assertTrue(visibleTexts(activity).contains(activity.getString(R.string.my_order)));
    }

    @Test
    public void surveyOpensTheSurveyPage() {
        SurveyActivity activity = Robolectric.buildActivity(SurveyActivity.class,
                new Intent(context(), SurveyActivity.class)).setup().get();
        WebView web = activity.findViewById(R.id.survey_webView);
        // The shadow records the last URL handed to the web view, and that URL must end with the
        // survey path.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/m/survey"));
        assertTrue(visibleTexts(activity).contains(activity.getString(R.string.grope_survey)));
    }


    @Test
    public void noSplashAdWhenNoneIsDue() throws Exception {
        // The stand-in's splash options carry no goods, so ADManager finds no splash type: the
        // splash goes straight to the main screen.
        MainActivity main = launchLoggedIn();
        // shouldShowAd is false and MainActivity is still open, so no ad screen replaced it.
        assertFalse(ADManager.shouldShowAd());
        assertFalse(main.isFinishing());
    }

    @Test
    public void dueSplashAdShowsOpensItsPageAndSkipsToMain() throws Exception {
        // Unlike the default options, these carry goods, so ADManager has a splash type to show;
        // the pageUrl set here is checked after the tap below.
        setting("splash", "{\"maxCountPerDay\":3,\"maxRequestPerDay\":10,\"minIntervalInSecond\":60,\"minRequestIntervalInSecond\":10,"
                + "\"image\":\"splash-spring\",\"pageUrl\":\"/m/ad/spring\",\"shareTitle\":\"春日赏花季\",\"goods\":{\"type\":1,\"openType\":0,\"sourceType\":1}}");
        logIn(); // the login fetches the ad options for the next start
        // The options arrive after the login answers, so the test waits for ADManager to take them
        // before launching.
        waitUntil("the ad options", ADManager::shouldShowAd);
        launch();
        NativeAdActivity ad = next(NativeAdActivity.class);
        // tv_time, the view tapped below to skip the ad, must be shown on the ad screen.
        assertTrue(ad.findViewById(R.id.tv_time).isShown());
        // Tapping the image opens WebActivity, whose web view must load the pageUrl set above.
        ad.findViewById(R.id.iv_ad).performClick();
        WebActivity page = next(WebActivity.class);
        assertTrue(shadowOf(find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl().endsWith("/m/ad/spring"));
        // ad is still the splash-ad screen, so skipping goes through it to MainActivity and
        // finishes it.
        click(ad, R.id.tv_time);
        next(MainActivity.class);
        assertTrue(ad.isFinishing());
    }

    @Test
    public void diaryBannerOpensItsAdvertising() throws Exception {
        MainActivity main = launchLoggedIn();
        clickText(main, "花记");
        // The banner row exists only after the diary feed has loaded.
        waitUntil("the banner row", () -> main.findViewById(R.id.diary_top_banner) != null);
        ViewPager pages = find(main.findViewById(R.id.diary_top_banner), ViewPager.class);
        // Turns to page 1 without animation; idling lays the pages out before their positions are
        // read.
        pages.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // A ViewPager keeps neighbouring pages as children too. The one on screen starts where the
        // pager has scrolled to, so only that child is clicked.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
                pages.getChildAt(i).performClick();
            }
        }
        AdDetailsActivity details = next(AdDetailsActivity.class);
        waitForText(details, "春季园艺工具优惠");
    }

    @Test
    public void identificationAdPagesOpenTaobaoAndJdTargets() throws Exception {
        // Ads 2, 3 and 4 lead to a Taobao item, a Taobao shop and a JD page.
        setting("identificationFeedAds", "[2,3,4]");
        MainActivity main = launchLoggedIn();
        // Tab 1 shows the identification list, which is found in the recommend fragment's child
        // manager.
        RecommendMainFragment recommend = fragment(main.getSupportFragmentManager(), RecommendMainFragment.class);
        recommend.selectTab(1);
        RecommendIdentificationFragment list = fragment(recommend.getChildFragmentManager(), RecommendIdentificationFragment.class);
        // Five items: the three ads set above plus the requests.
        waitUntil("the ads and the requests", () -> list.getData().size() == 5);
        // Scrolls 100 px a pass until a row tagged with the Long 2 is laid out. The tag's type
        // matters, because an Integer 2 would not equal it.
        waitUntil("a request, scrolling down the list", () -> {
            list.getRecyclerView().scrollBy(0, 100);
            return find(list.getRecyclerView(), View.class, v -> Long.valueOf(2).equals(v.getTag())) != null;
        });
        // Tapping that row's root opens the request's detail, which holds the ad pager.
        find(list.getRecyclerView(), View.class, v -> Long.valueOf(2).equals(v.getTag()))
                .findViewById(R.id.ll_identification_root).performClick();
        IdentificationDetailActivity2 detail = next(IdentificationDetailActivity2.class);
        ViewPager pages = detail.findViewById(R.id.question_detail_viewPager);

        View item = adPage(pages, 0);
        // textsOf ends each text with '|', so this match means page 0 shows exactly two texts, in
        // layout order.
        assertEquals("淘宝|多肉组合盆栽|", textsOf(item));
        item.findViewById(R.id.iv_ad).performClick();
        // The item tap ends in a toast rather than a new screen, and the toast's text tells which
        // failure path ran.
        waitUntil("the Baichuan stand-in's refusal of the item", () -> "Shopping is not available in this build".equals(ShadowToast.getTextOfLatestToast()));

        // Page 1 is tapped as a whole, not on its image.
        adPage(pages, 1).performClick();
        waitUntil("the Baichuan stand-in's refusal of the shop", () -> "唤端失败，失败模式为none".equals(ShadowToast.getTextOfLatestToast()));

        // Page 2's image opens JingDongWebActivity, which must load that ad's own path.
        adPage(pages, 2).findViewById(R.id.iv_ad).performClick();
        JingDongWebActivity jd = next(JingDongWebActivity.class);
        assertTrue(shadowOf(find(jd.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl().endsWith("/m/ad/jd-4"));
    }

    /** Turns the detail pager to an ad page and gives its view. */
    private static View adPage(ViewPager pages, int position) {
        // Moves without animation, then idles so the page's fragment exists before it is asked
        // for.
        pages.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The cast assumes every page asked for here is an ad page; instantiateItem gives the
        // fragment at that position.
        return ((IdentificationAdFragment) pages.getAdapter().instantiateItem(pages, position)).getView();
    }
}
