/*
 * Lays out the photos or videos of a dynamic post as rounded, center-cropped tiles sized from the
 * screen width. setImages clears the old tiles and picks a shape from the count: one item is sized
 * by its orientation, two or four go two per row, five go three then two, seven or eight go three,
 * three and then the rest, and other counts use rows of three. Every tile comes from
 * createImageView, which loads its path with Glide and sets a click that plays a video or opens a
 * preview of the whole list. The host activity is looked up each time, and loading or launching is
 * skipped when it is missing or finishing.
 */
package com.cyvaza.live.flowers.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import syvelio.framework.view.image.RoundedImageView;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.dynamic.bean.DynamicFSMediaBean;

import app.core.log.Logger2;

import app.util.DensityUtils;
import app.util.DeviceUtil;
import app.util.StringUtils;
import app.util.ActivityUtils;

import com.bumptech.glide.Glide;

import app.batch.factory.CmdJump;

import app.ui.listener.ClickListener;

import java.util.ArrayList;
import java.util.List;

public class DynamicImageListView extends LinearLayout {
    //用来控制列表中图片宽高
    private int itemWidth;

    public DynamicImageListView(Context context) {
        super(context);
        // With horizontal orientation the single tile is added directly to this layout, while
        // every other shape adds one vertical root layout that holds its rows.
        setOrientation(HORIZONTAL);
        //计算出用作设置图片宽高的一个值
        computeItemWidth(context);
    }

    public DynamicImageListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        computeItemWidth(context);
    }

    public DynamicImageListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        computeItemWidth(context);
    }

    /**
     * 根据屏幕宽度计算出小图片的宽度，用作构建列表的数据
     */
    private void computeItemWidth(Context context) {
        //图片的总宽度
        int maxItemImageWidth = DeviceUtil.getScreenWidth(context) - DensityUtils.dp2px(context, 42.0F);
        //每行三张小图片的宽度
        itemWidth = maxItemImageWidth / 3;

        // For example, if the screen is 1080 px and 42dp converts to 126 px, the remaining 954 px
        // gives tiles of 318 px; integer division drops the remainder, so 955 px also gives 318.
        Logger2.log("LLL", "smallItemWidth=" + itemWidth);
    }


    /***
     * 两列图片的样式布局
     * @param imgList 图片列表
     */
    private void layoutTwoColumns(List<DynamicFSMediaBean> imgList, boolean haveVideo) {
        //创建线性布局 作为根布局 竖向布局LinearLayout.VERTICAL
        LinearLayout rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        //横向布局的行数，每行两张
        int rowCount = imgList.size() / 2;

        // rowCount is the count halved; setImages sends only two or four items here, giving one or
        // two full rows.
        for (int i = 0; i < rowCount; i++) {
            // Rows wrap their content and each row, the last included, gets a 5dp bottom margin,
            // while the three-per-row shapes put a 5dp top margin on all rows but the first.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            //设置每个根布局底部边间距为5dp
            params.bottomMargin = DensityUtils.dp2px(getContext(), 5.0F);

            LinearLayout childLayout = new LinearLayout(getContext());
            //设置每一行是水平的类型LinearLayout.HORIZONTAL
            childLayout.setOrientation(LinearLayout.HORIZONTAL);
            childLayout.setLayoutParams(params);
            //添加图片视图
            for (int j = 0; j < 2; j++) {
                // Row-major index: row 1, column 0 reads item 2.
                DynamicFSMediaBean mediaBean = imgList.get(i * 2 + j);

                RoundedImageView rivImage = createImageView(imgList, mediaBean, haveVideo);
                //添加对应的image视图
                LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                //除了第一张之外，左侧都有5dp的间距
                if (j == 1) {
                    // Only the second tile gets the 5dp gap, so a row takes two item widths plus
                    // 5dp.
                    viewParams.leftMargin = DensityUtils.dp2px(getContext(), 5.0F);
                }
                rivImage.setLayoutParams(viewParams);
                childLayout.addView(rivImage);
            }
            rootLayout.addView(childLayout);
        }
        addView(rootLayout);
    }


    /***
     * 每行三张图片的样式布局
     * @param imgList 图片列表
     */
    private void layoutThreeColumns(List<DynamicFSMediaBean> imgList, boolean haveVideo) {
        //创建线性布局 作为根布局 竖向布局LinearLayout.VERTICAL
        LinearLayout rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        //横向布局的行数，每行三张
        int rowCount = imgList.size() / 3;

        // rowCount is the count divided by three, so 6 items give 2 rows and 9 give 3; each row is
        // fixed at itemWidth tall to match its square tiles.
        for (int i = 0; i < rowCount; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemWidth);
            //从第二行开始，顶部间距为5dp
            if (i != 0) {
                params.topMargin = DensityUtils.dp2px(getContext(), 5.0F);
            }

            LinearLayout childLayout = new LinearLayout(getContext());
            //设置每一行是水平的类型LinearLayout.HORIZONTAL
            childLayout.setOrientation(LinearLayout.HORIZONTAL);
            childLayout.setLayoutParams(params);
            //添加图片视图
            for (int j = 0; j < 3; j++) {
                // Row-major index: row 2, column 1 reads item 7.
                DynamicFSMediaBean mediaBean = imgList.get(i * 3 + j);

                RoundedImageView rivImage = createImageView(imgList, mediaBean, haveVideo);
                //添加对应的image视图
                LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                //除了第一张之外，左侧都有5dp的间距
                if (j != 0 && j != 3 && j != 6) {
                    // j only runs 0 to 2 here, so the second and third tiles get the gap; a full
                    // row takes at most the screen width minus 42dp for tiles plus 10dp of gaps.
                    viewParams.leftMargin = DensityUtils.dp2px(getContext(), 5.0F);
                }
                rivImage.setLayoutParams(viewParams);
                childLayout.addView(rivImage);
            }
            rootLayout.addView(childLayout);
        }
        addView(rootLayout);
    }


    /***
     * 7张或者8张 图片混合构建
     * 前两行每行三张，第三行放剩下的一张或两张。
     */
    private void layoutSevenOrEight(List<DynamicFSMediaBean> imgList, boolean haveVideo) {
        //创建线性布局 作为根布局 竖向布局LinearLayout.VERTICAL
        LinearLayout rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        int childRowCount = 3;
        //固定构建三行
        for (int i = 0; i < 3; i++) {
            // Every row is itemWidth tall, and rows after the first get a 5dp top margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemWidth);
            if (i != 0) {
                params.topMargin = DensityUtils.dp2px(getContext(), 5.0F);
            }
            //第三行的图片数量：7张时一张，8张时两张
            if (i == 2) {
                // The third row holds one tile for 7 items and two for 8; for any other count it
                // keeps 3, but setImages calls this only for 7 or 8.
                if (imgList.size() == 7) {
                    childRowCount = 1;
                } else if (imgList.size() == 8) {
                    childRowCount = 2;
                }
            } else {
                childRowCount = 3;
            }

            LinearLayout childLayout = new LinearLayout(getContext());
            //设置每一行是水平的类型LinearLayout.HORIZONTAL
            childLayout.setOrientation(LinearLayout.HORIZONTAL);
            childLayout.setLayoutParams(params);
            //添加图片视图
            for (int j = 0; j < childRowCount; j++) {
                //计算出当前的索引值
                int imgIndex = i != 2 ? i * childRowCount + j : i * 3 + j;
                // The first two rows use i times 3 plus j, and the third row starts at 6, so with
                // 8 items the third row reads items 6 and 7.
                DynamicFSMediaBean mediaBean = imgList.get(imgIndex);
                RoundedImageView rivImage = createImageView(imgList, mediaBean, haveVideo);
                //添加对应的image视图
                LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                //除了第一张之外，左侧都有5dp的间距
                if (j != 0 && j != 3 && j != 6) {
                    // Only the first tile of each row has no 5dp gap.
                    viewParams.leftMargin = DensityUtils.dp2px(getContext(), 5.0F);
                }
                rivImage.setLayoutParams(viewParams);
                childLayout.addView(rivImage);
            }
            rootLayout.addView(childLayout);
        }
        addView(rootLayout);
    }

    /***
     * 五张图片的布局
     * 第一行三张，第二行两张
     *
     * @param imgList 图片列表
     */
    private void layoutFiveImages(List<DynamicFSMediaBean> imgList, boolean haveVideo) {
        //创建线性布局 作为根布局 竖向布局LinearLayout.VERTICAL
        LinearLayout rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        //构建两行，第一行三张，第二行两张
        int rowCount = 2;

        for (int i = 0; i < rowCount; i++) {
            //每一行的布局，宽度占满
            LinearLayout childLayout = new LinearLayout(getContext());
            childLayout.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemWidth);
            //从第二行开始，顶部间距为5dp
            if (i != 0) {
                params.topMargin = DensityUtils.dp2px(getContext(), 5.0F);
            }

            // The first row holds three tiles and the second two, for five in all.
            int innerCount = i == 0 ? 3 : 2;
            childLayout.setLayoutParams(params);

            //添加图片视图
            for (int j = 0; j < innerCount; j++) {
                //根据当前i和j的位置来计算图片的索引值
                int imgIndex = i == 0 ? j : i + j + 2;
                // The first row reads items 0 to 2; the second uses i plus j plus 2 with i equal
                // to 1, so its two tiles read items 3 and 4.
                DynamicFSMediaBean mediaBean = imgList.get(imgIndex);

                RoundedImageView rivImage = createImageView(imgList, mediaBean, haveVideo);
                //添加对应的image视图
                LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                //除了第一张之外，左侧都有5dp的间距
                if (j != 0 && j != 3) {
                    // j never reaches 3 here, so only the first tile in each row has no 5dp gap.
                    viewParams.leftMargin = DensityUtils.dp2px(getContext(), 5.0F);
                }
                rivImage.setLayoutParams(viewParams);
                childLayout.addView(rivImage);
            }
            rootLayout.addView(childLayout);
        }
        addView(rootLayout);
    }

    /**
     * 展示图片预览
     *
     * @param photoList 图片地址列表
     * @param index     选中的图片序号
     */
    private void showImagePreview(ArrayList<String> photoList, int index) {
        // The preview starts only while an activity is found and not finishing; otherwise the tap
        // does nothing.
        if (ActivityUtils.findActivity(DynamicImageListView.this) == null || ActivityUtils.isActivityFinishing(DynamicImageListView.this))
            return;
        CmdJump.createJumpFromCmd("ImagePreviewActivity")
                .putStringList("photoList", photoList)
                .putInt("selectedIndex", index)
                .launch(getContext());
    }

    /**
     * Static entry that forwards to the instance method; the tile click calls it with this view.
     */
    public static void showPreview(DynamicImageListView listView, ArrayList<String> photoList, int index) {
        listView.showImagePreview(photoList, index);
    }

    /**
     * 加载图片
     *
     * @param roundedImageView 显示图片的控件
     * @param imageUrl         图片地址
     */
    private void loadImage(RoundedImageView roundedImageView, String imageUrl) {
        // Glide is bound to the activity found from this view, so the same check keeps a load from
        // starting on a missing or finishing host.
        if (ActivityUtils.findActivity(DynamicImageListView.this) == null || ActivityUtils.isActivityFinishing(DynamicImageListView.this))
            return;
        Glide.with(ActivityUtils.findActivity(DynamicImageListView.this)).load(imageUrl).into(roundedImageView);
    }

    /**
     * 创建Image视图
     *
     * @param imgList           全部图片
     * @param media             当前图片对应的对象
     * @param publishVideoCover 是否是发布页的视频封面
     * @return 创建好的图片视图
     */
    private RoundedImageView createImageView(final List<DynamicFSMediaBean> imgList, final DynamicFSMediaBean media, final boolean publishVideoCover) {
        RoundedImageView rivImage = new RoundedImageView(getContext());

        //设置圆角的角度为5dp
        rivImage.setCornerRadius(DensityUtils.dp2px(getContext(), 5.0F));
        //设置图片填充方式，按比例缩放占满控件空间。可能会裁剪掉一部分区域。
        rivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        //没有图片地址时显示默认图
        if (StringUtils.isEmptyOrNull(media.getPath())) {
            // An empty or null path gets a default background and no Glide load, but the click
            // listener below is still attached.
            rivImage.setBackgroundResource(R.drawable.ic_common_default);
        } else {
            loadImage(rivImage, media.getPath());
        }

        // On the publish page every tile plays its path as a video; elsewhere a video item plays
        // and an image opens the preview.
        rivImage.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (publishVideoCover) {// 发布页的视频封面
                    // 视频发布
                    if (ActivityUtils.findActivity(DynamicImageListView.this) == null || ActivityUtils.isActivityFinishing(DynamicImageListView.this))
                        return;
                    CmdJump
                            .createJumpFromCmd("DynamicVideoPlayActivity")
                            .putString("path", media.getPath())
                            .launch(getContext());
                } else {
                    // 动态列表点击
                    if (media.isVideo()) {
                        if (ActivityUtils.findActivity(DynamicImageListView.this) == null || ActivityUtils.isActivityFinishing(DynamicImageListView.this))
                            return;
                        CmdJump
                                .createJumpFromCmd("DynamicVideoPlayActivity")
                                .putString("path", media.getPath())
                                .launch(getContext());
                    } else {
                        // The preview list is rebuilt from all items on each tap, in list order,
                        // with any video paths included.
                        ArrayList<String> temp = new ArrayList<>();
                        for (int i = 0; i < imgList.size(); i++) {
                            temp.add(imgList.get(i).getPath());
                        }
                        // The starting position comes from the bean's own index field, not from
                        // where the bean sits in imgList, so the preview opens at whatever that
                        // field holds.
                        showPreview(DynamicImageListView.this, temp, media.index);
                    }
                }
            }
        });
        return rivImage;
    }

    /**
     * 我们根据图片的数量来构建列表界面
     * 这里直接设置一个图片的实体List集合来构建
     * 方法定义为public方便外部调用
     *
     * @param imgList 图片的集合
     */
    public void setImages(final List<DynamicFSMediaBean> imgList, boolean publishVideoCover) {
        /*图片集合：
            数量为1时单独处理；为2 或者 4 则分为2列；为5时第一行3张第二行2张；为7 8时前两行各3张，第三行放剩余；其余按每行3张排列 */
        removeAllViews();

        // removeAllViews runs before these checks, so a call that returns early still leaves the
        // view empty instead of showing the previous post.
        if (getContext() == null) return;

        //图片集合为空或者图片集合的数量为0则不进行操作。
        if (imgList == null || imgList.size() <= 0 || (ActivityUtils.findActivity(DynamicImageListView.this) == null
                || ActivityUtils.isActivityFinishing(DynamicImageListView.this))) return;

        //当前图片视图只有一张，则特殊处理
        if (imgList.size() <= 1) {
            // One item is sized only by orientation and publishVideoCover; for example a 720 by
            // 1280 portrait item gets 180dp by 240dp in the feed and 124dp by 180dp on the publish
            // page.
            int onlyViewWidth;
            int onlyViewHeight;
            //竖向图片，高 > 宽
            if (imgList.get(0).getHeight() > imgList.get(0).getWidth()) {
                if (publishVideoCover) {
                    onlyViewWidth = DensityUtils.dp2px(getContext(), 124.0F);
                    onlyViewHeight = DensityUtils.dp2px(getContext(), 180.0F);
                } else {
                    onlyViewWidth = DensityUtils.dp2px(getContext(), 180.0F);
                    onlyViewHeight = DensityUtils.dp2px(getContext(), 240.0F);
                }

            }
            //横向图片，宽 > 高
            else if (imgList.get(0).getHeight() < imgList.get(0).getWidth()) {
                if (publishVideoCover) {
                    onlyViewWidth = DensityUtils.dp2px(getContext(), 180.0F);
                    onlyViewHeight = DensityUtils.dp2px(getContext(), 124.0F);
                } else {
                    onlyViewWidth = DensityUtils.dp2px(getContext(), 240.0F);
                    onlyViewHeight = DensityUtils.dp2px(getContext(), 180.0F);
                }

            } else {
                // Equal width and height, both zero included, land here and give a square tile.
                if (publishVideoCover) {
                    onlyViewWidth = DensityUtils.dp2px(getContext(), 124.0F);
                    onlyViewHeight = DensityUtils.dp2px(getContext(), 124.0F);
                } else {
                    onlyViewWidth = DensityUtils.dp2px(getContext(), 180.0F);
                    onlyViewHeight = DensityUtils.dp2px(getContext(), 180.0F);
                }

            }
            // The single tile uses fixed dp sizes instead of itemWidth, so it does not scale with
            // the screen width.
            RoundedImageView rivImage = createImageView(imgList, imgList.get(0), publishVideoCover);

            //添加对应的image视图
            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(onlyViewWidth, onlyViewHeight);
            //水平靠左
            viewParams.gravity = Gravity.LEFT;
            //左侧没有外间距
            viewParams.leftMargin = 0;
            // Left gravity and a zero left margin pin the tile to the start of the layout.
            rivImage.setLayoutParams(viewParams);
            addView(rivImage);
        } else if (imgList.size() == 2 || imgList.size() == 4) {
            //两列排版
            layoutTwoColumns(imgList, publishVideoCover);
        }
        // 五张图
        else if (imgList.size() < 6 && imgList.size() > 4) {
            //第一行三张，第二行两张
            layoutFiveImages(imgList, publishVideoCover);
        } else if (imgList.size() < 9 && imgList.size() > 6) {
            //七张或八张
            layoutSevenOrEight(imgList, publishVideoCover);
        }
        // 其余数量按每行三张排版
        else {
            // Reached with 3, 6 or 9 and more items; for example 6 gives two full rows of three.
            layoutThreeColumns(imgList, publishVideoCover);
        }
    }
}
