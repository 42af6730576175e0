/*
 * Binds the comment header row. It shows the comment label followed by the bound item's comment
 * count, and counts above 9999 are shortened to units of ten thousand.
 */
package com.cyvaza.live.flowers.dynamic.holder.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.live.flowers.dynamic.bean.DynamicDataBean;
import com.cyvaza.live.flowers.dynamic.fragment.dynamic.DynamicDetailFragment;

import java.text.DecimalFormat;

public class DetailCommentTitleViewHolder extends MageViewHolderForFragment<DynamicDetailFragment,
        DynamicDataBean>
{

    public static int LAYOUT_ID = R.layout.item_dynamic_detail_comment_title;

    public DetailCommentTitleViewHolder(@NonNull Fragment activity, @NonNull View itemView)
    {
        super(activity, itemView);
    }

    private TextView tvCommentTitle;;


    /**
     * Counts up to 9999 print as they are. From 10000 up, parserCount's one-decimal quotient gets
     * the 万 suffix, so 12345 becomes "1.2万".
     */
    private String parserNum(int num){
        StringBuilder stringBuilder=new StringBuilder();
        if(num>9999){
            stringBuilder.append(parserCount(num));
            stringBuilder.append("万");
        }else {
            stringBuilder.append(num);
        }
        return stringBuilder.toString();
    }

    @Override
    public void findViews()
    {
        tvCommentTitle = findViewById(R.id.tv_comment_title);
    }

    @Override
    public void loadData()
    {
        // A zero or negative count prints as 0.
        if (getData().commentCount <= 0)
        {
            tvCommentTitle.setText(getFragment().getString2(R.string.text_dynamic_comment) + " 0");
        }
        else
        {

            tvCommentTitle.setText(getFragment().getString2(R.string.text_dynamic_comment) + " " + parserNum(getData().commentCount));
        }
    }

    public String parserCount(int num)
    {

        // Divides by 10000 as a float and keeps one decimal, so 10000 gives "1.0" and 15000 gives
        // "1.5".
        String result = new DecimalFormat("0.0").format(num / 10000f);
        return result;
    }
}
