/*
 * Runs three server steps in order. onCreate creates a category from the description and a
 * comma-joined id list, and the returned id is stored in CategoryId. Every photo in the static
 * uploadList is then uploaded at the same time. Each upload's returned path is stored in PhotoPath
 * and followed by AddGalleryFile, which attaches it to CategoryId and counts successes; when the
 * count equals the list size, it closes the dialog and finishes. Any error callback only hides the
 * dialog and leaves the activity open.
 */
package welnevio.asj.com.familygalleryfeatures.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.valrarix.demo.baseutils.bean.Friends;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;

import java.io.File;

import net.tsz.afinal.http.AjaxParams;

/**
 * Uploads the post that ReleasePhotoActivity sends (its uploadList, its checkFriends and the
 * "description" extra): category creation, then a file upload per photo, then adding each file
 * to the category.
 */
public class UploadPictrueActivity extends BaseGalleryActivity {
    private String description;
    /**
     * Counts the files added; AddGalleryFile finishes when it reaches uploadList.size().
     */
    private int filesAdded = 0;
    private String PhotoPath;
    private String CategoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        description = getIntent().getStringExtra("description");
        AddGalleryCategory();
    }

    /***
     * 添加相册分类
     */
    private void AddGalleryCategory() {
        showProgressDialog("正在上传。。。");
        // The current user's id comes first and the ticked friends follow, comma-separated,
        // e.g. "7,12,34".
        String ids = "";
        ids = ids + UserManager.create(this).getClientUser().getUserId();
        // Unticked friends are skipped, so when no friend is ticked the list is just the user's
        // own id.
        if (ReleasePhotoActivity.checkFriends.size() > 0) {
            for (Friends f : ReleasePhotoActivity.checkFriends) {
                if (f.isCheck())
                    ids = ids + "," + f.getUserId();
            }
        }
        SssHttpClientImpl.getInstance().AddGalleryCategory(description, ids, new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String data, String returnbody) {
                // Every file in this post is attached under this one category id.
                CategoryId = data;
                // All uploads are started without waiting for each other.
                for (int index = 0; index < ReleasePhotoActivity.uploadList.size();index++){
                    uploadFile(ReleasePhotoActivity.uploadList.get(index).getPath());
                }
            }

            @Override
            public void onReceiveError(int code, String text) {
                cancelProgressDialog();
            }

            @Override
            public void onConnectServerFailed(int code, String text) {
                // 上传服务器连接失败
                cancelProgressDialog();
            }
        });
    }

    /**
     * 上传图片文件
     *
     * @param path
     */
    private void uploadFile(String path) {
        AjaxParams params = new AjaxParams();
        try {
            File file = new File(path);
            // The file is sent under the form field "data"; the try block exists because adding a
            // File to AjaxParams can throw, and such a failure is only printed, with no request
            // sent for that photo.
            params.put("data", file);
            SssHttpClientImpl.getInstance().uploadFile(params, new SssAjaxCallBack() {
                @Override
                public void onReceiveData(String data, String returnbody) {
                    // PhotoPath is one field shared by all uploads in flight; AddGalleryFile reads
                    // whatever value it holds when called.
                    PhotoPath = data;
                    AddGalleryFile();
                }

                @Override
                public void onReceiveError(int code, String text) {
                    cancelProgressDialog();
                }

                @Override
                public void onConnectServerFailed(int code, String text) {
                    // 上传服务器连接失败
                    cancelProgressDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加家庭相册
     */
    public void AddGalleryFile() {
        SssHttpClientImpl.getInstance().AddGalleryFile(PhotoPath, CategoryId, new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String data, String returnbody) {
                // A toast appears for every attached file, not once per post.
                Toast.makeText(getApplicationContext(), "上传成功", Toast.LENGTH_SHORT).show();
                // The last file added closes the dialog and finishes.
                if (++filesAdded == ReleasePhotoActivity.uploadList.size()) {
                    cancelProgressDialog();
                    finish();
                }
            }

            @Override
            public void onReceiveError(int code, String text) {
                // A failed attach hides the dialog and is not counted toward finishing.
                cancelProgressDialog();
            }

            @Override
            public void onConnectServerFailed(int code, String text) {
                cancelProgressDialog();
            }
        });
    }

}
