/*
 * Turns a link into an in-app screen by matching the scheme-specific part of the Uri against a
 * table of route patterns, each prefixed with a host pattern chosen from the scheme. The first
 * route whose switch case fires starts the matching activity. openUriInView and
 * openUriInWebActivity call routeUri first and fall back only when nothing was launched. In that
 * case the app's own schemes show an update tip dialog, web schemes open in a WebView or
 * WebActivity, and any other scheme is ignored. The video route makes a network fetch before it
 * opens its screen.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.webkit.WebView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.answer.TopicActivity;
import cn.com.dorrenex.floweridentification.presentation.answer.TopicIntroduceActivity;
import cn.com.dorrenex.floweridentification.presentation.article.ArticleActivity;
import cn.com.dorrenex.floweridentification.presentation.articlelist.ArticleListActivity;
import cn.com.dorrenex.floweridentification.presentation.comment.PostActivity;
import cn.com.dorrenex.floweridentification.presentation.feedback.FeedbackActivity;
import cn.com.dorrenex.floweridentification.presentation.notificationcenter.NotificationCenterActivity;
import cn.com.dorrenex.floweridentification.presentation.question.IdentificationDetailActivity2;
import cn.com.dorrenex.floweridentification.presentation.recommend.diary.DiaryDetailsActivity2;
import cn.com.dorrenex.floweridentification.presentation.video.VideoPlayActivity;
import cn.com.dorrenex.floweridentification.presentation.webview.WebActivity;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zenvavik.bean.MineVideoBottomBean;
import zenvavik.service.Services;

public class XingeUtils
{

    private static final String TAG = "cn.com.dorrenex.floweridentification.utils.XingeUtils";
    private static final String SCHEME_HUABAN = "huabanlv";
    /**
     * Both host patterns are used as regex fragments. Their dots match any character, and the
     * trailing .* lets any host suffix, such as a domain ending, sit between the host and the
     * path.
     */
    private static final String HOST_LV_PATTERN = "lv.sampleapp.example.*";

    /**
     * Only this scheme selects the hua host pattern. Every other scheme, including http and https,
     * is matched with the lv host pattern.
     */
    private static final String SCHEME_PLATFORM = "sampleapp";
    private static final String HOST_HUA_PATTERN = "hua.sampleapp.example.*";


    // route key -> path patterns (without and with a query string)
    private static Map<String, String[]> ROUTES =
            new ConcurrentHashMap<String, String[]>() {{
                // ConcurrentHashMap iteration does not follow insertion order, so if two patterns
                // could match one link, which one wins is not fixed by this listing. The first
                // pattern of each pair matches a bare path; the second is needed when the link
                // carries a query string, because the scheme-specific part keeps "?query".
                put("messages", new String[]{"/m/messages","/m/messages"});
                put("questionDetail", new String[]{"/m/questions/(\\d*)","/m/questions/(\\d*)\\?.*"});
                put("diaryDetail", new String[]{"/m/diaries/(\\d*)","/m/diaries/(\\d*)\\?.*"});
                put("knowledgeDetail", new String[]{"/m/articles/knowledge/(\\d*)","/m/articles/knowledge/(\\d*)\\?.*"});
                put("articleComments", new String[]{"/m/articles/(\\d*)/comments","/m/articles/(\\d*)/comments\\?.*"});
                put("articleDetail", new String[]{"/m/articles/(\\d*)","/m/articles/(\\d*)\\?.*"});
                put("specialColumn", new String[]{"/m/feature/(\\d*)","/m/feature/(\\d*)\\?.*"});
                put("newsDetail", new String[]{"/m/articles/news/(\\d*)","/m/articles/news/(\\d*)\\?.*"});
                put("knowledgeComments", new String[]{"/m/articles/knowledge/(\\d*)/comments","/m/articles/knowledge/(\\d*)/comments\\?.*"});
                put("newsComments", new String[]{"/m/articles/news/(\\d*)/comments","/m/articles/news/(\\d*)/comments\\?.*"});
                put("questionAll", new String[]{"/m/questions/all","/m/questions/all\\?.*"});
                put("questionAsk", new String[]{"/m/questions/ask","/m/questions/ask\\?.*"});
                put("questionUnsolved", new String[]{"/m/questions/unSolved","/m/questions/unSolved\\?.*"});
                put("diaries", new String[]{"/m/diaries","/m/diaries\\?.*"});
                put("articlesKnowledge", new String[]{"/m/articles/knowledge","/m/articles/knowledge\\?.*"});
                put("articlesNews", new String[]{"/m/articles/news","/m/articles/news\\?.*"});
                // This put replaces the earlier messages entry, whose two patterns were identical,
                // so messages links with a query string also match.
                put("messages", new String[]{"/m/messages","/m/messages\\?.*"});
                put("topicIntroduce", new String[]{"/m/topics/(\\d*)/introduce","/m/topics/(\\d*)/introduce\\?.*"});
                // The name group takes any run of characters other than '?' and '/', so a
                // non-numeric name like "roses" is captured as a string. A slash ends the name,
                // which leaves /m/topics/5/introduce to topicIntroduce.
                put("topic", new String[]{"/m/topics/(((?![\\?/]).)*)","/m/topics/(((?![\\?/]).)*)\\?.*"});
                put("photoFlower", new String[]{"/m/questions/photo","/m/questions/photo\\?.*"});
                put("personal", new String[]{"/m/personal/(\\d*)","/m/personal/(\\d*)\\?.*"});
                put("feedback", new String[]{"/m/feedback/history","/m/feedback/history\\?.*"});
                put("expertCertification", new String[]{"/m/expert/certification","/m/expert/certification\\?.*"});
                put("videoDetail", new String[]{"/m/videos/(\\d*)","/m/videos/(\\d*)\\?.*"});
            }};

    /**
     * Tries every pattern of every route until matchRoute reports a launched screen. Returns false
     * when nothing launched, including when a pattern matched a route that has no case in
     * matchRoute's switch.
     */
    private static boolean routeUri(Context context, String uri, String scheme) {
        boolean rst = false;
        for (String key : ROUTES.keySet())
        {
            String[] values = ROUTES.get(key);
            for (String value : values)
            {
                rst = matchRoute(context, uri, key, value, scheme);
                if (rst)
                {
                    break;
                }
            }
            if (rst)
            {
                break;
            }
        }
        return rst;
    }

    /**
     * equalsIgnoreCase returns false for a null scheme, so a Uri without a scheme is not treated
     * as a web link.
     */
    private static boolean isWebScheme(Uri uri)
    {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private static String buildRoutePattern(String value, String scheme)
    {
        if(scheme.equals(SCHEME_PLATFORM)) return "//" + HOST_HUA_PATTERN + value;
        else return "//" + HOST_LV_PATTERN + value;
    }

    /**
     * Fetches the video by id asynchronously and, when the reply has a payload, opens the player
     * on a one-item list at position 0. An empty payload shows a deleted-video toast instead.
     */
    private static void openVideoDetail(final Context context, long id)
    {
        Services.diariesService.getVideoDetail(id).enqueue(new ListenerCallback<Response<MineVideoBottomBean>>() {
            @Override
            public void onResponse(Response<MineVideoBottomBean> mineVideoBottomBeanResponse)
            {
                MineVideoBottomBean mineVideoBottomBean = mineVideoBottomBeanResponse.getPayload();
                if(mineVideoBottomBean != null)
                {
                    List<MineVideoBottomBean> list = new ArrayList<>();
                    list.add(mineVideoBottomBean);
                    VideoPlayActivity.start(context,list,0);
                }
                else ToastUtils.showShortToast("此视频已删除");
            }

            @Override
            public void onErrorResponse(InvocationError invocationError) {

            }
        });
    }

    /**
     * Compiles the host-prefixed pattern and requires a full match of the scheme-specific part,
     * query string included. A handled match starts the route's screen and returns true. Keys with
     * no case, such as newsDetail or diaries, leave the switch and return false so the scan goes
     * on.
     */
    private static boolean matchRoute(final Context context, String uri, String routeIdentify, String value, String scheme){
        Pattern pattern = Pattern.compile(buildRoutePattern(value, scheme));
        Matcher matcher = pattern.matcher(uri);
        if (matcher.matches())
        {
            // An empty \d* id cannot be parsed, so that link falls to the caller's fallback. The
            // topic pattern has two groups and takes an empty name.
            if (matcher.groupCount() == 1 && matcher.group(1).isEmpty()) return false;
            // In the diaryDetail example, group 1 is "42", so DiaryDetailsActivity2 opens with id
            // 42. A digit run beyond the long range makes parseLong throw NumberFormatException.
            switch (routeIdentify)
            {
                case "articleDetail":
                    ArticleActivity.start(context, Long.parseLong(matcher.group(1)));
                    return true;
                case "questionDetail":
                    IdentificationDetailActivity2.startById(context, Long.parseLong(matcher.group(1)));
                    return true;
                case "diaryDetail":
                    DiaryDetailsActivity2.launchByDiaryId(context, Long.parseLong(matcher.group(1)));
                    return true;
                // Knowledge, news and plain article comment links all open the same PostActivity
                // with the captured id.
                case "knowledgeComments":
                    PostActivity.startInNewTask(context, Long.parseLong(matcher.group(1)));
                    return true;
                case "newsComments":
                    PostActivity.startInNewTask(context, Long.parseLong(matcher.group(1)));
                    return true;
                case "articleComments":
                    PostActivity.startInNewTask(context, Long.parseLong(matcher.group(1)));
                    return true;
                case "messages":
                    Intent i = new Intent(context, NotificationCenterActivity.class);
                    // NEW_TASK lets startActivity work when the context is not an Activity, such
                    // as the application context.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                    return true;
                case "specialColumn":
                    ArticleListActivity.launch(context, Long.parseLong(matcher.group(1)));
                    return true;
                case "topic":
                    TopicActivity.startInNewTask(context, matcher.group(1));
                    return true;
                case "topicIntroduce":
                    TopicIntroduceActivity.startInNewTask(context, Long.parseLong(matcher.group(1)));
                    return true;
                case "feedback":
                    FeedbackActivity.startFeedbackNewTask(context);
                    return true;
                case "videoDetail":
                    // Returns true as soon as the fetch is queued, so the caller never falls back
                    // to a web page for a video link, even if the video no longer exists.
                    openVideoDetail(context,Long.parseLong(matcher.group(1)));
                    return true;
            }
        }
        return false;
    }

    /**
     * Passes no WebView, so an unrouted web link opens in WebActivity.
     */
    public static void openUri(Context context, Uri uri) {
        openUriInView(context, uri, null);
    }

    public static void openUriInView(Context context, Uri uri, WebView view) {
        // A null uri does nothing. The scheme-specific part drops the scheme but keeps
        // //host/path?query, which is the form the route patterns expect.
        if (uri != null && !routeUri(context, uri.getSchemeSpecificPart(), uri.getScheme()))
        {
            // Unrouted links in either app scheme show a centred tip dialog with the update
            // message.
            if(uri.getScheme().equals(SCHEME_HUABAN) || uri.getScheme().equals(SCHEME_PLATFORM))
                DialogUtils.showTipDialog(context,null,context.getResources().getString(R.string.update_msg), Gravity.CENTER);
            else if (isWebScheme(uri))
            {
                // A supplied WebView loads the link in place; without one, a new WebActivity is
                // started.
                if (view != null)
                {
                    view.loadUrl(uri.toString());
                } else
                {
                    WebActivity.startWithUrl(context,uri.toString());
                }
            }
        }
    }

    /**
     * Same order as openUriInView, except web links always open through WebActivity.startWithClose.
     */
    public static void openUriInWebActivity(Context context, Uri uri) {
        if (uri != null && !routeUri(context, uri.getSchemeSpecificPart(), uri.getScheme()))
        {
            if(uri.getScheme().equals(SCHEME_HUABAN) || uri.getScheme().equals(SCHEME_PLATFORM))
                DialogUtils.showTipDialog(context,null,context.getResources().getString(R.string.update_msg), Gravity.CENTER);
            else if (isWebScheme(uri)) WebActivity.startWithClose(context,uri.toString(),true);
        }
    }
}
