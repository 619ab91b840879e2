/*
 * Built without a context or layout, so getView returns null and initView does nothing.
 */
package welnevio.asj.com.cyneria_general.state;

public class MainVIPListView extends MainViewBase {

    @Override
    public void initView() {

    }
}
