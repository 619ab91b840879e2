/*
 * Lets the user pick photos from the device's media store, grouped under date headers, and pass
 * them on. Each onResume runs an ImageScanner query behind a progress dialog. Every row becomes a
 * GridItem keyed by the day it was added, the items are sorted with YMComparator and numbered into
 * sections, and a StickyGridAdapter shows them. The next and preview buttons both copy the
 * adapter's checked items into the static newList, which PhotoGralleyActivity and
 * ReleasePhotoActivity read directly. Images produced through ImageTools results are appended to
 * the current grid.
 */
package welnevio.asj.com.familygalleryfeatures.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valrarix.demo.baseutils.util.ImageTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TimeZone;

import welnevio.asj.com.familygalleryfeatures.R;
import welnevio.asj.com.familygalleryfeatures.adapter.StickyGridAdapter;
import welnevio.asj.com.familygalleryfeatures.app.GridItem;
import welnevio.asj.com.familygalleryfeatures.app.ImageScanner;
import welnevio.asj.com.familygalleryfeatures.app.YMComparator;

public class InsertNewPhotoActivity extends BaseGalleryActivity {

    private List<GridItem> mGirdList;
    private GridView mGridView;
    ImageTools mImageTools;
    private ImageScanner mScanner;
    private StickyGridAdapter adapter;
    private ProgressDialog mProgressDialog;
    public static List<GridItem> newList;
    /**
     * Maps a day string to its section number. It is never cleared, so a rescan on a later resume
     * gives a day the same number it had before.
     */
    private Map<String,Integer> sectionMap=new HashMap<String,Integer>();
    /**
     * Static, so numbering continues across scans and across instances of this activity. If one
     * instance used 1 to 3, the next instance's first new day gets 4.
     */
    private static int section=1;

    private ImageButton insert_photo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploadimage);
        mScanner=new ImageScanner(this);
        mImageTools=new ImageTools(this);
        initView();
        mGirdList=new ArrayList<GridItem>();
        newList=new ArrayList<GridItem>();

    }

    private void initView() {
        mGridView = (GridView) findViewById(R.id.asset_grid);
        TextView textview=(TextView) findViewById(R.id.cancel_check_all);
        textview.setVisibility(View.VISIBLE);
        textview.setBackgroundColor(Color.parseColor("#00000000"));
        textview.setText("下一步");
        textview.setOnClickListener(new View.OnClickListener() {  //下一步点击事件
            @Override
            public void onClick(View view) {
                newList.clear();
                newList.addAll(adapter.getCheckList());
                if(newList.size()>0){    //当集合里面长度大于0时
                    // When launched with a ReleasePhoto extra, the activity returns result code
                    // 322 with an empty intent instead of opening a new ReleasePhotoActivity. The
                    // selection travels only in newList.
                    if(getIntent().hasExtra("ReleasePhoto")){   //从发布页面进入时返回结果
                         Intent  intent=new Intent();
                        setResult(322,intent);
                        finish();
                    }else{
                        startActivity(new Intent(InsertNewPhotoActivity.this, ReleasePhotoActivity.class));
                        finish();
                    }

                }else{
                    Toast.makeText(getApplicationContext(),"请选择要发布的照片",Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.Preview).setOnClickListener(new View.OnClickListener() {     //查看图片点击事件
            @Override
            public void onClick(View view) {
                    // Preview leaves this activity open, so coming back triggers onResume and a
                    // full rescan that builds a new adapter.
                    newList.clear();
                    newList.addAll(adapter.getCheckList());
                if(newList.size()>0) {    //当集合里面长度大于0时
                    startActivity(new Intent(InsertNewPhotoActivity.this, PhotoGralleyActivity.class));
                }else{
                    Toast.makeText(getApplicationContext(),"请选择要预览的照片",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts from an empty list and repeats the whole media scan.
        mGirdList=new ArrayList<GridItem>();
        chengeListAdapter();
    }

    /**
     * ListView,GridView等降Adapter对应的数据设置为从手机中读取的数据
     */
    private void chengeListAdapter() {
        mScanner.scanImages(new ImageScanner.ScanCompleteCallBack() {
            {
                // This instance initializer runs when the callback object is created. The dialog
                // is therefore shown before scanImages is even called, and it is dismissed at the
                // start of scanComplete.
                mProgressDialog= ProgressDialog.show(InsertNewPhotoActivity.this,null,"正在加载...");
            }

            @Override
            public void scanComplete(Cursor cursor) {
                mProgressDialog.dismiss();
                mGirdList.clear();
                while(cursor.moveToNext()){
                    String path=cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    // DATE_ADDED is in seconds since the epoch, which is the unit paserTimeToYM
                    // expects.
                    long times=cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                    //根据要显示的数据创建GridItem对象
                    GridItem mGridItem=new GridItem(path,paserTimeToYM(times));
                    //把这么对象添加到集合中
                    mGirdList.add(mGridItem);
                }
                cursor.close();
                //对数据进行排序
                Collections.sort(mGirdList,new YMComparator());
                ListIterator<GridItem>it=mGirdList.listIterator();
                while(it.hasNext()){
                    GridItem item=it.next();
                    // Example: with sorted days A, A, B and section at 1, the items get sections
                    // 1, 1, 2, and section ends at 3.
                    String yearMonth=item.getTime();
                    //如果集合中不包含当前的年月，就存入到集合中
                    //section表示节的标记，如果年月相同的话，节的标记也相同
                    if(!sectionMap.containsKey(yearMonth)){
                        item.setSection(section);
                        sectionMap.put(yearMonth, section);
                        section++;
                    }else{
                        item.setSection(sectionMap.get(yearMonth));
                    }
                }
                // A new adapter replaces any earlier one on each completed scan, and both click
                // handlers read from this latest one.
                adapter=new StickyGridAdapter(InsertNewPhotoActivity.this, mGirdList, mGridView);
                mGridView.setAdapter(adapter);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mImageTools.onActivityResult(requestCode, resultCode, data, new ImageTools.OnBitmapCreateListener() {
            @Override
            public void onBitmapCreate(Bitmap bitmap, String path) {
                // The new item borrows the last item's date key, or today's when mGirdList is empty.
                GridItem mGridItem=new GridItem(path,mGirdList.isEmpty()?paserTimeToYM(System.currentTimeMillis()/1000):mGirdList.get(mGirdList.size()-1).getTime());
                mGirdList.add(mGridItem);
                // A recreated activity has no adapter until its scan completes.
                if(adapter!=null)
                    adapter.setList(mGirdList);
            }
        });
    }

    public static String paserTimeToYM(long timedate){
        // Sets the process-wide default time zone and the user.timezone property on every call, so
        // all later default-zone date handling in the app also uses Asia/Shanghai.
        System.setProperty("user.timezone", "Asia/Shanghai");
        TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
        TimeZone.setDefault(tz);
        // The pattern keeps the day, so items group by calendar day. An argument of 0 gives
        // 1970年01月01日, since the epoch falls at 08:00 that day in Shanghai.
        SimpleDateFormat format=new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(new Date(timedate*1000));
    }
}
