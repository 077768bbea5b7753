/*
 * Pages through a list of template ids in a ViewPager, one ImageView per page. Bitmaps arrive
 * later through updateData and are cached next to the page views, both keyed by template id. A
 * page either gets its bitmap drawn straight into its live view or is rebuilt through
 * notifyDataSetChanged. Tapping a page compresses its cached bitmap to JPEG and opens it in a
 * big-image dialog.
 */
package com.jalsalia.hhcws.share.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.share.activity.ShareShowBigImageDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

public class PrivewImgAdapter extends PagerAdapter{

    private Context context;
    private ArrayList<Integer> dataList;
    private TreeMap<Integer,Bitmap> bitmapTreeMap;  //保存同种类型的模板
    private TreeMap<Integer,ImageView> imageViewTreeMap; //保存对应的视图变量，以便更新当前data的图片内容

    public void onDestroy(){
    }

    public PrivewImgAdapter(Context context, ArrayList<Integer> list){
        this.context = context;
        dataList = list;
        bitmapTreeMap = new TreeMap<>(); //初始化tree map，避免每次调用updateData进行put操作导致空指针异常
        imageViewTreeMap = new TreeMap<>();
    }

    @Override
    public int getCount() {
        if(dataList != null){
            return dataList.size();
        }
        else{
            return 0;
        }
    }

    /**
     * Both maps are looked up by template id in instantiateItem, so pos must be a template id, not
     * a page index.
     */
    public void updateData(int pos,Bitmap bitmap){

        if(bitmapTreeMap != null){
            bitmapTreeMap.put(pos,bitmap);
        }

        // The page is redrawn in place only when a view is registered for this id and the bitmap
        // is non-null. Otherwise every page is rebuilt, and instantiateItem picks the cached
        // bitmap up.
        if(bitmapTreeMap == null || bitmapTreeMap.get(pos) == null || imageViewTreeMap == null || imageViewTreeMap.get(pos) == null || bitmap == null)
        {
            notifyDataSetChanged();
        }
        else{
            ImageView imageView = imageViewTreeMap.get(pos);
            if(imageView != null){
                GlideUtils.loadShareImage(context,bitmap,imageView);
            }
            imageViewTreeMap.put(pos,imageView);
        }
    }

    //获取对应索引的模板ID
    public int getSelectTempId(int pos){
        // Returns -1 when the list is null or empty, or when pos is past its end.
        if(dataList != null && dataList.size() > 0 && dataList.size() > pos){
            return dataList.get(pos);
        }
        return -1;
    }

    //返回模板类型在viewpage中的索引
    public int getPos(int id){
        if(dataList == null || dataList.size() <= 0){
            return -1;
        }

        // This is a linear search that returns the first match, so duplicate ids resolve to the
        // earliest page: for [7, 3, 7] and id 7 it returns 0.
        int index = 0;
        Iterator iterator = dataList.iterator();
        while (iterator.hasNext()){
            Integer value = (Integer)iterator.next();
            if(id == value){
               return index;
            }
            index ++;
        }
        return -1;
    }

    /**
     * 设置数据，这里需要在主线程中运行
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        Bitmap bitmap = null;
        // The bitmap is looked up by the page's template id. A page built before its bitmap is
        // delivered starts empty and is filled later by updateData.
        if(dataList.get(position) != null && bitmapTreeMap.size() > 0){
            bitmap = bitmapTreeMap.get(dataList.get(position));
            GlideUtils.loadShareImage(context,bitmap,imageView);
        }

        if(imageViewTreeMap != null){
            // The view is registered so updateData can draw into it directly. A recreated page
            // replaces the earlier view stored for the same id.
            imageViewTreeMap.put(dataList.get(position),imageView);
        }

        imageView.setOnClickListener((View v) -> {
            Bitmap shareBitmap = null;
            // The bitmap is read at click time rather than captured at creation, so one delivered
            // after the page was built is still shown.
            if(dataList.get(position) != null && bitmapTreeMap.size() > 0){
                shareBitmap = bitmapTreeMap.get(dataList.get(position));
            }
            if(shareBitmap != null){
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                byte[] shareImgContent = out.toByteArray();
                ShareShowBigImageDialog dialog = new ShareShowBigImageDialog(context,shareImgContent);
                dialog.show();
            }
        });

        container.addView(imageView);

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 告诉adapter的item位置变化
     * @param object
     * @return
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and re-instantiate every page on
        // notifyDataSetChanged, which is how updateData's fallback refreshes a page.
        return POSITION_NONE;
    }
}
