/*
 * Holds the process-wide HTTP clients, Retrofit instances and service implementations as public
 * static fields, built once in the static initializer when the class is first initialized. Three
 * Retrofit instances are built, one per base URL from BusinessConstants. IP check and IP location
 * each get their own service, and every other service is created from the flower server.
 * resetRetrofit later rebuilds only the flower server and its services, leaving the IP ones
 * untouched.
 */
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
     * Initialized before the static block runs, since static field initializers and static blocks
     * execute in textual order; the block then turns on connection-failure retry for it.
     */
    public static final OkHttpClient defaultClient = RobuHttp.okHttpClient();
    /**
     * Blank final, so it must be assigned exactly once, which the static block does; no Retrofit
     * built in this class uses it.
     */
    public static final OkHttpClient clientWithNoRetry;

    /**
     * Not final, because resetRetrofit replaces it and the services built from it; code that
     * cached an earlier reference keeps using the old instance.
     */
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
        defaultClient.setRetryOnConnectionFailure(true);

        clientWithNoRetry = RobuHttp.okHttpClient();
        clientWithNoRetry.setRetryOnConnectionFailure(false);

        // Endpoint paths declared in the services carry no leading slash, and each base URL gets a
        // trailing "/" to separate them.
        flowerServer = RobuHttp.retrofit(BusinessConstants.FLOWER_BASE_URL + "/", defaultClient).build();

        ipCheckServer = RobuHttp.retrofit(BusinessConstants.IP_CHECK_URL + "/", defaultClient).build();

        // Each service is created only after its Retrofit is built; create requires an interface
        // type and returns a generated implementation of it.
        ipLocServer = RobuHttp.retrofit(BusinessConstants.IP_LOC_URL + "/", defaultClient).build();
        ipLocService = ipLocServer.create(IPLocService.class);

        ipCheckService = ipCheckServer.create(IPCheckService.class);

        // From here on every service is bound to the flower server.
        flowerService = flowerServer.create(FlowerService.class);

        appService = flowerServer.create(AppService.class);

        imageService = flowerServer.create(ImageService.class);

        feedbackService = flowerServer.create(FeedbackService.class);

        shopService = flowerServer.create(ShopService.class);

        userService = flowerServer.create(UserService.class);

        collectService = flowerServer.create(CollectionService.class);

        galleryService = flowerServer.create(GalleryService.class);

        articleService = flowerServer.create(ArticleService.class);

        commentService = flowerServer.create(CommentService.class);

        reportService = flowerServer.create(ReportService.class);

        questionService = flowerServer.create(QuestionService.class);

        messageService = flowerServer.create(MessageService.class);

        uploadService = flowerServer.create(UploadService.class);

        searchService = flowerServer.create(SearchService.class);

        addressService = flowerServer.create(AddressService.class);

        adService = flowerServer.create(ADService.class);

        diariesService = flowerServer.create(DiariesService.class);

        specialColumnService = flowerServer.create(SpecialColumnService.class);

        homePageService = flowerServer.create(HomePageService.class);

        scenicService = flowerServer.create(ScenicService.class);

        userRankService = flowerServer.create(UserRankService.class);

        plantService = flowerServer.create(PlantService.class);

        nearbyService = flowerServer.create(NearbyService.class);

        wikiService = flowerServer.create(WikiService.class);
    }

    /**
     * 重新创建服务器的Retrofit及其服务。
     */
    public static void resetRetrofit() {

        // Reads BusinessConstants.FLOWER_BASE_URL again and reuses defaultClient, so the retry
        // setting carries over; ipCheckServer, ipLocServer and their services are not rebuilt.
        flowerServer = RobuHttp.retrofit(BusinessConstants.FLOWER_BASE_URL + "/", defaultClient).build();

        // Every flower-based service from the static block is recreated here. A service interface
        // added there must be added here too, or it stays bound to the old flower server.
        flowerService = flowerServer.create(FlowerService.class);

        appService = flowerServer.create(AppService.class);

        imageService = flowerServer.create(ImageService.class);

        diariesService = flowerServer.create(DiariesService.class);

        feedbackService = flowerServer.create(FeedbackService.class);

        shopService = flowerServer.create(ShopService.class);

        userService = flowerServer.create(UserService.class);

        collectService = flowerServer.create(CollectionService.class);

        galleryService = flowerServer.create(GalleryService.class);

        articleService = flowerServer.create(ArticleService.class);

        commentService = flowerServer.create(CommentService.class);

        reportService = flowerServer.create(ReportService.class);

        questionService = flowerServer.create(QuestionService.class);

        messageService = flowerServer.create(MessageService.class);

        uploadService = flowerServer.create(UploadService.class);

        searchService = flowerServer.create(SearchService.class);

        addressService = flowerServer.create(AddressService.class);

        adService = flowerServer.create(ADService.class);

        specialColumnService = flowerServer.create(SpecialColumnService.class);

        homePageService = flowerServer.create(HomePageService.class);

        scenicService = flowerServer.create(ScenicService.class);

        userRankService = flowerServer.create(UserRankService.class);

        plantService = flowerServer.create(PlantService.class);

        nearbyService = flowerServer.create(NearbyService.class);

        wikiService = flowerServer.create(WikiService.class);
    }


}
