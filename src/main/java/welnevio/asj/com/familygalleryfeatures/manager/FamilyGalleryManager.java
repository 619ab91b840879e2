/*
 * Stores gallery categories and files in a local FinalDb database named gallery and reads them
 * back through one shared instance. getInstance builds it once. Saving categories replaces the
 * whole table, saving files only adds rows, and files are read back by matching their CategoryName
 * column to a category's Name.
 */
package welnevio.asj.com.familygalleryfeatures.manager;

import android.content.Context;

import com.valrarix.demo.baseutils.bean.GalleryCategory;
import com.valrarix.demo.baseutils.bean.GalleryFiles;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class FamilyGalleryManager {
    
	private static FamilyGalleryManager sFamilyGalleryManager;
	private Context mContext;
	private FinalDb mFinalDb;
    
	public static FamilyGalleryManager getInstance(Context context) {
		synchronized (FamilyGalleryManager.class) {
			if (sFamilyGalleryManager == null) {
				// Keeping the application context stops this long-lived instance from holding on
				// to a shorter-lived caller context.
				sFamilyGalleryManager = new FamilyGalleryManager(context.getApplicationContext());
			}
		}
		return sFamilyGalleryManager;
	}
	
	FamilyGalleryManager(Context context){
		this.mContext = context;
		mFinalDb = FinalDb.create(mContext, "gallery", true);
	}
	
	public void saveGalleryCategory(List<GalleryCategory> galleryCategory){
		mFinalDb.deleteAll(GalleryCategory.class);
		for (GalleryCategory category : galleryCategory) {
			mFinalDb.save(category);
		}
	}
	
	public List<GalleryCategory> getGalleryCategory(){
		return mFinalDb.findAll(GalleryCategory.class);
	}
	
	public void saveGalleryFiles(List<GalleryFiles> galleryFiles){
		for (GalleryFiles files : galleryFiles) {
			mFinalDb.save(files);
		}
	}
	
	public List<GalleryFiles> getGalleryFiles(GalleryCategory category){
		// Escape single quotes so the name cannot break out of the SQL literal
		String name = category.Name == null ? null : category.Name.replace("'", "''");
		// For a Name of Mom's, the clause reads CategoryName = 'Mom''s'.
		String where = "CategoryName = '"+name+"'";
		return mFinalDb.findAllByWhere(GalleryFiles.class,where);
	}
}
