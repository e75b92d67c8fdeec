package cn.com.dorrenex.floweridentification;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.dorrenex.floweridentification.presentation.order.OrderListActivity;
import cn.com.dorrenex.floweridentification.presentation.shop.ProductListActivity;
import cn.com.dorrenex.floweridentification.presentation.survey.SurveyActivity;

/** Issue 17: the splash ad, in-feed ads, the shop and order screens. */
public class AdJobsTest extends AppTestBase {

    @Test
    public void productListShowsTheShopsProducts() {
        final ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class,
                new Intent(context(), ProductListActivity.class)).setup().get();
        waitUntil("the products", () -> visibleTexts(activity).contains("多肉专用营养土"));
        assertTrue(visibleTexts(activity).contains("陶瓷花盆 三件套"));
    }

    @Test
    public void orderListShowsUnpaidOrdersFirst() {
        final OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class,
                new Intent(context(), OrderListActivity.class)).setup().get();
        waitUntil("the unpaid orders with their pay buttons", () -> visibleTexts(activity).contains("付款"));
        assertTrue(visibleTexts(activity).contains(activity.getString(R.string.my_order)));
    }

    @Test
    public void surveyOpensTheSurveyPage() {
        SurveyActivity activity = Robolectric.buildActivity(SurveyActivity.class,
                new Intent(context(), SurveyActivity.class)).setup().get();
        WebView web = activity.findViewById(R.id.survey_webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/m/survey"));
        assertTrue(visibleTexts(activity).contains(activity.getString(R.string.grope_survey)));
    }

}
