/*
 * Binds gallery posts to timeline rows. Each row shows the post's month and day, a relative or
 * clock time, the poster's name and avatar, an expandable message, and a photo grid that opens the
 * image viewer. Rows whose isSelf is "true" also show a delete button and the who-can-see text.
 * Deleting goes through a confirm dialog and then a server call; its success callback removes the
 * entry by id and refreshes the list. Every click listener is created again on each bind and
 * captures that bind's position.
 */
package welnevio.asj.com.familygalleryfeatures.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrarix.demo.baseutils.util.ScrollBanGridView;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import welnevio.asj.com.familygalleryfeatures.R;
import welnevio.asj.com.familygalleryfeatures.activity.ImageShowActivity;
import welnevio.asj.com.familygalleryfeatures.activity.PersonalGalleryActivity;
import welnevio.asj.com.familygalleryfeatures.app.MyImageView;
import welnevio.asj.com.familygalleryfeatures.bean.FamilyGrallery;

public class FamilyGalleryAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<FamilyGrallery> list;

	/**
	 * This field is static, so every instance shares it, and each constructor call replaces it
	 * with one built from that constructor's context.
	 */
	private static FinalBitmap sFinalBitmap;

	public FamilyGalleryAdapter(List<FamilyGrallery> list, Context context) {
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
        sFinalBitmap = FinalBitmap.create(context);
    }

	@Override
	public int getCount() {
		// This always equals list.size(), so a null list throws here.
		return list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.size() > 0 ? list.get(position): null;
	}

	@Override
	public long getItemId(int position) {
		return list.size() > 0 ? position : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.family_gallery_list_item, parent, false);

			viewHolder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
			viewHolder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
			viewHolder.gridView= (ScrollBanGridView) convertView.findViewById(R.id.photo_grid);
			viewHolder.message= (TextView) convertView.findViewById(R.id.message);
			viewHolder.tv_more= (TextView) convertView.findViewById(R.id.more);
			viewHolder.tv_more_photo= (TextView) convertView.findViewById(R.id.more_photo);
			viewHolder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.head_portrait = (MyImageView) convertView.findViewById(R.id.head_portrait);
            viewHolder.tv_visibility_friends = (TextView) convertView.findViewById(R.id.tv_visibility_friends);
            viewHolder.delete = (ImageView) convertView.findViewById(R.id.delete);
            viewHolder.head_portrait = (MyImageView) convertView.findViewById(R.id.head_portrait);
            viewHolder.visibility_friends = convertView.findViewById(R.id.visibility_friends);
            viewHolder.personal_but = convertView.findViewById(R.id.personal_but);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
        // Stays "" when parsing fails, and is then passed as the "time" extra to the image viewer.
        String strTime = "";
        // The add time must match "yyyy-MM-dd HH:mm:ss". Otherwise parse throws and the catch
        // empties month, day and time, which a recycled view would keep from its last entry.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Reads the current local time. Time.month is 0-based, like Date.getMonth, so the
            // month comparison below lines up.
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

            // Zero-pads to HH:mm. For example, hour 9 and minute 5 give "09:05", and hour 14 and
            // minute 7 give "14:07".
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
            // Only inside the current year and month. Same day and same hour gives minutes ago:
            // now 14:05 and posted 14:02 gives 3. Same day in another hour gives the hour
            // difference: posted 12:50 gives 2. The day before in the same month gives yesterday.
            // Anything else keeps the clock time.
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

                // The label text holds the toggle state. The button's parent must be a
                // LinearLayout with the message TextView at child index 1, or the casts fail.
                if("展开".equals(((TextView)v).getText())){
                    ((TextView)v).setText("收起");
                    ((TextView)((LinearLayout)v.getParent()).getChildAt(1)).setMaxLines(100);
                }else{
                    ((TextView)v).setText("展开");
                    ((TextView)((LinearLayout)v.getParent()).getChildAt(1)).setMaxLines(3);
                }
            }
        });

        String mes = list.get(position).getGallerycategory().getName();
        // Null, empty or the literal "null" hides both the message and its toggle. The toggle
        // appears only for messages longer than 40 characters, so 41 characters show it.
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
        viewHolder.tv_name.setText(list.get(position).getGallerycategory().getNickName());

        String photo = list.get(position).getGallerycategory().getPhoto();
        if(!"".equals(photo)&&!"null".equals(photo)&&photo!=null){
            sFinalBitmap.display(viewHolder.head_portrait,SssHttpClientImpl.getInstance().getImageUrl()+photo);
        }else{
            viewHolder.head_portrait.setImageResource(R.drawable.default1);
        }


        viewHolder.personal_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the personal gallery screen and passes this row's category object as the
                // "man_message" extra.
                context.startActivity(new Intent(context,PersonalGalleryActivity.class).putExtra("man_message",list.get(position).getGallerycategory()));
            }
        });

        // Only the literal string "true" counts. Both the delete button and the visibility line
        // are set in both branches, because recycled rows keep the last row's state.
        if("true".equals(list.get(position).getGallerycategory().getIsSelf())){
            viewHolder.delete.setVisibility(View.VISIBLE);
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for confirmation before any server request is made.
                    showDialog(list.get(position).getGallerycategory().getId(),position);
                }
            });
            viewHolder.visibility_friends.setVisibility(View.VISIBLE);
            viewHolder.tv_visibility_friends.setText(list.get(position).getGallerycategory().getWhoLook());
        }else{
            viewHolder.delete.setVisibility(View.GONE);
            viewHolder.visibility_friends.setVisibility(View.GONE);
        }

        // The more-photo toggle appears only for more than 9 paths, for example 10, and its label
        // is reset on each bind.
        viewHolder.tv_more_photo.setText("展开");
        final List<String> photolist = list.get(position).getGallery().getPath();
        if (photolist.size() > 9) {
            viewHolder.tv_more_photo.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_more_photo.setVisibility(View.GONE);
        }
		// A new grid adapter is created on each bind over this row's paths, and the more-photo
		// toggle below drives it.
		final FamilyGalleryGridAdapter adapter = new FamilyGalleryGridAdapter(photolist,context);
		viewHolder.gridView.setAdapter(adapter);
        // Builds full URLs, the image URL base plus each path, in grid order so the tapped cell's
        // index picks the same image.
        final ArrayList<String> arrayList = new ArrayList<>();
        for(int i = 0;i< photolist.size();i++){
            arrayList.add(SssHttpClientImpl.getInstance().getImageUrl()+photolist.get(i));
        }
        final String finalStrTime = strTime;
        viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                context.startActivity(new Intent(context, ImageShowActivity.class).putExtra("image_urls",arrayList) .putExtra("image_index", position) .putExtra("time", finalStrTime));
            }
        });
		viewHolder.tv_more_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("展开".equals(((TextView) v).getText())) {
					((TextView) v).setText("收起");
				    // Passes 100 to the grid adapter when expanding and 9 when collapsing.
				    adapter.setPhotonum(100);
				}else{
					((TextView) v).setText("展开");
			    	adapter.setPhotonum(9);
				}
			}
		});

		return convertView;
	}

	private void showDialog(final String id, final int position){
		// Confirming sends the delete request; cancelling only dismisses the dialog.
		new AlertDialog.Builder(context).setMessage("是否删除该条记录").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DelGalleryCategory(id,position);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * Removes the entry with this id once the server has deleted it (rows may have moved since
	 * the row was bound). On error or connection failure nothing happens and the row stays.
	 */
	private void DelGalleryCategory(final String id,final int position){
		SssHttpClientImpl.getInstance().DelGalleryCategory(id, new SssAjaxCallBack() {
			@Override
			public void onReceiveData(String mes, String backData) {
				// Removes at most the first entry whose id matches.
				for (int i = 0; i < list.size(); i++) {
					if (id.equals(list.get(i).getGallerycategory().getId())) {
						list.remove(i);
						break;
					}
				}
				// Runs even when no id matched, in which case the list is only redrawn.
				notifyDataSetChanged();
			}

			@Override
			public void onReceiveError(int code, String msg) {

			}
			@Override
			public void onConnectServerFailed(int code, String msg) {

			}
		});
	}

/**
 * Holds one row's looked-up views. It is stored as the row's tag, so findViewById runs only when a
 * row is first inflated.
 */
static	class ViewHolder {
		 TextView tv_month;
		 TextView tv_day;
		 ScrollBanGridView gridView;
		 TextView message;
		 TextView tv_more;
		 TextView tv_more_photo;
		 TextView tv_name;
		 TextView tv_time;
         MyImageView head_portrait;
         TextView tv_visibility_friends;
         ImageView delete;
        View visibility_friends,personal_but;
	}
}
