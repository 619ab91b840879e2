/*
 * Chooses and builds the home-screen variant from the page style held by the user manager, then
 * runs that variant's setup. Callers must call getView before init, because init acts on the
 * variant built by the latest getView call.
 */
package welnevio.asj.com.cyneria_general.state;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.valrarix.demo.baseutils.manager.UserManager;

public class MainViewManage {
    private SharedPreferences sharedPreferences;
    private Context context;
    private MainViewBase base;
    private boolean isLogin;
    private FragmentActivity activity;

    public MainViewManage(Context context, boolean isLogin, FragmentActivity activity) {
        this.context = context;
        this.isLogin = isLogin;
        this.activity = activity;
    }

    /**
     * Builds a new screen on every call from the stored page style. Styles 2 and 3 and any
     * unlisted style give the small-grid view.
     */
    public View getView() {
        switch (UserManager.create(context).getPageStyle()) {
            case 1:
                base = new MainListView(context, isLogin, activity);
                break;
            case 2:
            case 3:
                base = new MainGridSamllView(context, isLogin, activity);
                break;
            default:
                base = new MainGridSamllView(context, isLogin, activity);
                break;
        }
        // A small-grid variant has already committed its home fragment at this point, before init
        // binds the tabs.
        return base.getView();
    }

    public void init() {
        // Throws a null pointer if getView has not been called yet.
        base.initView();
    }


}
