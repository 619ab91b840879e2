/*
 * Binds one person's gallery posts to timeline rows, without the name, avatar or delete controls
 * of the family timeline. Each bind parses the post's add time into month, day and a relative or
 * clock time. It then sets up an expandable message and a photo grid whose more-photo toggle
 * drives the grid adapter. Grid taps open the image viewer with full image URLs. Every listener is
 * created again on each bind and captures that bind's data.
 */
package welnevio.asj.com.familygalleryfeatures.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrarix.demo.baseutils.util.ScrollBanGridView;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import welnevio.asj.com.familygalleryfeatures.R;
import welnevio.asj.com.familygalleryfeatures.activity.ImageShowActivity;
import welnevio.asj.com.familygalleryfeatures.bean.FamilyGrallery;

public class PersonalGalleryAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<FamilyGrallery> list;


    public PersonalGalleryAdapter(List<FamilyGrallery> list, Context context){
        this.list = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // This always equals list.size(), and the list must not be null.
        return list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list is empty. On a non-empty list, a bad position throws.
        return list.size()>0 ? list.get(position): null;
    }

    @Override
    public long getItemId(int position) {
        return list.size()>0 ? position : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Views are looked up only on first inflation and cached in the tag; recycled rows reuse
        // them.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.personal_gallery_list_item, parent, false);

            viewHolder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
            viewHolder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
            viewHolder.gridView= (ScrollBanGridView) convertView.findViewById(R.id.photo_grid);
            viewHolder.message= (TextView) convertView.findViewById(R.id.message);
            viewHolder.tv_more= (TextView) convertView.findViewById(R.id.more);
            viewHolder.tv_more_photo= (TextView) convertView.findViewById(R.id.more_photo);
            viewHolder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_visibility_friends = (TextView) convertView.findViewById(R.id.tv_visibility_friends);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String strTime = "";
        // The add time must match "yyyy-MM-dd HH:mm:ss". On failure the catch empties the date and
        // time texts (a recycled row showed the previous entry's) and strTime stays "".
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Time.month is 0-based, like Date.getMonth, so the month comparison below matches.
            Time t = new Time();
            t.setToNow(); // 取得系统时间。
            int cyear = t.year;
            int cmonth = t.month;
            int cday = t.monthDay;
            int chour = t.hour;
            int cminute = t.minute;

            Date date = sdf.parse(list.get(position).getGallerycategory().getAddTime());
            SimpleDateFormat myFmt = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5");
            strTime = myFmt.format(date);

            // Pads hour and minute to two digits. For example, 7:03 becomes "07:03" and 18:30
            // stays "18:30".
            int minute = date.getMinutes();
            int hour = date.getHours();
            String time;
            if (minute < 10 && hour < 10) {
                time = "0" + hour + ":0" + minute;
            } else if (hour < 10) {
                time = "0" + hour + ":" + minute;
            } else if (minute < 10) {
                time = hour + ":0" + minute;
            } else {
                time = hour + ":" + minute;
            }
            // Applies only inside the current year and month. Same day and hour gives minutes
            // since posting: now 10:20 and posted 10:05 gives 15. Same day in an earlier hour
            // gives the hour difference: posted 8:59 gives 2. The day before in the same month
            // gives yesterday. On the 1st, the previous day's posts fall in another month and keep
            // the clock time.
            if ((date.getYear() + 1900) == cyear && (date.getMonth()) == cmonth) {
                if (date.getDate() == cday) {
                    if (hour == chour) {
                        time = cminute - minute + "分钟前";
                    } else {
                        time = chour - hour + "小时前";
                    }
                } else if (date.getDate() == (cday - 1)) {
                    time = "昨天";
                }
            }

            // Date months are 0-based, so 1 is added here; March shows 3.
            viewHolder.tv_month.setText(""+(date.getMonth()+1));
            viewHolder.tv_day.setText(""+(date.getDate()));
            viewHolder.tv_time.setText(time);

        }catch (Exception e){
            viewHolder.tv_month.setText("");
            viewHolder.tv_day.setText("");
            viewHolder.tv_time.setText("");
        }

        // These are reset on every bind, so a recycled row that was left expanded starts
        // collapsed.
        viewHolder.message.setMaxLines(3);
        viewHolder.tv_more.setText("展开");
        // toggles the line limit of the message text next to this button
        viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label text is the state. The parent must be a LinearLayout whose child 0 is
                // the message TextView, or the casts fail.
                if("展开".equals(((TextView)v).getText())){
                    ((TextView)v).setText("收起");
                    ((TextView)((LinearLayout)v.getParent()).getChildAt(0)).setMaxLines(100);
                }else{
                    ((TextView)v).setText("展开");
                    ((TextView)((LinearLayout)v.getParent()).getChildAt(0)).setMaxLines(3);
                }
            }
        });

        String mes = list.get(position).getGallerycategory().getName();
        // Null, empty or the literal "null" hides the message and its toggle. Otherwise the toggle
        // shows only for messages longer than 40 characters.
        if("null".equals(mes) || "".equals(mes) || mes == null){
            viewHolder.message.setVisibility(View.GONE);
            viewHolder.tv_more.setVisibility(View.GONE);
        }else{
            viewHolder.message.setText(mes);
            viewHolder.message.setVisibility(View.VISIBLE);
            if(mes.length() > 40){
                viewHolder.tv_more.setVisibility(View.VISIBLE);
            }else{
                viewHolder.tv_more.setVisibility(View.GONE);
            }
        }

        viewHolder.tv_more_photo.setText("展开");
        // The more-photo toggle shows only for more than 9 paths, so 10 paths show it, and its
        // label resets on each bind.
        final List<String> photolist = list.get(position).getGallery().getPath();
        if (photolist.size() > 9) {
            viewHolder.tv_more_photo.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_more_photo.setVisibility(View.GONE);
        }
        // A new grid adapter is created on each bind over this row's paths.
        final FamilyGalleryGridAdapter adapter = new FamilyGalleryGridAdapter(photolist,context);
        viewHolder.gridView.setAdapter(adapter);
        // Prefixes the image URL base to each path and keeps grid order, so the tapped index
        // selects the same image in the viewer.
        final ArrayList<String> arrayList = new ArrayList<>();
        for(int i = 0;i< photolist.size();i++){
            arrayList.add(SssHttpClientImpl.getInstance().getImageUrl()+photolist.get(i));
        }
        final String finalStrTime = strTime;
        viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an
                // Activity.
                context.startActivity(new Intent(context, ImageShowActivity.class).putExtra("image_urls",arrayList) .putExtra("image_index", position) .putExtra("time", finalStrTime).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        viewHolder.tv_more_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("展开".equals(((TextView) v).getText())) {
                    ((TextView) v).setText("收起");
                    // Sends 100 to the grid adapter on expand and 9 on collapse.
                    adapter.setPhotonum(100);
                }else{
                    ((TextView) v).setText("展开");
                    adapter.setPhotonum(9);
                }
            }
        });

        return convertView;
    }

    /**
     * Cached per row as the row view's tag.
     */
    static class ViewHolder {
        TextView tv_month;
        TextView tv_day;
        ScrollBanGridView gridView;
        TextView message;
        TextView tv_more;
        TextView tv_more_photo;
        TextView tv_time;
        TextView tv_visibility_friends;
    }
}
