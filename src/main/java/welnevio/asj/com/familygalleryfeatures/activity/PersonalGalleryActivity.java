/*
 * Shows one user's profile header and the galleries that user has posted. The name, avatar and
 * user id come from one of two places: a serialized GalleryCateGory under the man_message extra,
 * or the separate name, photo and userid string extras. Either way, getPersonalGallery then asks
 * the server for the list with an empty start time and the direction START. getListJson parses the
 * JSON reply into FamilyGrallery items, each pairing a category with its photo paths, and a new
 * PersonalGalleryAdapter shows them.
 */
package welnevio.asj.com.familygalleryfeatures.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.util.FinalBitmapUtils;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import welnevio.asj.com.familygalleryfeatures.R;
import welnevio.asj.com.familygalleryfeatures.adapter.PersonalGalleryAdapter;
import welnevio.asj.com.familygalleryfeatures.bean.FamilyGrallery;
import welnevio.asj.com.familygalleryfeatures.bean.Gallery;
import welnevio.asj.com.familygalleryfeatures.bean.GalleryCateGory;

public class PersonalGalleryActivity extends BaseActivity {

    private PullToRefreshListView listView;
    private TextView personal_name;
    private CircleImageView photo;
    private PersonalGalleryAdapter adapter;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_personal_gallery);
        intent=getIntent();
        // initView has to run before either branch, because both branches write into personal_name
        // and photo.
        initView();
        // The man_message extra takes precedence; the string extras are read only when it is
        // absent.
        if (intent.hasExtra("man_message"))
            initViewFromCategory();
        else
            initViewFromExtras();
    }


    private void initView() {
        listView=(PullToRefreshListView)findViewById(R.id.list);
        personal_name=(TextView)findViewById(R.id.personal_name);
        photo=(CircleImageView)findViewById(R.id.photo);
    }

    private void initViewFromCategory() {
        GalleryCateGory galleryCateGory=(GalleryCateGory)intent.getSerializableExtra("man_message");
        FinalBitmapUtils.displayPhoto(photo, galleryCateGory.getPhoto(), this);
        personal_name.setText(galleryCateGory.getNickName());
        //调用根据用户ID，查询家庭相册
        getPersonalGallery(galleryCateGory.getUserID(), "", "START");
    }

    private void initViewFromExtras() {
        personal_name.setText(intent.getStringExtra("name"));
        FinalBitmapUtils.displayPhoto(photo,intent.getStringExtra("photo"), this);
        //调用根据用户ID，查询家庭相册
        getPersonalGallery(intent.getStringExtra("userid"), "", "START");
    }

    /**
     * 根据用户ID，查询家庭相册
     *
     * @param userid
     * @param startTime
     * @param direction
     */
    private void getPersonalGallery(String userid, String startTime, String direction) {
        SssHttpClientImpl.getInstance().getPersonalGallery(userid, startTime, direction, new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String data, String msg) {
                // If parsing fails, a toast tells so and the adapter from any earlier response
                // stays in place.
                try {
                    List<FamilyGrallery>list= getListJson(data);
                    // Each successful reply builds a fresh adapter from the whole parsed list,
                    // using the application context rather than this activity.
                    adapter=new PersonalGalleryAdapter(list,getApplicationContext() );
                    listView.setAdapter(adapter);
                } catch (Exception e) {
                    showToast("连接数据库失败");
                }
            }

            @Override
            public void onReceiveError(int errorCode, String msg) {

            }

            @Override
            public void onConnectServerFailed(int errorCode, String msg) {
            }
        });
    }


    /**
     * 用户解析json包
     * @param data
     * @return
     * @throws JSONException
     */
    private List<FamilyGrallery> getListJson(String data) throws JSONException {
        List<FamilyGrallery> galleries=new ArrayList<FamilyGrallery>();
        // The reply must be a top-level array. Each element needs a gallerycategory object with
        // the six keys read below and a gallery array of objects carrying Path; otherwise
        // getJSONObject or getString throws and the whole parse fails.
        JSONArray jsonArray=new JSONArray(data);
        // An empty array yields an empty list, so the adapter is set with no rows.
        for(int i=0;i<jsonArray.length();i++){
            JSONObject jsonObject=jsonArray.getJSONObject(i);
            FamilyGrallery fg=new FamilyGrallery();
            GalleryCateGory gc=new GalleryCateGory();
            JSONObject categoryJson=jsonObject.getJSONObject("gallerycategory");
            gc.setName(categoryJson.getString("Name"));
            gc.setId(categoryJson.getString("id"));
            gc.setIsSelf(categoryJson.getString("IsSelf"));
            gc.setAddTime(categoryJson.getString("AddTime"));
            gc.setNickName(categoryJson.getString("NickName"));
            gc.setPhoto(categoryJson.getString("Photo"));
            JSONArray array=jsonObject.getJSONArray("gallery");
            Gallery gallery=new Gallery();
            List<String> list=new ArrayList<String>();
            // For a gallery array of two objects with Path a and b, the Gallery gets the path list
            // [a, b]. An empty gallery array gives an empty path list.
            for(int j=0;j<array.length();j++){
                JSONObject path=array.getJSONObject(j);
                list.add(path.getString("Path"));
            }
            gallery.setPath(list);
            fg.setGallerycategory(gc);
            fg.setGallery(gallery);
            galleries.add(fg);
        }
        return galleries;
    }

}
