/*
 * Binds slogan list rows whose layout depends on each item's picture count, and can group them
 * under a type header. For each row getView reads the title, the content, up to three picture URLs
 * and picNum, and picks one of four layouts. It then decides header visibility by comparing the
 * row's slogan type with the row above. The static isShowHeader flag, shared by every instance,
 * turns the headers off entirely when false.
 */
package cn.tallatra.tgb.dev.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.adapter.WhawkScrollAdapter;
import cn.tallatra.tgb.util.ImageUtil;
import cn.tallatra.tgb.util.NumberUtil;
import cn.tallatra.tgb.util.ScreenUtils;
import cn.tallatra.tgb.util.StringUtil;

import java.util.Map;

public class IndexSlogansAdapter extends WhawkScrollAdapter {

    /**
     * Static and public, so it is set from outside the adapter and applies to all instances; when
     * false, no row shows a header.
     */
    public static boolean isShowHeader;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.ad_index_slogans, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_header = (TextView) convertView.findViewById(R.id.tv_header);
            viewHolder.iv_pic1 = (ImageView) convertView.findViewById(R.id.iv_pic1);
            viewHolder.iv_pic2 = (ImageView) convertView.findViewById(R.id.iv_pic2);
            viewHolder.iv_pic3 = (ImageView) convertView.findViewById(R.id.iv_pic3);
            viewHolder.iv_pic4 = (ImageView) convertView.findViewById(R.id.iv_pic4);
            viewHolder.ll_images = (LinearLayout) convertView.findViewById(R.id.ll_images);
            viewHolder.v_line = convertView.findViewById(R.id.v_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> map = datas.get(position);
        String title = StringUtil.toString(map.get("title"));
        String content = StringUtil.toString(map.get("content"));
        String pic1 = StringUtil.toString(map.get("pic1"));
        String pic2 = StringUtil.toString(map.get("pic2"));
        String pic3 = StringUtil.toString(map.get("pic3"));
        // picNum is read as a double and truncated to int, so 2.0 selects the two-picture layout;
        // a value outside 0 to 3 matches no branch, and the views keep the visibility they last
        // had.
        int picNum = (int) StringUtil.toDouble(map.get("picNum"));
        // Text only: the image strip and the single thumbnail are hidden and the divider line is
        // shown.
        if (0 == picNum) {
            viewHolder.ll_images.setVisibility(View.GONE);
            viewHolder.tv_content.setVisibility(View.VISIBLE);
            viewHolder.iv_pic1.setVisibility(View.GONE);
            viewHolder.v_line.setVisibility(View.VISIBLE);
        } else if (1 == picNum) {
            viewHolder.ll_images.setVisibility(View.GONE);
            viewHolder.tv_content.setVisibility(View.VISIBLE);
            viewHolder.iv_pic1.setVisibility(View.VISIBLE);
            viewHolder.v_line.setVisibility(View.VISIBLE);

            // Each square's side is a third of the screen width minus 100; for a width of 1080, w
            // = (1080 - 100) / 3 = 326 with integer division.
            int w = (ScreenUtils.getScreenWidth(ctx) - 100) / 3;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
            viewHolder.iv_pic1.setLayoutParams(params);
            ImageUtil.simpleLoadImage(ctx, pic1, viewHolder.iv_pic1, ImageUtil.ImageType.ImageTypeSmall);
        } else if (2 == picNum) {
            viewHolder.iv_pic1.setVisibility(View.GONE);
            viewHolder.ll_images.setVisibility(View.VISIBLE);
            viewHolder.tv_content.setVisibility(View.GONE);

            int w = (ScreenUtils.getScreenWidth(ctx) - 100) / 3;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
            // The first two cells carry a 10 dp right margin as a gap; the last cell uses the
            // margin-free params.
            LinearLayout.LayoutParams paramsmarr = new LinearLayout.LayoutParams(w, w);
            paramsmarr.rightMargin = NumberUtil.dip2px(ctx, 10);

            viewHolder.iv_pic2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.iv_pic3.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.iv_pic4.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.iv_pic2.setLayoutParams(paramsmarr);
            viewHolder.iv_pic3.setLayoutParams(paramsmarr);
            viewHolder.iv_pic4.setLayoutParams(params);

            ImageUtil.simpleLoadImage(ctx, pic1, viewHolder.iv_pic2, ImageUtil.ImageType.ImageTypeSmall);
            ImageUtil.simpleLoadImage(ctx, pic2, viewHolder.iv_pic3, ImageUtil.ImageType.ImageTypeSmall);
            viewHolder.iv_pic4.setVisibility(View.INVISIBLE);
            viewHolder.v_line.setVisibility(View.GONE);
        } else if (3 == picNum) {
            viewHolder.iv_pic1.setVisibility(View.GONE);
            viewHolder.tv_content.setVisibility(View.GONE);
            viewHolder.ll_images.setVisibility(View.VISIBLE);

            int w = (ScreenUtils.getScreenWidth(ctx) - 100) / 3;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
            LinearLayout.LayoutParams paramsmarr = new LinearLayout.LayoutParams(w, w);
            paramsmarr.rightMargin = NumberUtil.dip2px(ctx, 10);

            viewHolder.iv_pic2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.iv_pic3.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.iv_pic4.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.iv_pic2.setLayoutParams(paramsmarr);
            viewHolder.iv_pic3.setLayoutParams(paramsmarr);
            viewHolder.iv_pic4.setLayoutParams(params);

            viewHolder.iv_pic4.setVisibility(View.VISIBLE);
            ImageUtil.simpleLoadImage(ctx, pic1, viewHolder.iv_pic2, ImageUtil.ImageType.ImageTypeSmall);
            ImageUtil.simpleLoadImage(ctx, pic2, viewHolder.iv_pic3, ImageUtil.ImageType.ImageTypeSmall);
            ImageUtil.simpleLoadImage(ctx, pic3, viewHolder.iv_pic4, ImageUtil.ImageType.ImageTypeSmall);
            viewHolder.v_line.setVisibility(View.GONE);
        }

        String currentSloganTypename = StringUtil.toString(datas.get(position).get("sloganTypeName"));
        double currentsloganTypeId = StringUtil.toDouble(datas.get(position).get("sloganTypeId"));
        // 显示header的条件：首位固定显示，其余项的类型名和类型id与上一项相同时隐藏，否则显示
        viewHolder.tv_header.setVisibility(View.VISIBLE);
        // When the flag is off, the else branch hides every header, position 0 included,
        // overriding the VISIBLE reset just above.
        if (isShowHeader) {
            if (position > 0) {
                // Example: rows typed (news, 1), (news, 1), (news, 2) show headers on rows 0 and 2
                // only.
                if (currentSloganTypename.equals(StringUtil.toString(datas.get(position - 1).get("sloganTypeName"))) && currentsloganTypeId == StringUtil.toDouble(datas.get(position - 1).get("sloganTypeId"))) {
                    viewHolder.tv_header.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_header.setVisibility(View.VISIBLE);
                }
            }
        } else
            viewHolder.tv_header.setVisibility(View.GONE);
        // The header text is the type name and is set whatever the visibility.
        viewHolder.tv_header.setText(currentSloganTypename);

        // Title and content are always bound; the content is set even in the strip layouts where
        // its view is GONE.
        viewHolder.tv_title.setText(title);
        viewHolder.tv_content.setText(content);

        return convertView;
    }

    static class ViewHolder {
        TextView tv_header;
        TextView tv_title;
        ImageView iv_pic1, iv_pic2, iv_pic3, iv_pic4;
        LinearLayout ll_images;
        TextView tv_content;
        View v_line;
    }

}
