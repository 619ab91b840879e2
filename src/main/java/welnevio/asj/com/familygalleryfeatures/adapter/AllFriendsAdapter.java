/*
 * Binds a list of Friends to selectable rows. Each row shows a display name, an avatar and a
 * checkbox, and the avatar is loaded through FinalBitmap from the HTTP client's image URL base.
 * Check state lives on each Friends item and is mirrored in a map keyed by position. getView
 * resets the checkbox from the item's flag before it attaches a new listener, so recycled rows
 * show the right state.
 */
package welnevio.asj.com.familygalleryfeatures.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valrarix.demo.baseutils.bean.Friends;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import welnevio.asj.com.familygalleryfeatures.R;
import welnevio.asj.com.familygalleryfeatures.app.MyImageView;

public class AllFriendsAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private List<Friends> list;
    /**
     * Keyed by row position. The checkbox listener puts the item in when the box is checked and
     * removes the key when it is unchecked, so checking and then unchecking a row leaves no entry.
     */
    private Map<Integer,Friends> checkList;
    private FinalBitmap finalBitmap;

    public AllFriendsAdapter(Context context, List<Friends> list){
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
        this.checkList = new HashMap<>();
        finalBitmap = FinalBitmap.create(context);

    }

	@Override
	public int getCount() {
		// This always equals list.size(), and the list must not be null.
		return list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Friends getItem(int position) {
		// Returns null only for an empty list. On a non-empty list, an out-of-range position
		// throws from List.get.
		return list.size()>0 ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return list.size()>0 ? position : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.all_friends_list_item, parent, false);

            viewHolder.imageView = (MyImageView) convertView.findViewById(R.id.head_portrait);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.check_friends = (CheckBox) convertView.findViewById(R.id.check_friends);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

        // The display name falls back in order: nickname, then real name, then account. For
        // example, an empty nickname with real name "Li" shows "Li".
        if(!TextUtils.isEmpty(list.get(position).getNickName())){
            viewHolder.tv_name.setText(list.get(position).getNickName());
            }else if(!TextUtils.isEmpty(list.get(position).getRealName())){
                viewHolder.tv_name.setText(list.get(position).getRealName());
            }else{
                viewHolder.tv_name.setText(list.get(position).getAccount());
            }

           String photo = list.get(position).getPhoto();
            // Null, empty or the literal text "null" all mean there is no photo, so the default
            // drawable is shown. Otherwise the photo path is appended to the image URL base.
            if(!"".equals(photo)&&!"null".equals(photo)&&photo!=null){
                finalBitmap.display(viewHolder.imageView,SssHttpClientImpl.getInstance().getImageUrl()+photo);
            }else{
                viewHolder.imageView.setImageResource(R.drawable.default1);
            }

            // Dropped first, else setChecked on a recycled row runs the previous position's listener.
            viewHolder.check_friends.setOnCheckedChangeListener(null);
            // This is set from the item's flag on every bind, because a recycled checkbox still
            // holds the last row's state.
            if(list.get(position).isCheck()){
                viewHolder.check_friends.setChecked(true);
            }else{
                viewHolder.check_friends.setChecked(false);
            }
            viewHolder.check_friends.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        // This is the position captured when the row was bound, and the next bind
                        // replaces this listener.
                        checkList.put(position,getItem(position));
                        list.get(position).setIsCheck(true);
                    }else{
                        checkList.remove(position);
                        list.get(position).setIsCheck(false);
                    }

                }
            });
		return convertView;
	}

    /**
     * Returns the whole backing list, not the map. Callers find the selection by reading each
     * item's isCheck flag.
     */
    public List<Friends> getCheckList() {
        return list;
    }

    static class ViewHolder {
        private MyImageView imageView;
        private CheckBox check_friends;
        private TextView tv_name;
	}
}
