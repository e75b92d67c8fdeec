package zenvavik.service;

import com.squareup.okhttp.OkHttpClient;

import zenvavik.network.BusinessConstants;

import retrofit.Retrofit;

import dorrenex.http.RobuHttp;

/**
 * 网络库的服务类。
 */
public class Services {

    /**
     * Shared by every Retrofit built here, including the ipinfo and AMap ones.
     */
    public static final OkHttpClient defaultClient = RobuHttp.okHttpClient();
    /**
     * A static final with no initializer, so Java requires the static block to assign it exactly
     * once.
     */
    public static final OkHttpClient clientWithNoRetry;

    public static Retrofit flowerServer;
    public static Retrofit ipLocServer;
    public static Retrofit ipCheckServer;
    public static IPCheckService ipCheckService;
    public static IPLocService ipLocService;
    public static FlowerService flowerService;
    public static AppService appService;
    public static ImageService imageService;
    public static FeedbackService feedbackService;
    public static ShopService shopService;
    public static UserService userService;
    public static CollectionService collectService;
    public static GalleryService galleryService;
    public static ArticleService articleService;
    public static CommentService commentService;
    public static ReportService reportService;
    public static QuestionService questionService;
    public static MessageService messageService;
    public static UploadService uploadService;
    public static SearchService searchService;
    public static AddressService addressService;
    public static ADService adService;
    public static DiariesService diariesService;
    public static SpecialColumnService specialColumnService;
    public static HomePageService homePageService;
    public static ScenicService scenicService;
    public static UserRankService userRankService;
    public static PlantService plantService;
    public static NearbyService nearbyService;
    public static WikiService wikiService;

    public static final int CONNECT_TIMEOUT = 3;
    public static final int READ_TIMEOUT = 10;

    static {
        // defaultClient and clientWithNoRetry are separate instances from RobuHttp. They are given
        // true and false here respectively.
        defaultClient.U(true);

        clientWithNoRetry = RobuHttp.okHttpClient();
        clientWithNoRetry.U(false);

        // The trailing slash matters. Service paths are relative, and without it the last segment
        // of the base URL would be replaced when they resolve.
        flowerServer = RobuHttp.retrofit(BusinessConstants.FLOWER_BASE_URL + "/", defaultClient).f();

        ipCheckServer = RobuHttp.retrofit("https://ipinfo.io/", defaultClient).f();

        // The v3 segment keeps its trailing slash so IPLocService paths resolve beneath it.
        ipLocServer = RobuHttp.retrofit("https://restapi.amap.com/v3/", defaultClient).f();
        ipLocService = ipLocServer.g(IPLocService.class);

        ipCheckService = ipCheckServer.g(IPCheckService.class);

        // Every service below must come after flowerServer is assigned, or the call on a null
        // field throws NullPointerException.
        flowerService = flowerServer.g(FlowerService.class);

        appService = flowerServer.g(AppService.class);

        imageService = flowerServer.g(ImageService.class);

        feedbackService = flowerServer.g(FeedbackService.class);

        shopService = flowerServer.g(ShopService.class);

        userService = flowerServer.g(UserService.class);

        collectService = flowerServer.g(CollectionService.class);

        galleryService = flowerServer.g(GalleryService.class);

        articleService = flowerServer.g(ArticleService.class);

        commentService = flowerServer.g(CommentService.class);

        reportService = flowerServer.g(ReportService.class);

        questionService = flowerServer.g(QuestionService.class);

        messageService = flowerServer.g(MessageService.class);

        uploadService = flowerServer.g(UploadService.class);

        searchService = flowerServer.g(SearchService.class);

        addressService = flowerServer.g(AddressService.class);

        adService = flowerServer.g(ADService.class);

        diariesService = flowerServer.g(DiariesService.class);

        specialColumnService = flowerServer.g(SpecialColumnService.class);

        homePageService = flowerServer.g(HomePageService.class);

        scenicService = flowerServer.g(ScenicService.class);

        userRankService = flowerServer.g(UserRankService.class);

        plantService = flowerServer.g(PlantService.class);

        nearbyService = flowerServer.g(NearbyService.class);

        wikiService = flowerServer.g(WikiService.class);
    }

    /**
     * 重新创建服务器的Retrofit及其服务。
     */
    public static void resetRetrofit() {

        // Only the flower server is rebuilt. ipLocServer, ipCheckServer and their services keep
        // their static-block instances, and defaultClient is reused. References copied from these
        // fields before a reset still point at the old services. Any service added to the static
        // block must also be added here, or it stays bound to the old flowerServer.
        flowerServer = RobuHttp.retrofit(BusinessConstants.FLOWER_BASE_URL + "/", defaultClient).f();

        flowerService = flowerServer.g(FlowerService.class);

        appService = flowerServer.g(AppService.class);

        imageService = flowerServer.g(ImageService.class);

        diariesService = flowerServer.g(DiariesService.class);

        feedbackService = flowerServer.g(FeedbackService.class);

        shopService = flowerServer.g(ShopService.class);

        userService = flowerServer.g(UserService.class);

        collectService = flowerServer.g(CollectionService.class);

        galleryService = flowerServer.g(GalleryService.class);

        articleService = flowerServer.g(ArticleService.class);

        commentService = flowerServer.g(CommentService.class);

        reportService = flowerServer.g(ReportService.class);

        questionService = flowerServer.g(QuestionService.class);

        messageService = flowerServer.g(MessageService.class);

        uploadService = flowerServer.g(UploadService.class);

        searchService = flowerServer.g(SearchService.class);

        addressService = flowerServer.g(AddressService.class);

        adService = flowerServer.g(ADService.class);

        specialColumnService = flowerServer.g(SpecialColumnService.class);

        homePageService = flowerServer.g(HomePageService.class);

        scenicService = flowerServer.g(ScenicService.class);

        userRankService = flowerServer.g(UserRankService.class);

        plantService = flowerServer.g(PlantService.class);

        nearbyService = flowerServer.g(NearbyService.class);

        wikiService = flowerServer.g(WikiService.class);
    }


}
