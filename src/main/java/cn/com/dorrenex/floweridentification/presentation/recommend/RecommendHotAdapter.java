/*
 * Shows the hot recommendations list, where each bean reports one of seven type codes. getItemType
 * returns the bean's own code, getLayoutId maps that code to a row layout, and bindItem dispatches
 * to a bind method that casts the bean to the matching class. A bean's code and its class must
 * therefore agree, or the cast fails. The nested live and article-image lists get a new layout
 * manager and adapter on every bind, and most taps only show a toast.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.adapter.ArticleImagesAdapter;
import cn.com.dorrenex.floweridentification.presentation.adapter.LiveListAdapter;
import cn.com.dorrenex.floweridentification.presentation.showphoto.ShowPhotosAnimActivity;
import cn.com.dorrenex.floweridentification.utils.GlideRoundTransform;
import cn.com.dorrenex.floweridentification.utils.ScreenUtil;
import cn.com.dorrenex.floweridentification.widget.CircleImageView;
import cn.com.dorrenex.floweridentification.widget.PhotosWidget;
import cn.com.dorrenex.floweridentification.widget.RoundRectImageView;
import cn.com.dorrenex.floweridentification.widget.ViewPagerSwipeLayout;
import cn.com.dorrenex.floweridentification.widget.deform.ImageViewInfo;
import cn.com.dorrenex.floweridentification.widget.deform.PhotoUtil;
import cn.com.dorrenex.floweridentification.widget.deform.PictureBean;
import cn.com.dorrenex.floweridentification.widget.deform.PictureBeanUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.ADBean;
import zenvavik.bean.ArticleBean;
import zenvavik.bean.Diary;
import zenvavik.bean.LiveBean;
import zenvavik.bean.MoreBean;
import zenvavik.bean.MultiItemBean;
import zenvavik.bean.SwipeBean;
import zenvavik.bean.nest.User;

import ptr.ptrview.recyclerview.MultiItemAdapter;
import ptr.ptrview.recyclerview.ViewHolder;

public class RecommendHotAdapter extends MultiItemAdapter<MultiItemBean> {

    /*1、标题+更多按钮*/
    private static final int TYPE_MORE = 0;
    /*2、滚动栏*/
    private static final int TYPE_SWIPE = 1;
    /*3、直播*/
    private static final int TYPE_LIVE = 2;
    /*4、文章，多个图片*/
    private static final int TYPE_ARTICLE_IMAGES = 3;
    /*5、文章，单个图片*/
    private static final int TYPE_ARTICLE = 4;
    /*6、广告*/
    private static final int TYPE_AD = 5;
    /*7、花记*/
    private static final int TYPE_DIARY = 6;


    /**
     * context and items are held by MultiItemAdapter and read by position in the methods below.
     */
    public RecommendHotAdapter(Context context, List<MultiItemBean> items) {
        super(context, items);
    }

    @Override
    protected int getItemType(int position) {
        // The code comes straight from the bean; a value outside 0 to 6 has no case in bindItem
        // and gets layout id 0.
        MultiItemBean item = items.get(position);
        return item.getItemType();
    }

    @Override
    protected void bindItem(ViewHolder viewHolder, int position, MultiItemBean item, List<Object> payloads) {
        // The type is read again from items at this position; an unknown code falls through the
        // switch and leaves the row unbound.
        MultiItemBean data = items.get(position);
        switch (data.getItemType()) {
            case TYPE_MORE:
                bindMore(viewHolder, data);
                break;
            case TYPE_SWIPE:
                bindSwipe(viewHolder, data);
                break;
            case TYPE_LIVE:
                bindLive(viewHolder, data);
                break;
            case TYPE_ARTICLE_IMAGES:
                bindArticleImages(viewHolder, data);
                break;
            case TYPE_ARTICLE:
                bindArticle(viewHolder, data);
                break;
            case TYPE_AD:
                bindAd(viewHolder, data);
                break;
            case TYPE_DIARY:
                bindDiary(viewHolder, data);
                break;
        }
    }

    private void bindMore(ViewHolder holder, MultiItemBean data) {
        MoreBean moreBean = (MoreBean) data;
        // Held as final so the listener sees this bean's id: ids 1, 2 and 3 each show a different
        // toast, and any other id does nothing.
        final int id = moreBean.getId();

        holder.setText(R.id.tv_more_title, moreBean.getTitle());
        holder.setText(R.id.tv_more_desc, moreBean.getMore());
        holder.setOnClickListener(R.id.tv_more_desc, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (id) {
                    case 1:
                        //live
                        Toast.makeText(context, "直播", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(context, "文章", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(context, "花记", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

    }

    private void bindSwipe(ViewHolder holder, MultiItemBean data) {
        SwipeBean swipeBean = (SwipeBean) data;
        ViewPagerSwipeLayout swipeLayout = holder.findView(R.id.vp_swipe_hot);

        ViewGroup.LayoutParams layoutParams = swipeLayout.getLayoutParams();
        // The banner spans the full screen width at a height of width * 73 / 345 in integer math;
        // a 1080px screen gives 78840 / 345 = 228px.
        layoutParams.width = ScreenUtil.getScreenRect().width();
        layoutParams.height = layoutParams.width * 73 / 345;
        swipeLayout.setLayoutParams(layoutParams);

        swipeLayout.setData(swipeBean.getList());
        swipeLayout.setOnItemClickListener(new ViewPagerSwipeLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The list is read at tap time, so the position must still fall inside swipeBean's
                // list.
                String url = swipeBean.getList().get(position).getUrl();
                onImageClick(url);
            }
        });
    }

    private void bindLive(ViewHolder holder, MultiItemBean data) {
        LiveBean liveBean = (LiveBean) data;
        RecyclerView recyclerView = holder.findView(R.id.rv_live);
        // Three live entries per row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        // A new adapter on each bind replaces whatever the reused row showed before.
        LiveListAdapter adapter = new LiveListAdapter(liveBean.getList());
        recyclerView.setAdapter(adapter);

    }

    private void bindArticleImages(ViewHolder holder, MultiItemBean data) {
        final ArticleBean articleBean = (ArticleBean) data;
        RecyclerView recyclerView = holder.findView(R.id.rv_article);

        // Horizontal, so the article images scroll sideways within the row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        //水平布局
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        ArticleImagesAdapter adapter = new ArticleImagesAdapter(articleBean.getUrls());
        recyclerView.setAdapter(adapter);

        holder.setText(R.id.tv_article_desc, articleBean.getDesc());
        holder.setText(R.id.tv_article_author, articleBean.getName());
        holder.setText(R.id.tv_article_time, articleBean.getTime());

        holder.setRootOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, articleBean.getName(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void bindArticle(ViewHolder holder, MultiItemBean data) {
        final ArticleBean articleBean = (ArticleBean) data;
        holder.setText(R.id.tv_article_desc, articleBean.getDesc());
        holder.setText(R.id.tv_article_author, articleBean.getName());
        holder.setText(R.id.tv_article_time, articleBean.getTime());

        ImageView imageView = holder.findView(R.id.iv_article);

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The thumbnail is a third of the screen width less 42dp, and its height is width * 80 /
        // 111; 999px left after the margin gives 333px wide and 26640 / 111 = 240px tall.
        layoutParams.width = ScreenUtil.getScreenWidthMinusDp(holder.getContext(), 42) / 3;
        layoutParams.height = layoutParams.width * 80 / 111;
        imageView.setLayoutParams(layoutParams);

        // Only the first URL is loaded, so the list must not be empty; corners are rounded by
        // GlideRoundTransform with the value 5.
        Glide.with(holder.getContext())
                .load(articleBean.getUrls().get(0))
                .apply(RequestOptions.bitmapTransform(new GlideRoundTransform(holder.getContext(), 5)))
                .into(imageView);

        // A tap on the image is handled apart from the root tap below and uses the same first URL.
        holder.setOnClickListener(R.id.iv_article, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = articleBean.getUrls().get(0);
                onImageClick(url);
            }
        });

        // Taps elsewhere on the row show the author's name.
        holder.setRootOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, articleBean.getName(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void onImageClick(String url) {
        Toast.makeText(context, "图片", Toast.LENGTH_SHORT).show();
    }

    private void bindAd(ViewHolder holder, MultiItemBean data) {
        final ADBean adBean = (ADBean) data;
        holder.setText(R.id.tv_ad_desc, adBean.getDesc());
        RoundRectImageView imageView = holder.findView(R.id.iv_ad);
        // Turns off the shadow on this rounded image before the picture loads.
        imageView.setShowShadow(false);
        Glide.with(holder.getContext()).load(
                adBean.getImageUrl())
                .apply(RequestOptions.bitmapTransform(new GlideRoundTransform(holder.getContext(), 5)))
                .into(imageView);
        holder.setRootOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "广告的点击事件", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void bindDiary(ViewHolder holder, MultiItemBean data) {
        final Diary diary = (Diary) data;
        CircleImageView imageView = holder.findView(R.id.civ_diary_avatar);

        final User user = diary.getUser();
        // The user must be non-null, because its avatar and nickname are read here and again in
        // the root listener.
        Glide.with(context).load(user.getAvatar()).into(imageView);
        holder.setText(R.id.etv_diary_user_name, user.getNickname());
        holder.setText(R.id.etv_diary_content, diary.getContents());
        holder.setText(R.id.tv_diary_time, "时间");
        holder.setText(R.id.diary_commentCountTextView, 1 + "" + holder.getAdapterPosition());
        holder.setText(R.id.diary_voteCountTextView, 2 + "" + holder.getAdapterPosition());

        PhotosWidget pw = holder.findView(R.id.pw_diary);
        // With no pictures the grid is hidden, so a reused row shows no old photos; otherwise its
        // capacity is set to the picture count before the infos are passed in.
        if (null == diary.getPictureInfos() || diary.getPictureInfos().size() == 0) {
            pw.setVisibility(View.GONE);
        } else {
            int count = diary.getPictureInfos().size();
            pw.setVisibility(View.VISIBLE);
            pw.setImagesCapacity(count);
            pw.setImageInfo(diary.getPictureInfos());
            pw.setPhotoClickListener(new PhotosWidget.OnPhotoClickListener() {
                @Override
                public void onPhotoClick(ViewGroup photos, View view, int position) {
                    // Every child of the grid must be an ImageView. Their on-screen info is paired
                    // by index with the diary's picture infos, and the viewer opens at the tapped
                    // index position.
                    List<ImageViewInfo> imgList = new ArrayList<>();
                    for (int idx = 0; idx < photos.getChildCount(); idx++) {
                        View childAt = photos.getChildAt(idx);
                        imgList.add(PhotoUtil.fromImageView((ImageView) childAt));
                    }
                    ArrayList<PictureBean> pictureBeanList = PictureBeanUtil.createWithInfoList(diary.getPictureInfos()
                            , imgList);
                    // Opens the photo viewer from the grid's own context, starting at the tapped
                    // position.
                    ShowPhotosAnimActivity.launchWithTarget(photos.getContext(), pictureBeanList, position, -1, -1L);
                }
            });
        }
        // A row tap shows the nickname of the user captured at bind time.
        holder.setRootOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, user.getNickname(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected int getLayoutId(int viewType) {
        // Each type code has its own layout; TYPE_ARTICLE and TYPE_ARTICLE_IMAGES use different
        // layouts even though both bind an ArticleBean.
        if (viewType == TYPE_MORE) {
            return R.layout.item_hot_more;
        } else if (viewType == TYPE_SWIPE) {
            return R.layout.item_hot_swipe;
        } else if (viewType == TYPE_LIVE) {
            return R.layout.item_hot_live;
        } else if (viewType == TYPE_ARTICLE_IMAGES) {
            return R.layout.item_hot_article_images;
        } else if (viewType == TYPE_ARTICLE) {
            return R.layout.item_hot_article_image;
        } else if (viewType == TYPE_AD) {
            return R.layout.item_hot_ad;
        } else if (viewType == TYPE_DIARY) {
            return R.layout.item_hot_diary;
        }
        // Any code without a matching layout gets 0.
        return 0;
    }

}
