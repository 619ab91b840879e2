/*
 * Pairs one gallery category with one gallery in a plain holder with getters and setters, and
 * toString prints both fields, showing null for any left unset.
 */
package welnevio.asj.com.familygalleryfeatures.bean;

public class FamilyGrallery {

	private GalleryCateGory gallerycategory;
	private Gallery gallery;
	@Override
	public String toString() {
		return "FamilyGrallery{gallerycategory=" + gallerycategory
				+ ", gallery=" + gallery + "}";
	}
	public GalleryCateGory getGallerycategory() {
		return gallerycategory;
	}
	public void setGallerycategory(GalleryCateGory gallerycategory) {
		this.gallerycategory = gallerycategory;
	}
	public Gallery getGallery() {
		return gallery;
	}
	public void setGallery(Gallery gallery) {
		this.gallery = gallery;
	}
}
