/*
 * Shows friends' gallery posts in a pull-to-refresh list. onCreate requests the first page and
 * sends a gallery count update. The views are built only when that first response arrives, because
 * initView is called from the data callback. Pulling down reloads from the start, and pulling up
 * fetches the next page keyed by the last item's AddTime. All three paths fill one shared list,
 * and getListJson turns each JSON response into FamilyGrallery objects.
 */
package welnevio.asj.com.familygalleryfeatures.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import welnevio.asj.com.familygalleryfeatures.R;
import welnevio.asj.com.familygalleryfeatures.adapter.FamilyGalleryAdapter;
import welnevio.asj.com.familygalleryfeatures.bean.FamilyGrallery;
import welnevio.asj.com.familygalleryfeatures.bean.Gallery;
import welnevio.asj.com.familygalleryfeatures.bean.GalleryCateGory;

/**
 * 家庭相册列表
 */
public class FamilyGalleryListActivity extends BaseGalleryActivity {

    private PullToRefreshListView listView;
    private ImageButton insert_photo;
    private FamilyGalleryAdapter adapter;
    /**
     * This same list instance is handed to the adapter, so in-place clear and addAll show up after
     * notifyDataSetChanged.
     */
    private List<FamilyGrallery> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_gallery_list);
        list = new ArrayList<>();
        // Views are not built here; until the first response reaches onReceiveData, listView and
        // adapter stay null, and the error callbacks never build them.
        getFriendsGallery();
        upDateGalleryNum();
    }

    private void upDateGalleryNum() {
        // Sends the "GalleryNum" key; every response is ignored.
        SssHttpClientImpl.getInstance().upDateNum("GalleryNum", new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String data, String flag) {

            }

            @Override
            public void onReceiveError(int errorCode, String msg) {

            }

            @Override
            public void onConnectServerFailed(int errorCode, String msg) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initView() {
        insert_photo = (ImageButton) findViewById(R.id.insert_photo);
        insert_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FamilyGalleryListActivity.this, InsertNewPhotoActivity.class));
            }
        });
        listView = (PullToRefreshListView) findViewById(R.id.list);
        adapter = new FamilyGalleryAdapter(list, this);
        listView.setAdapter(adapter);
        // BOTH enables pulling from the top and from the bottom, which the refresh listener tells
        // apart.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // A visible header means a top pull, which reloads the first page; otherwise a
                // bottom pull loads the next page.
                if (refreshView.isHeaderShown()) {
                    new TopRefresh().execute();
                } else {
                    new BottomRefresh().execute();
                }
            }
        });
    }

    private void getFriendsGallery() {
        // An empty date with "START" asks for the first page.
        SssHttpClientImpl.getInstance().getFriendsGallery("", "START", new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String data, String flag) {
                try {
                    // Clearing first makes a reload replace the items rather than append; if
                    // parsing then fails, the list is left empty.
                    list.clear();
                    list.addAll(getListJson(data));
                    for (FamilyGrallery e : list) {

                    }
                } catch (JSONException e) {
                    showToast("连接数据库失败");
                }

                // Runs after success and after a parse failure, so each reload builds a new
                // adapter and rebinds the listeners.
                initView();
            }

            @Override
            public void onReceiveError(int errorCode, String msg) {
                showToast("连接数据库失败");
            }

            @Override
            public void onConnectServerFailed(int errorCode, String msg) {
                showToast("连接数据库失败！");
            }
        });
    }

    private void getBottomFriends() {
        // An empty list has no last item to use as a cursor, so no request is made and the refresh
        // simply completes.
        if (list.size() != 0) {
            // The last shown item's AddTime is sent with "BOTTOM" as the paging cursor.
            String dateTime = list.get(list.size() - 1).getGallerycategory().getAddTime();

            SssHttpClientImpl.getInstance().getFriendsGallery(dateTime, "BOTTOM", new SssAjaxCallBack() {
                @Override
                public void onReceiveData(String data, String flag) {

                    try {
                        // A new page is appended and shown. A parse error drops the whole page and
                        // leaves the existing items untouched.
                        list.addAll(getListJson(data));
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        showToast("连接数据库失败");
                    }
                }

                @Override
                public void onReceiveError(int errorCode, String msg) {
                    showToast("连接数据库失败");
                }

                @Override
                public void onConnectServerFailed(int errorCode, String msg) {
                    showToast("连接数据库失败！");
                }
            });
        }
    }


    /**
     * Expects a JSON array whose entries each hold a "gallerycategory" object and a "gallery"
     * array of objects with "Path". A missing key makes getString throw, which fails the whole
     * page. For example, one entry with gallery [{"Path":"a"},{"Path":"b"}] yields one
     * FamilyGrallery whose Gallery holds the paths ["a","b"].
     */
    private List<FamilyGrallery> getListJson(String result) throws JSONException {

        List<FamilyGrallery> galleries = new ArrayList<>();
        JSONObject jsonObject;
        JSONArray jsonArray = new JSONArray(result);
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonObject = jsonArray.getJSONObject(i);
            FamilyGrallery fam = new FamilyGrallery();
            GalleryCateGory gal = new GalleryCateGory();

            JSONObject gc = jsonObject.getJSONObject("gallerycategory");

            gal.setName(gc.getString("Name"));
            gal.setId(gc.getString("id"));
            gal.setIsSelf(gc.getString("IsSelf"));
            gal.setWhoLook(gc.getString("whoLook"));
            gal.setAddTime(gc.getString("AddTime"));
            gal.setNickName(gc.getString("NickName"));
            gal.setPhoto(gc.getString("Photo"));
            gal.setUserID(gc.getString("UserID"));

            JSONArray array = jsonObject.getJSONArray("gallery");
            // One Gallery per entry collects all its paths; an empty "gallery" array gives an
            // empty path list.
            Gallery gall = new Gallery();
            List<String> ls = new ArrayList<>();
            for (int j = 0; j < array.length(); j++) {
                ls.add(array.getJSONObject(j).getString("Path"));
            }
            gall.setPath(ls);

            fam.setGallerycategory(gal);
            fam.setGallery(gall);

            galleries.add(fam);
        }
        return galleries;
    }

    private class TopRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // This only calls the request method; onPostExecute then ends the refresh whatever the
            // response callback later does.
            getFriendsGallery();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Stops the pull indicator, then redraws from whatever the shared list holds at this
            // moment.
            listView.onRefreshComplete();
            adapter.notifyDataSetChanged();

        }
    }

    private class BottomRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // Does nothing when the list is empty, so a bottom pull then only clears the
            // indicator.
            getBottomFriends();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            listView.onRefreshComplete();
            adapter.notifyDataSetChanged();

        }
    }
}
