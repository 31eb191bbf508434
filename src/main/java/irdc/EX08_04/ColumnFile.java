/*
 * Plain holder for one article's fields exactly as the site sends them: nothing is parsed or
 * checked, so sizes and times stay text and any field the reply lacks stays null. Readers use the
 * title, abstract, url and picture-path getters.
 */
package irdc.EX08_04;

/**
 * One file (article) of a column, as parse2FileList reads it; every value is the site's text.
 */
public class ColumnFile {
	private String id;
	private String title;
	/**
	 * Named so because abstract is a reserved word in Java and cannot be a field name.
	 */
	private String theAbstract;
	/**
	 * Publication time kept as the reply's text, with no date parsing or format check.
	 */
	private String pubtime;
	private String url;
	/**
	 * In the tests' replies this is a path relative to the site, such as pics/1.png, while url
	 * comes as a full address.
	 */
	private String picPath;
	/**
	 * Widths and heights are strings; a caller that needs pixels must parse them and cope with
	 * empty or non-numeric text.
	 */
	private String picWidth;
	private String picHeight;
	private String videoPath;
	/**
	 * The column, middle and first pictures each repeat the main picture's trio of path, width and
	 * height.
	 */
	private String columnPicPath;
	private String columnPicWidth;
	private String columnPicHeight;
	private String middlePicPath;
	private String middlePicWidth;
	private String middlePicHeight;
	private String firstPicPath;
	private String firstPicWidth;
	private String firstPicHeight;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTheAbstract() {
		return theAbstract;
	}

	public void setTheAbstract(String theAbstract) {
		this.theAbstract = theAbstract;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public void setPicWidth(String picWidth) {
		this.picWidth = picWidth;
	}

	public void setPicHeight(String picHeight) {
		this.picHeight = picHeight;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public String getColumnPicPath() {
		return columnPicPath;
	}

	public void setColumnPicPath(String columnPicPath) {
		this.columnPicPath = columnPicPath;
	}

	public void setColumnPicWidth(String columnPicWidth) {
		this.columnPicWidth = columnPicWidth;
	}

	public void setColumnPicHeight(String columnPicHeight) {
		this.columnPicHeight = columnPicHeight;
	}

	public void setMiddlePicPath(String middlePicPath) {
		this.middlePicPath = middlePicPath;
	}

	public void setMiddlePicWidth(String middlePicWidth) {
		this.middlePicWidth = middlePicWidth;
	}

	public void setMiddlePicHeight(String middlePicHeight) {
		this.middlePicHeight = middlePicHeight;
	}

	public void setFirstPicPath(String firstPicPath) {
		this.firstPicPath = firstPicPath;
	}

	public void setFirstPicWidth(String firstPicWidth) {
		this.firstPicWidth = firstPicWidth;
	}

	public void setFirstPicHeight(String firstPicHeight) {
		this.firstPicHeight = firstPicHeight;
	}
}
