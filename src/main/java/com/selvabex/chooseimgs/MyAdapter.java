/*
 * Binds image file names from one directory to grid cells and lets the user toggle whether each is
 * selected. The full path (directory, "/", name) is the selection key in a static list that every
 * instance shares, so choices survive rebinding and a change of folder. oldCount, set through
 * setItemClick, counts images chosen earlier, and each toggle reports the list size plus oldCount
 * to the ItemClick listener. setItemClick must be called before the first click, because the click
 * handler calls the listener without checking it.
 */
package com.selvabex.chooseimgs;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.selvabex.hepin.R;

import java.util.LinkedList;
import java.util.List;

public class MyAdapter extends CommonAdapter<String> {
    /**
     * 用户选择的图片，存储为图片的完整路径
     */
    public static List<String> mSelectedImage = new LinkedList<String>();

    /**
     * 文件夹路径
     */
    private String mDirPath;

    private ItemClick itemClick;
    /**
     * Images chosen before this screen; both the cap check and the reported total add it to the
     * list size.
     */
    private int oldCount;

    public void setItemClick(ItemClick itemClick, int oldCount) {
        this.itemClick = itemClick;
        this.oldCount = oldCount;
    }

    public interface ItemClick {
        void itemChange(int count);
    }


    public MyAdapter(Context context, List<String> mDatas, int itemLayoutId,
                     String dirPath) {
        super(context, mDatas, itemLayoutId);
        this.mDirPath = dirPath;
    }

    @Override
    public void convert(final ViewHolder helper, final String item) {
        // 设置no_pic
        helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
        // 设置no_selected
        helper.setImageResource(R.id.id_item_select,
                R.drawable.picture_unselected);
        // 设置图片
        helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);

        final ImageView mImageView = helper.getView(R.id.id_item_image);
        final ImageView mSelect = helper.getView(R.id.id_item_select);

        // Clears a dark tint left behind by a previously bound item.
        mImageView.setColorFilter(null);
        // 设置ImageView的点击事件
        mImageView.setOnClickListener(new View.OnClickListener() {
            // 选择，则将图片变暗，反之则反之
            @Override
            public void onClick(View v) {
                // 已经选择过该图片
                if (mSelectedImage.contains(mDirPath + "/" + item)) {
                    mSelectedImage.remove(mDirPath + "/" + item);
                    mSelect.setImageResource(R.drawable.picture_unselected);
                    mImageView.setColorFilter(null);
                } else
                // 未选择该图片
                {
                    // Cap example: with oldCount 3 and 5 selected here, 5+3 is 8, which is not
                    // over 8, so a sixth is added for a total of 9. The next click gives 6+3=9 and
                    // returns without notifying the listener.
                    if (mSelectedImage.size() + oldCount > 8) {
                        return;
                    }
                    mSelectedImage.add(mDirPath + "/" + item);
                    mSelect.setImageResource(R.drawable.pictures_selected);
                    mImageView.setColorFilter(Color.parseColor("#77000000"));
                }
                // The reported count includes oldCount, so 2 selected here with oldCount 3 reports
                // 5.
                itemClick.itemChange(mSelectedImage.size() + oldCount);
            }
        });

        /**
         * 已经选择过的图片，显示出选择过的效果
         */
        if (mSelectedImage.contains(mDirPath + "/" + item)) {
            mSelect.setImageResource(R.drawable.pictures_selected);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        }
    }
}
