/*
 * Supplies the hot recommendation list as a pageable fragment, and each load builds the same
 * fourteen-item list from literals in code. fetchData fills the shared list and hands it to
 * onLoadSuccess, and createAdapter wraps whatever list it is given in a RecommendHotAdapter. The
 * items are several bean kinds sharing the MultiItemBean type, and the integer set with
 * setItemType on each one tells them apart. All section headers use type 0 and sit ahead of the
 * live, article and diary runs. No network or disk access happens, and the page index does not
 * change the content.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.hot;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;
import cn.com.dorrenex.floweridentification.presentation.recommend.RecommendHotAdapter;
import cn.com.dorrenex.floweridentification.presentation.recommend.RecommendSearch;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.ADBean;
import zenvavik.bean.ArticleBean;
import zenvavik.bean.Diary;
import zenvavik.bean.LiveBean;
import zenvavik.bean.LiveDetailsBean;
import zenvavik.bean.MoreBean;
import zenvavik.bean.MultiItemBean;
import zenvavik.bean.SwipeBean;
import zenvavik.bean.ViewPagerSwipeBean;
import zenvavik.bean.nest.PictureInfo;
import zenvavik.bean.nest.User;

public class RecommendHotFragment extends BasePageableFragment<MultiItemBean> implements RecommendSearch {

    /**
     * Takes no arguments and puts no Bundle on the fragment, so nothing about the page is set up
     * at creation.
     */
    public static RecommendHotFragment newInstance() {
        return new RecommendHotFragment();
    }

    /**
     * This is a field, so it persists between calls. fetchData clears and refills it and passes
     * this same list to onLoadSuccess.
     */
    private List<MultiItemBean> items = new ArrayList<>();

    @Override
    protected void fetchData(int pageIndex) {
        // Clearing first means each call, for any pageIndex, yields exactly the fourteen items
        // below instead of appending to the previous load. Without it, a refresh would duplicate
        // every section.
        items.clear();
        //模拟的tab
        SwipeBean swipeBean = new SwipeBean();
        // Type 1 marks the swipe carousel. Its three pictures go in the list attached to this
        // single item, not in separate rows.
        swipeBean.setItemType(1);
        List<ViewPagerSwipeBean> viewPagerSwipeBeans = new ArrayList<>();
        ViewPagerSwipeBean swipeBean1 = new ViewPagerSwipeBean("http://pic1.huashichang.com/2015/0318/21/55097beed7a86_240_280.jpg");
        ViewPagerSwipeBean swipeBean2 = new ViewPagerSwipeBean("http://pic1.huashichang.com/2015/0403/22/551e9fd0b9099_240_140.jpg");
        ViewPagerSwipeBean swipeBean3 = new ViewPagerSwipeBean("http://pic1.huashichang.com/2015/0405/12/5520c083d878c_240_140.jpg");
        viewPagerSwipeBeans.add(swipeBean1);
        viewPagerSwipeBeans.add(swipeBean2);
        viewPagerSwipeBeans.add(swipeBean3);
        swipeBean.setList(viewPagerSwipeBeans);
        items.add(swipeBean);

        //模拟直播
        MoreBean moreBean = new MoreBean(1, "直播", "更多 >");
        // Each section header is a MoreBean with type 0. The first constructor argument differs
        // per section (1, 2, 3), while the trailing label is the same for all three.
        moreBean.setItemType(0);
        items.add(moreBean);
        LiveBean liveBean = new LiveBean();
        // Type 2 is a single row holding all six LiveDetailsBean entries, which are added in the
        // order they are built below.
        liveBean.setItemType(2);
        List<LiveDetailsBean> liveDetailsBeans = new ArrayList<>();
        LiveDetailsBean liveDetailsBean = new LiveDetailsBean("http://pic1.huashichang.com/2015/0405/01/55201e0a0702a_240_140.jpg",
                0, "阿甲直播", "龙珠最强直播大神，狙击无与伦比", 12);
        LiveDetailsBean liveDetailsBean1 = new LiveDetailsBean("http://pic1.huashichang.com/2015/0702/00/55941522413b9_240_140.jpg",
                0, "念旧直播", "手势对2", 64);
        LiveDetailsBean liveDetailsBean2 = new LiveDetailsBean("http://pic1.huashichang.com/2015/0226/15/54eecdfdefe88_240_280.jpg",
                0, "安可直播", "手势对3", 53);
        LiveDetailsBean liveDetailsBean3 = new LiveDetailsBean("http://pic1.huashichang.com/2015/0402/23/551d5c2bbcb01_240_140.jpg",
                0, "18直播", "手势对4", 97);
        LiveDetailsBean liveDetailsBean4 = new LiveDetailsBean("http://pic1.huashichang.com/2015/0405/15/5520e271653b4_240_140.jpg",
                0, "阿乙直播", "手势对5", 68);
        LiveDetailsBean liveDetailsBean5 = new LiveDetailsBean("http://pic1.huashichang.com/2015/0822/23/55d89bdb39d34_240_140.jpg",
                0, "阿丙直播", "手势对6", 97);
        liveDetailsBeans.add(liveDetailsBean);
        liveDetailsBeans.add(liveDetailsBean1);
        liveDetailsBeans.add(liveDetailsBean2);
        liveDetailsBeans.add(liveDetailsBean3);
        liveDetailsBeans.add(liveDetailsBean4);
        liveDetailsBeans.add(liveDetailsBean5);
        liveBean.setList(liveDetailsBeans);
        items.add(liveBean);

        //模拟文章
        MoreBean articles = new MoreBean(2, "文章", "更多 >");
        articles.setItemType(0);
        items.add(articles);
        ArticleBean articleBean = new ArticleBean("胖子阿丁", "2018-10-17",
                "这几张图好看不");
        // The two articles use different types: 3 for the one with three picture URLs and 4 for
        // the one with a single URL. The layout choice is therefore fixed here and not derived
        // from the URL count.
        articleBean.setItemType(3);
        List<String> articlepics = new ArrayList<>();
        articlepics.add("http://pic1.huashichang.com/2015/0327/12/5514deee3fddc_240_280.jpg");
        articlepics.add("http://pic1.huashichang.com/2015/0411/22/55292eeb264f4_240_140.jpg");
        articlepics.add("http://pic1.huashichang.com/2015/0615/23/557ef411a9c16_240_140.jpg");
        articleBean.setUrls(articlepics);
        items.add(articleBean);

        ArticleBean articleBean1 = new ArticleBean("中国出版社", "2018-10-17",
                "紫金山湖人大战勇士队，詹皇40分10助攻12篮板，杜兰特35分20助攻15篮板，仙人打架，其他人靠边站");
        articleBean1.setItemType(4);
        List<String> articlepics1 = new ArrayList<>();
        articlepics1.add("http://pic1.huashichang.com/2015/0804/01/55bfa1119bf70_240_140.jpg");
        articleBean1.setUrls(articlepics1);
        items.add(articleBean1);

        ADBean adBean = new ADBean("玫瑰（学名：Rosa rugosa Thunb.）：原产地中国。属蔷薇目，蔷薇科落叶灌木，枝杆多针刺，奇数羽状复叶，小叶5-9片，椭圆形，有边刺。花瓣倒卵形，重瓣至半重瓣，花有紫红色、白色，果期8-9月，扁球形。枝条较为柔弱软垂且多密刺，每年花期只有一次，因此较少用于育种，近来其主要被重视的特性为抗病性与耐寒性",
                "http://pic1.huashichang.com/2014/1210/16/548807eaa20bf_240_280.jpg");
        // The ad row, type 5, sits directly after the articles and before the diary header. It
        // carries one long text and one picture URL.
        adBean.setItemType(5);
        items.add(adBean);

        //模拟日记
        MoreBean diary = new MoreBean(3, "花记", "更多 >");
        diary.setItemType(0);
        items.add(diary);
        Diary diary1 = new Diary();
        // Every diary uses type 6. They differ only in user, text and the number of PictureInfo
        // entries they carry, which in list order is one, none, two, three, four and five.
        diary1.setItemType(6);
        User user = new User();
        user.setAvatar("http://pic1.huashichang.com/2015/0403/00/551d6ce3a1915_240_140.jpg");
        user.setNickname("谁啊");
        diary1.setUser(user);
        List<PictureInfo> pictureInfos = new ArrayList<>();
        PictureInfo pictureInfo = new PictureInfo();
        // Only this picture sets width and height (300 by 450). The others set only a medium URL,
        // so their size and small URL stay at whatever a new PictureInfo holds.
        pictureInfo.setWidth(300);
        pictureInfo.setHeight(450);
        pictureInfo.setMediumUrl("http://pic1.huashichang.com/2015/0403/00/551d6ce3a1915_240_140.jpg");
        pictureInfo.setSmallUrl("http://pic1.huashichang.com/2015/0403/00/551d6ce3a1915_240_140.jpg");
        pictureInfos.add(pictureInfo);
        diary1.setPictureInfos(pictureInfos);
        diary1.setContents("简介");
        items.add(diary1);

        Diary diary7 = new Diary();
        diary7.setItemType(6);
        User user7 = new User();
        user7.setAvatar("http://pic1.huashichang.com/2015/0403/00/551d6ce3a1915_240_140.jpg");
        user7.setNickname("我啊");
        // There is no setPictureInfos call, so this diary's picture list is whatever a new Diary
        // holds by default.
        diary7.setUser(user7);
        diary7.setContents("我的简介");
        items.add(diary7);

        Diary diary2 = new Diary();
        diary2.setItemType(6);
        User user2 = new User();
        user2.setAvatar("http://pic1.huashichang.com/2015/0403/00/551d6ce3a1915_240_140.jpg");
        user2.setNickname("他啊");
        diary2.setUser(user2);
        List<PictureInfo> pictureInfos2 = new ArrayList<>();
        PictureInfo pictureInfo2 = new PictureInfo();
        pictureInfo2.setMediumUrl("http://pic1.huashichang.com/2015/0404/15/551f8e4ea3afe_240_140.jpg");
        pictureInfos2.add(pictureInfo2);
        PictureInfo pictureInfo3 = new PictureInfo();
        pictureInfo3.setMediumUrl("http://pic1.huashichang.com/2015/0411/11/5528999c5f988_240_140.jpg");
        pictureInfos2.add(pictureInfo3);
        diary2.setPictureInfos(pictureInfos2);
        diary2.setContents("这个有2个图片哦");
        items.add(diary2);

        Diary diary3 = new Diary();
        diary3.setItemType(6);
        User user3 = new User();
        user3.setAvatar("http://pic1.huashichang.com/2015/0404/15/551f8e4ea3afe_240_140.jpg");
        user3.setNickname("他啊");
        diary3.setUser(user3);
        List<PictureInfo> pictureInfos3 = new ArrayList<>();
        PictureInfo pictureInfo4 = new PictureInfo();
        pictureInfo4.setMediumUrl("http://pic1.huashichang.com/2014/1210/16/548807ded1209_190_auto.jpg");
        pictureInfos3.add(pictureInfo4);
        PictureInfo pictureInfo5 = new PictureInfo();
        pictureInfo5.setMediumUrl("http://pic1.huashichang.com/2014/1210/16/548807e05e821_190_auto.jpg");
        pictureInfos3.add(pictureInfo5);
        PictureInfo pictureInfo6 = new PictureInfo();
        pictureInfo6.setMediumUrl("http://pic1.huashichang.com/2015/0702/00/55941522413b9_240_140.jpg");
        pictureInfos3.add(pictureInfo6);
        diary3.setPictureInfos(pictureInfos3);
        diary3.setContents("这个有3个图片哦");
        items.add(diary3);

        Diary diary4 = new Diary();
        diary4.setItemType(6);
        User user4 = new User();
        user4.setAvatar("http://pic1.huashichang.com/2014/1206/19/5482ed6e07f8a_190_auto.jpg");
        user4.setNickname("你啊");
        diary4.setUser(user4);
        List<PictureInfo> pictureInfos4 = new ArrayList<>();
        PictureInfo pictureInfo7 = new PictureInfo();
        pictureInfo7.setMediumUrl("http://pic1.huashichang.com/2014/1206/19/5482ed6e07f8a_190_auto.jpg");
        pictureInfos4.add(pictureInfo7);
        PictureInfo pictureInfo8 = new PictureInfo();
        pictureInfo8.setMediumUrl("http://pic1.huashichang.com/2014/1210/15/5487f0f04fd46_190_auto.jpg");
        pictureInfos4.add(pictureInfo8);
        PictureInfo pictureInfo9 = new PictureInfo();
        pictureInfo9.setMediumUrl("http://pic1.huashichang.com/2014/1210/15/5487f62db5ee9_190_auto.jpg");
        pictureInfos4.add(pictureInfo9);
        PictureInfo pictureInfo10 = new PictureInfo();
        pictureInfo10.setMediumUrl("http://pic1.huashichang.com/2014/1210/15/5487f62f05b50_190_auto.jpg");
        pictureInfos4.add(pictureInfo10);
        diary4.setPictureInfos(pictureInfos4);
        diary4.setContents("这个有4个图片");
        items.add(diary4);

        Diary diary5 = new Diary();
        diary5.setItemType(6);
        User user5 = new User();
        user5.setAvatar("http://pic1.huashichang.com/2014/1210/15/5487f62f05b50_190_auto.jpg");
        user5.setNickname("我们啊");
        diary5.setUser(user5);
        List<PictureInfo> pictureInfos5 = new ArrayList<>();
        PictureInfo pictureInfo15 = new PictureInfo();
        pictureInfo15.setMediumUrl("http://pic1.huashichang.com/2014/1206/19/5482ed6e07f8a_190_auto.jpg");
        pictureInfos5.add(pictureInfo15);
        PictureInfo pictureInfo11 = new PictureInfo();
        pictureInfo11.setMediumUrl("http://pic1.huashichang.com/2014/1210/15/5487f0f04fd46_190_auto.jpg");
        pictureInfos5.add(pictureInfo11);
        PictureInfo pictureInfo12 = new PictureInfo();
        pictureInfo12.setMediumUrl("http://pic1.huashichang.com/2014/1210/15/5487f62db5ee9_190_auto.jpg");
        pictureInfos5.add(pictureInfo12);
        PictureInfo pictureInfo13 = new PictureInfo();
        pictureInfo13.setMediumUrl("http://pic1.huashichang.com/2014/1210/15/5487f62f05b50_190_auto.jpg");
        pictureInfos5.add(pictureInfo13);
        PictureInfo pictureInfo14 = new PictureInfo();
        pictureInfo14.setMediumUrl("http://pic1.huashichang.com/2014/1210/15/5487f62eac466_190_auto.jpg");
        pictureInfos5.add(pictureInfo14);
        diary5.setPictureInfos(pictureInfos5);
        diary5.setContents("这个有4个图片");
        items.add(diary5);

        // Passes pageIndex back unchanged, together with the literal 1 and the fourteen items in
        // the order they were added above.
        onLoadSuccess(pageIndex, 1, items);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page name comes from a string resource. It is set after super.onCreate, when the
        // fragment is attached and getString can resolve it.
        setPageName(getString(R.string.recommend_hot));
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<MultiItemBean> list) {
        // Sets the list background to white, then wraps the list passed in by the caller in a
        // RecommendHotAdapter, which receives the item types assigned in fetchData.
        setListBackgroundColor(Color.WHITE);
        return new RecommendHotAdapter(getContext(), list);
    }

    @Override
    public void search(String key) {

    }
}
