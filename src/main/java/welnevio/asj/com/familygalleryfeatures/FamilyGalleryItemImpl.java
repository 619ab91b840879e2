/*
 * Opens the family gallery list screen when the view with id family_gallery_lin is tapped, but
 * only once read access to external storage is granted. Without that access it asks for the
 * permission through PermissionUtil, using the inherited activity. It then toasts the outcome and
 * does not open the screen. It also supplies the layout resources for list mode and small grid
 * mode.
 */
package welnevio.asj.com.familygalleryfeatures;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.valrarix.demo.underlyinginterface.BaseItemFather;
import com.yxp.permission.util.lib.PermissionInfo;
import com.yxp.permission.util.lib.PermissionUtil;
import com.yxp.permission.util.lib.callback.PermissionOriginResultCallBack;

import java.util.List;

import welnevio.asj.com.familygalleryfeatures.R;
import welnevio.asj.com.familygalleryfeatures.activity.FamilyGalleryListActivity;

public class FamilyGalleryItemImpl extends BaseItemFather {
    private final Integer listLayout = R.layout.family_gallery_item_list_mode;
    private final Integer samllGridLyout = R.layout.family_gallery_samll_grid_item;

    public FamilyGalleryItemImpl(Activity activit, String vip) {
        super(activit, vip);
    }

    private boolean checkPermissions() {

        int code = PermissionUtil.getInstance().checkSinglePermission(Manifest.permission.READ_EXTERNAL_STORAGE);

        // A non-negative result counts as granted; a negative one makes onClick request the
        // permission instead of opening the list.
        return code >= 0;
    }

    @Override
    public void onClick(View v) {
        // After a grant the callback only shows a toast, so the user must tap again to reach the
        // gallery list.
        if (checkPermissions()) {
            if (v.getId() == R.id.family_gallery_lin) {
                v.getContext().startActivity(new Intent(v.getContext(), FamilyGalleryListActivity.class));
            }
        } else {
            PermissionUtil.getInstance()
                    .request(activity,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            new PermissionOriginResultCallBack() {
                                @Override
                                public void onResult(List<PermissionInfo> acceptList, List<PermissionInfo> rationalList, List<PermissionInfo> deniedList) {


                                    // Each list is checked on its own, so a toast appears for
                                    // every non-empty one; rationalList is not examined.
                                    if (!acceptList.isEmpty()) {
                                        Toast.makeText(activity, "允许", Toast.LENGTH_SHORT).show();
                                    }
                                    if (!deniedList.isEmpty()) {
                                        Toast.makeText(activity, "拒绝", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });
        }


    }

    @Override
    public int getLayout() {
        return listLayout;
    }

    @Override
    public int getGridSamllLayout() {
        return samllGridLyout;
    }
}
