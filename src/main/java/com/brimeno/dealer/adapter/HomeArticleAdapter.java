/*
 * Feeds the home-page article list, where each HomeArticle is drawn as one of three layouts chosen
 * by its type string: a full-width banner, a text ad or an image ad. All three share one inflated
 * row, and getView shows or hides its banner, title and picture blocks to match the type. Banner
 * and picture heights are worked out from the screen width on every bind. The title, author, time
 * and icon are filled for every row, whatever its type.
 */
package com.brimeno.dealer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brimeno.dealer.R;
import com.brimeno.dealer.bean.HomeArticle;
import com.brimeno.dealer.utils.SystemUtil;
import com.brimeno.dealer.utils.ViewHolder;

import java.math.BigDecimal;
import java.util.List;

/**
 * Function:首页广告适配器
 */
public class HomeArticleAdapter extends BaseAdapter {

    private Context context;
    /**
     * Set through setData, which does not notify, so the caller refreshes the list after changing
     * it; getCount fails until it is set.
     */
    private List<HomeArticle> data;

    public HomeArticleAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<HomeArticle> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_article, null);
        }
        ImageView imgIcon = ViewHolder.get(convertView, R.id.img_icon);
        RelativeLayout rlPicture = ViewHolder.get(convertView, R.id.rl_picture);
        RelativeLayout rlBanner = ViewHolder.get(convertView, R.id.rl_banner);
        RelativeLayout rlTitle = ViewHolder.get(convertView, R.id.rl_title);
        ImageView imgPicture = ViewHolder.get(convertView, R.id.img_picture);
        ImageView imgBanner = ViewHolder.get(convertView, R.id.img_banner);
        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_title);
        TextView tvSource = ViewHolder.get(convertView, R.id.tv_source);
        TextView tvContent = ViewHolder.get(convertView, R.id.tv_content);
        TextView tvTime = ViewHolder.get(convertView, R.id.tv_time);

        // Banner is 345:138 and picture ad is 345:194, scaled to screen width
        int screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // The heights are computed in BigDecimal and rounded half-up to three decimals; for a
        // 1080-pixel-wide screen the banner is 1080*138/345 = 432.000 and the picture ad is
        // 1080*194/345 = 607.304.
        final float bannerH = new BigDecimal(screenWidth).multiply(new BigDecimal(138)).divide(new BigDecimal(345), 3, BigDecimal.ROUND_HALF_UP).floatValue();
        final float adH = new BigDecimal(screenWidth).multiply(new BigDecimal(194)).divide(new BigDecimal(345), 3, BigDecimal.ROUND_HALF_UP).floatValue();

        // The int casts drop the fraction, so the 607.304 height becomes 607 pixels, while the
        // width stays the full screen width.
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                screenWidth,
                (int) bannerH);
        RelativeLayout.LayoutParams pictureParams = new RelativeLayout.LayoutParams(
                screenWidth,
                (int) adH);
        imgPicture.setLayoutParams(pictureParams);
        imgBanner.setLayoutParams(bannerParams);

        // Switching on a null type throws a NullPointerException, and a type other than the three
        // cases leaves the block visibilities as the reused view last had them.
        switch (data.get(position).getType()) {
            case "BANNER":
                rlBanner.setVisibility(View.VISIBLE);
                rlTitle.setVisibility(View.GONE);
                rlPicture.setVisibility(View.GONE);
                tvContent.setVisibility(View.GONE);
                if (!SystemUtil.isNull(data.get(position).getImgUrl())) {
                    Glide.with(context).load(data.get(position).getImgUrl()).into(imgBanner);
                }


                break;
            // A text ad shows the title block and the content text but no picture.
            case "TEXTAD":
                rlTitle.setVisibility(View.VISIBLE);
                rlBanner.setVisibility(View.GONE);
                rlPicture.setVisibility(View.GONE);
                tvContent.setVisibility(View.VISIBLE);
                break;
            case "IMAGEAD":
                rlTitle.setVisibility(View.VISIBLE);
                rlBanner.setVisibility(View.GONE);
                rlPicture.setVisibility(View.VISIBLE);
                tvContent.setVisibility(View.GONE);

                if (!SystemUtil.isNull(data.get(position).getImgUrl())) {
                    Glide.with(context).load(data.get(position).getImgUrl()).into(imgPicture);
                }
                break;
        }


        // The icon is loaded for every type whenever its URL is present.
        if (!SystemUtil.isNull(data.get(position).getIconUrl())) {
            Glide.with(context).load(data.get(position).getIconUrl()).into(imgIcon);
        }


        // The title goes into both text views; the type switch above decides which of them the
        // user actually sees.
        tvContent.setText(data.get(position).getTitle());
        tvTitle.setText(data.get(position).getTitle());

        tvSource.setText(data.get(position).getAuthor());
        tvTime.setText(data.get(position).getShowTime());
        return convertView;
    }
}
