/*
 * Shows a news site's first column as a picture gallery, with a title and abstract for each item
 * and five tab buttons. onCreate starts a background thread that loads the column list and the
 * first column's files over HTTP, downloads each picture, and posts the result to the handler. The
 * handler binds that result to the gallery on the UI thread and closes the progress dialog. The
 * HTTP replies are plist-like XML, cut apart with plain string searches by getDict, getArrayDict,
 * getColumnVal and getVal, and stored in the static columnMapArray. A column's files can only be
 * parsed once the column list exists, because parse2FileList writes into columnMapArray at the
 * given index.
 */
package irdc.EX08_04;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class EX08_04 extends Activity {
	/**
	 * Prefix joined to each file's relative picture path before downloading, both in getImageList
	 * and in ImageAdapter.getView.
	 */
	public static String PIC_PATH = "http://news.example:8023/";

	// 以下是选择画廊后该图片相关内容的两个文本框
	private TextView textTitle;
	private TextView textContent;

	/**
	 * Last gallery position passed to setImageIndex by ImageAdapter.getView.
	 */
	private int imageIndex = 0;
	/**
	 * Progress dialog shown while loading; each top10 reload replaces it, and the handler
	 * dismisses whichever one the field holds at that moment.
	 */
	private ProgressDialog dialog = null;

	static public int buttonIndex = 0;
	/**
	 * The five tab images in the order top10, shendu, renwu, guandian, dipan; the click handler
	 * refers to them by index 0 to 4 in that order.
	 */
	static public List<ImageView> buttonArray = new ArrayList<ImageView>();
	private int widthPixels;

	/**
	 * Result of the latest HTTP fetch, set false only when getContent hits an exception. The
	 * handler reads it to decide whether to show the network alert.
	 */
	static public boolean webWorkState;

	// 使用一个全局数组来保存目录以及其下文件...
	private static List<Column> columnMapArray = null;

	/**
	 * Resets the list to null first so parse2ListMap starts a new list instead of appending
	 * duplicates of earlier columns. It blocks on the network, so it runs on the loader thread.
	 */
	public void init() {
		columnMapArray = null;
		webWorkState = getContent("GetColumns",
				"http://news.example:8023/GetColumns?siteid=42", 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// 设置分辨率宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		widthPixels = dm.widthPixels;

		// setGMWidth looks up the gm views, so it has to follow setContentView.
		setGMWidth();

		dialog = ProgressDialog.show(EX08_04.this, "", "加载中...", true, false);

		// Network loading runs off the main thread, and the handler message tells the UI that init
		// has finished. It carries the gallery's list, pictures included, fetched here as well.
		new Thread() {
			public void run() {
				// init must finish before getImageList runs, since getImageList reads the column
				// list that init loads.
				init();
				handler.sendMessage(handler.obtainMessage(0, getImageList()));
			}
		}.start();

		buttonArray = new ArrayList<ImageView>();
		buttonArray.add((ImageView) findViewById(R.id.top10));
		buttonArray.add((ImageView) findViewById(R.id.shendu));
		buttonArray.add((ImageView) findViewById(R.id.renwu));
		buttonArray.add((ImageView) findViewById(R.id.guandian));
		buttonArray.add((ImageView) findViewById(R.id.dipan));

		buttonArray.get(0).setImageResource(R.drawable.topon);
		buttonArray.get(1).setImageResource(R.drawable.sdoff);
		buttonArray.get(2).setImageResource(R.drawable.rwoff);
		buttonArray.get(3).setImageResource(R.drawable.gdoff);
		buttonArray.get(4).setImageResource(R.drawable.dpoff);

		setButtonOnClickListener();
	}

	/**
	 * Splits the screen width into ten equal indicator cells, one for each gallery position from 0
	 * to 9. With a 480-pixel screen each gm view gets 48 pixels; integer division drops any
	 * remainder.
	 */
	private void setGMWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = (dm.widthPixels / 10);

		TextView tv1 = (TextView) findViewById(R.id.gm1);
		tv1.getLayoutParams().width = width;
		TextView tv2 = (TextView) findViewById(R.id.gm2);
		tv2.getLayoutParams().width = width;
		TextView tv3 = (TextView) findViewById(R.id.gm3);
		tv3.getLayoutParams().width = width;
		TextView tv4 = (TextView) findViewById(R.id.gm4);
		tv4.getLayoutParams().width = width;
		TextView tv5 = (TextView) findViewById(R.id.gm5);
		tv5.getLayoutParams().width = width;
		TextView tv6 = (TextView) findViewById(R.id.gm6);
		tv6.getLayoutParams().width = width;
		TextView tv7 = (TextView) findViewById(R.id.gm7);
		tv7.getLayoutParams().width = width;
		TextView tv8 = (TextView) findViewById(R.id.gm8);
		tv8.getLayoutParams().width = width;
		TextView tv9 = (TextView) findViewById(R.id.gm9);
		tv9.getLayoutParams().width = width;
		TextView tv10 = (TextView) findViewById(R.id.gm10);
		tv10.getLayoutParams().width = width;
	}

	/**
	 * Greys all ten indicators, then turns the one at position green. Positions 0 to 9 map to gm1
	 * to gm10; any other position, such as 10 in a gallery of twelve, leaves every cell grey.
	 */
	private void setGMProgress(int position) {
		TextView tv1 = (TextView) findViewById(R.id.gm1);
		tv1.setBackgroundResource(R.drawable.gray);
		TextView tv2 = (TextView) findViewById(R.id.gm2);
		tv2.setBackgroundResource(R.drawable.gray);
		TextView tv3 = (TextView) findViewById(R.id.gm3);
		tv3.setBackgroundResource(R.drawable.gray);
		TextView tv4 = (TextView) findViewById(R.id.gm4);
		tv4.setBackgroundResource(R.drawable.gray);
		TextView tv5 = (TextView) findViewById(R.id.gm5);
		tv5.setBackgroundResource(R.drawable.gray);
		TextView tv6 = (TextView) findViewById(R.id.gm6);
		tv6.setBackgroundResource(R.drawable.gray);
		TextView tv7 = (TextView) findViewById(R.id.gm7);
		tv7.setBackgroundResource(R.drawable.gray);
		TextView tv8 = (TextView) findViewById(R.id.gm8);
		tv8.setBackgroundResource(R.drawable.gray);
		TextView tv9 = (TextView) findViewById(R.id.gm9);
		tv9.setBackgroundResource(R.drawable.gray);
		TextView tv10 = (TextView) findViewById(R.id.gm10);
		tv10.setBackgroundResource(R.drawable.gray);

		switch (position) {
		case 0:
			tv1.setBackgroundResource(R.drawable.green);
			break;
		case 1:
			tv2.setBackgroundResource(R.drawable.green);
			break;
		case 2:
			tv3.setBackgroundResource(R.drawable.green);
			break;
		case 3:
			tv4.setBackgroundResource(R.drawable.green);
			break;
		case 4:
			tv5.setBackgroundResource(R.drawable.green);
			break;
		case 5:
			tv6.setBackgroundResource(R.drawable.green);
			break;
		case 6:
			tv7.setBackgroundResource(R.drawable.green);
			break;
		case 7:
			tv8.setBackgroundResource(R.drawable.green);
			break;
		case 8:
			tv9.setBackgroundResource(R.drawable.green);
			break;
		case 9:
			tv10.setBackgroundResource(R.drawable.green);
			break;
		}
	}

	/**
	 * Gives every tab the same listener, which chooses its action from the clicked view's id.
	 */
	private void setButtonOnClickListener() {
		for (int index = 0; index < buttonArray.size(); index++) {
			buttonArray.get(index).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Every tab is reset to its off image first, so after the branch below only
					// the clicked tab shows as on.
					buttonArray.get(0).setImageResource(R.drawable.topoff);
					buttonArray.get(1).setImageResource(R.drawable.sdoff);
					buttonArray.get(2).setImageResource(R.drawable.rwoff);
					buttonArray.get(3).setImageResource(R.drawable.gdoff);
					buttonArray.get(4).setImageResource(R.drawable.dpoff);

					if (R.id.top10 == v.getId()) {
						// Top10 stays in this activity: it opens a new progress dialog and reloads
						// the gallery on a background thread. It reuses columnMapArray rather than
						// calling init again.
						ValUtil.buttonIndex = 0;
						((ImageView) v).setImageResource(R.drawable.topon);
						dialog = ProgressDialog.show(EX08_04.this, "", "加载中...", true, false);
						new Thread() {
							public void run() {
								handler.sendMessage(handler.obtainMessage(0, getImageList()));
							}
						}.start();
					} else if (R.id.shendu == v.getId()) {
						// Each of the other four tabs records its position in ValUtil.buttonIndex
						// for ListFileActivity, opens that activity and closes this one.
						ValUtil.buttonIndex = 1;
						((ImageView) v).setImageResource(R.drawable.sdon);
						Intent i = new Intent();
						i.setClass(EX08_04.this, ListFileActivity.class);
						startActivity(i);
						EX08_04.this.finish();
					} else if (R.id.renwu == v.getId()) {
						ValUtil.buttonIndex = 2;
						((ImageView) v).setImageResource(R.drawable.rwon);
						Intent i = new Intent();
						i.setClass(EX08_04.this, ListFileActivity.class);
						startActivity(i);
						EX08_04.this.finish();
					} else if (R.id.guandian == v.getId()) {
						ValUtil.buttonIndex = 3;
						((ImageView) v).setImageResource(R.drawable.gdon);
						Intent i = new Intent();
						i.setClass(EX08_04.this, ListFileActivity.class);
						EX08_04.this.finish();
						startActivity(i);
					} else if (R.id.dipan == v.getId()) {
						ValUtil.buttonIndex = 4;
						((ImageView) v).setImageResource(R.drawable.dpon);
						Intent i = new Intent();
						i.setClass(EX08_04.this, ListFileActivity.class);
						EX08_04.this.finish();
						startActivity(i);
					}
				}
			});
		}
	}

	/**
	 * Gallery adapter that downloads each picture when its view is requested. Both constructors
	 * read the first column's files, fetching them first if none are stored, and keep each file's
	 * columnPicPath as a relative URL.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context myContext;
		private String[] imageURLs;

		public ImageAdapter() {
			// Precondition: columnMapArray already holds at least one column.
			Column column = columnMapArray.get(0);
			if (column.getColumnFiles() == null) {
				getContent("GetColumnFiles",
						"http://news.example:8023/GetColumnFiles?columnid="
								+ column.getColumnId(), 0);
			}
			List<ColumnFile> columnFiles = columnMapArray.get(0)
					.getColumnFiles();
			imageURLs = new String[columnFiles.size()];
			for (int index = 0; index < columnFiles.size(); index++) {
				imageURLs[index] = columnFiles.get(index).getColumnPicPath();
			}
		}

		public ImageAdapter(Context c) {
			myContext = c;
			// getColumnMapArray fetches the column list if none is stored; if it still returns
			// null, imageURLs stays unset.
			if (getColumnMapArray() != null) {
				Column column = getColumnMapArray().get(0);
				if (column.getColumnFiles() == null) {
					getContent("GetColumnFiles",
							"http://news.example:8023/GetColumnFiles?columnid="
									+ column.getColumnId(), 0);
				}
				List<ColumnFile> columnFiles = columnMapArray.get(0)
						.getColumnFiles();
				imageURLs = new String[columnFiles.size()];
				for (int index = 0; index < columnFiles.size(); index++) {
					imageURLs[index] = columnFiles.get(index)
							.getColumnPicPath();
				}
			}
		}

		public int getCount() {
			return imageURLs.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public float getScale(boolean focused, int offset) {
			return Math.max(0, 0.0f / (float) Math.pow(2, Math.abs(offset)));
		}

		/**
		 * Each call downloads its picture synchronously on the calling thread and builds a new
		 * ImageView without reusing convertView. A failed download leaves the bitmap null, so the
		 * view stays empty. Width is the full screen; height is 270 on screens wider than 320
		 * pixels, otherwise 180.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView i = new ImageView(myContext);
			Bitmap pngBM = null;
			try {
				URL picUrl = new URL(PIC_PATH + imageURLs[position]);
				pngBM = BitmapFactory.decodeStream(picUrl.openStream());
			} catch (IOException e) {
				e.printStackTrace();
			}

			i.setImageBitmap(pngBM);
			i.setScaleType(ImageView.ScaleType.FIT_XY);
			if (widthPixels > 320) {
				i.setLayoutParams(new Gallery.LayoutParams(widthPixels, 270));
			} else {
				i.setLayoutParams(new Gallery.LayoutParams(widthPixels, 180));
			}
			// Records the position and updates the title and abstract text through
			// setTitleContent.
			setImageIndex(position);
			return i;
		}

	}

	/**
	 * Built while the activity is constructed on the UI thread, so handleMessage runs there and
	 * may touch views. msg.obj carries the list built by getImageList.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings({ "deprecation", "unchecked" })
		@Override
		public void handleMessage(Message msg) {
			// The alert only warns: the gallery is still bound below, with an empty list or with
			// files kept from an earlier fetch.
			if (webWorkState == false) {
				// 定义警告框
				new AlertDialog.Builder(EX08_04.this)
						.setTitle(R.string.tishi).setMessage(
								R.string.jianchawangluo).setPositiveButton(
								R.string.queding,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
			}
			MyGallery g = (MyGallery) findViewById(R.id.myGallery1);
			SimpleAdapter sa = new SimpleAdapter(EX08_04.this,
					(List<Map<String, Object>>) msg.obj, R.layout.imageitem, new String[] {
							"topItemImage", "topTitle", "topContent" },
					new int[] { R.id.topItemImage, R.id.topTitle,
							R.id.topContent });

			// SimpleAdapter binds ImageViews only from resource ids or strings, so this binder
			// puts Bitmap values into ImageViews itself. Returning false leaves the title and
			// abstract strings to SimpleAdapter's own binding.
			sa.setViewBinder(new SimpleAdapter.ViewBinder() {
				public boolean setViewValue(View view, Object data,
						String textRepresentation) {
					boolean result = false;
					if ((view instanceof ImageView) && (data instanceof Bitmap)) {
						ImageView iv = (ImageView) view;
						iv.setImageBitmap((Bitmap) data);
						result = true;
					}
					return result;
				}
			});

			g.setAdapter(sa);
			// Selection drives the ten-cell indicator; when nothing is selected, the first cell is
			// lit.
			g.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					setGMProgress(position);
				}

				public void onNothingSelected(AdapterView<?> parent) {
					setGMProgress(0);
				}
			});
			dialog.dismiss();
		}
	};

	// 图片内容的变化
	// 设置内部变量ImageIndex
	// 然后调用本方法
	// 无返回值
	public void setTitleContent(int imageIndex) {
		// imageIndex indexes the first column's file list, so it must be below that list's size.
		textTitle.setText(columnMapArray.get(0).getColumnFiles()
				.get(imageIndex).getTitle());
		textContent.setText(columnMapArray.get(0).getColumnFiles()
				.get(imageIndex).getTheAbstract());
	}

	// 获得图片
	// 参数URL
	// 返回Bitmap类型
	public Bitmap getBitmap(String imageUrl) {
		// Returns null when the URL is malformed or the connection or read fails; getImageList
		// stores that null as the item's image.
		Bitmap bitmap = null;
		try {
			URL url = new URL(imageUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			bitmap = BitmapFactory.decodeStream(bis);
			bis.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	// 取得第一个目录下的文件
	// 生成画廊所需的图片、标题和摘要列表
	public List<Map<String, Object>> getImageList() {
		// Called only from background threads here, because it makes network fetches and downloads
		// one picture per file.
		List<Map<String, Object>> ret = new ArrayList<Map<String, Object>>();
		// Without the columns (the network is down) the list stays empty.
		if (columnMapArray == null)
			return ret;

		Column column = columnMapArray.get(0);
		// The files are fetched again on every call, replacing the column's earlier list. A failed
		// fetch keeps that list and shows the handler's network alert.
		webWorkState = getContent("GetColumnFiles",
				"http://news.example:8023/GetColumnFiles?columnid="
						+ column.getColumnId(), 0);
		List<ColumnFile> columnFiles = columnMapArray.get(0).getColumnFiles();
		// None are there when the first fetch failed.
		if (columnFiles == null)
			return ret;

		// Each map uses the keys that the handler's SimpleAdapter binds to topItemImage, topTitle
		// and topContent.
		for (int index = 0; index < columnFiles.size(); index++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("topItemImage", getBitmap(PIC_PATH
					+ columnFiles.get(index).getColumnPicPath()));
			map.put("topTitle", columnFiles.get(index).getTitle());
			map.put("topContent", columnFiles.get(index).getTheAbstract());
			ret.add(map);
		}
		return ret;
	}

	// 根据绝对地址来爬行..
	// 用了最简单的方式
	// 直接按照<array>的顺序一条条的把东西盛起来...
	public static boolean getContent(String flag, String url, int index) {
		// Only an exception clears this flag; a reply other than 200 still returns true, with
		// nothing parsed.
		boolean isInternetOK = true;

		HttpGet httpRequest = new HttpGet(url);

		try {
			HttpResponse httpResponse = new DefaultHttpClient()
					.execute(httpRequest);

			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());

				// 要干掉所有的回车
				strResult = eregi_replace("(\r\n|\r|\n|\n\r)", "", strResult);
				// flag selects the parser: "GetColumns" adds to the column list, and
				// "GetColumnFiles" stores files into the column at index. Any other flag only
				// downloads.
				if ("GetColumns".equals(flag)) {
					parse2ListMap(new StringBuilder(strResult));
				} else if ("GetColumnFiles".equals(flag)) {
					parse2FileList(new StringBuilder(strResult), index);
				}

			}
		} catch (Exception e) {
			isInternetOK = false;
		}
		return isInternetOK;
	}

	// 不区分大小写地查找, 找到后再替换
	public static String eregi_replace(String strFrom, String strTo,
			String strTarget) {
		// The (?i) pattern is used only to test for a match; the replacement itself is done by
		// replaceAll with strFrom unchanged.
		String strPattern = "(?i)" + strFrom;
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strTarget);
		if (m.find()) {
			return strTarget.replaceAll(strFrom, strTo);
		} else {
			return strTarget;
		}
	}

	/**
	 * Each dict body becomes one Column, keeping only the keys columnId, columnName, logoURL and
	 * notes. New columns are appended after any already in columnMapArray.
	 */
	public static List<Column> parse2ListMap(StringBuilder xml) {
		List<String> stringArray = new ArrayList<String>();

		if (columnMapArray == null) {
			columnMapArray = new ArrayList<Column>();
		}

		// 首先取得所有列表...
		getDict(xml, stringArray);

		for (String content : stringArray) {
			List<String> subList = new ArrayList<String>();
			getColumnVal(content, subList);
			Column theColumn = new Column();

			for (String str : subList) {
				String[] keyVal = getVal(str);
				if ("columnId".equals(keyVal[0])) {
					theColumn.setColumnId(keyVal[1]);
				} else if ("columnName".equals(keyVal[0])) {
					theColumn.setColumnName(keyVal[1]);
				} else if ("logoURL".equals(keyVal[0])) {
					theColumn.setLogoURL(keyVal[1]);
				} else if ("notes".equals(keyVal[0])) {
					theColumn.setNotes(keyVal[1]);
				}
			}
			columnMapArray.add(theColumn);
		}
		return columnMapArray;
	}

	/**
	 * Replaces the file list of the column at index with a new list; a reply with no dict entries
	 * stores an empty list. It throws if columnMapArray is null or has no entry at index, and
	 * getContent reports that as a failure.
	 */
	public static List<ColumnFile> parse2FileList(StringBuilder xml, int index) {
		List<String> stringArray = new ArrayList<String>();
		List<ColumnFile> theColumnFiles = new ArrayList<ColumnFile>();

		// 首先取得所有列表...
		getArrayDict(xml, stringArray);

		for (String content : stringArray) {
			List<String> subList = new ArrayList<String>();
			getColumnVal(content, subList);
			ColumnFile theColumnFile = new ColumnFile();

			for (String str : subList) {
				String[] keyVal = getVal(str);
				if ("id".equals(keyVal[0])) {
					theColumnFile.setId(keyVal[1]);
				} else if ("title".equals(keyVal[0])) {
					theColumnFile.setTitle(keyVal[1]);
				} else if ("abstract".equals(keyVal[0])) {
					theColumnFile.setTheAbstract(keyVal[1]);
				} else if ("pubtime".equals(keyVal[0])) {
					theColumnFile.setPubtime(keyVal[1]);
				} else if ("url".equals(keyVal[0])) {
					theColumnFile.setUrl(keyVal[1]);
				} else if ("picPath".equals(keyVal[0])) {
					theColumnFile.setPicPath(keyVal[1]);
				} else if ("picWidth".equals(keyVal[0])) {
					theColumnFile.setPicWidth(keyVal[1]);
				} else if ("picHeight".equals(keyVal[0])) {
					theColumnFile.setPicHeight(keyVal[1]);
				} else if ("videoPath".equals(keyVal[0])) {
					theColumnFile.setVideoPath(keyVal[1]);
				} else if ("columnPicPath".equals(keyVal[0])) {
					theColumnFile.setColumnPicPath(keyVal[1]);
				} else if ("columnPicWidth".equals(keyVal[0])) {
					theColumnFile.setColumnPicWidth(keyVal[1]);
				} else if ("columnPicHeight".equals(keyVal[0])) {
					theColumnFile.setColumnPicHeight(keyVal[1]);
				} else if ("middlePicPath".equals(keyVal[0])) {
					theColumnFile.setMiddlePicPath(keyVal[1]);
				} else if ("middlePicWidth".equals(keyVal[0])) {
					theColumnFile.setMiddlePicWidth(keyVal[1]);
				} else if ("middlePicHeight".equals(keyVal[0])) {
					theColumnFile.setMiddlePicHeight(keyVal[1]);
				} else if ("firstPicPath".equals(keyVal[0])) {
					theColumnFile.setFirstPicPath(keyVal[1]);
				} else if ("firstPicWidth".equals(keyVal[0])) {
					theColumnFile.setFirstPicWidth(keyVal[1]);
				} else if ("firstPicHeight".equals(keyVal[0])) {
					theColumnFile.setFirstPicHeight(keyVal[1]);
				}
			}
			theColumnFiles.add(theColumnFile);
		}
		columnMapArray.get(index).setColumnFiles(theColumnFiles);
		return theColumnFiles;
	}

	// 进行第一层划片...
	// 抓取<array><dict></dict></plist>
	// 之间的内容...
	public static List<String> getArrayDict(StringBuilder sb,
			List<String> sbArray) {
		// Keeps the text from the first "<array><dict>" up to "</dict></plist>". If either marker
		// is missing, substring receives -1 and throws.
		int indexStartDict = sb.indexOf("<array><dict>");
		int indexEndDict = sb.indexOf("</dict></plist>");
		return getDict(new StringBuilder(sb.substring(indexStartDict,
				indexEndDict)), sbArray);
	}

	// 递归取出所有<dict>与</dict>之间的内容
	public static List<String> getDict(StringBuilder sb, List<String> sbArray) {
		// Takes the text between the first "<dict>" and the first "</dict>", skipping the
		// 6-character opening tag, then recurses on the text after the 7-character closing tag.
		// For "<dict>a</dict><dict>b</dict>" it adds "a", then "b". A dict nested inside another
		// is cut off at its first closing tag.
		int indexStartDict = sb.indexOf("<dict>");
		int indexEndDict = sb.indexOf("</dict>");

		if (indexStartDict != -1 && indexEndDict != -1) {
			sbArray.add(sb.substring(indexStartDict + 6, indexEndDict));
			return getDict(new StringBuilder(sb.substring(indexEndDict + 7, sb
					.length())), sbArray);
		}
		return sbArray;
	}

	// 此函数将递归后获得的字符串
	// 根据一级元素来划片..
	// 即结尾是><key>字样的..
	public static List<String> getColumnVal(String content,
			List<String> sbArray) {
		// Splits before each "<key>" that follows a closing ">": the piece keeps that ">"
		// (indexStartDict + 1), and the remainder starts at "<key>". For
		// "<key>id</key><string>5</string><key>title</key>..." the first piece is
		// "<key>id</key><string>5</string>". The last piece has no later key and is added whole.
		int indexStartDict = content.indexOf("><key>");
		String str = null;
		if (indexStartDict != -1) {
			str = content.substring(0, indexStartDict + 1);
			sbArray.add(str);
			return getColumnVal(content.substring(indexStartDict + 1, content
					.length()), sbArray);
		} else {
			sbArray.add(content);
		}
		return sbArray;
	}

	// 取得当前展示第几张图片
	public int getImageIndex() {
		return imageIndex;
	}

	// 设置当前展示第几张图片
	public void setImageIndex(int imageIndex) {
		this.imageIndex = imageIndex;
		setTitleContent(imageIndex);
	}

	// 根据字串来取值...
	// 返回一个两元素的数组
	// 包含一个键值对
	public static String[] getVal(String content) {
		// Trace for "<key>id</key><string>5</string>": the first pass takes "id", the text between
		// the first ">" and "</", then cuts six characters past "</", the length of "</key>". The
		// second pass takes "5". Cutting six past the "</" of "</string>" leaves "ng>", which
		// contains no "</", so the loop stops after filling both slots.
		String[] keyVal = new String[2];
		int indexStartDict = content.indexOf(">");
		int indexEndDict = content.indexOf("</");
		String str = null;
		int index = 0;

		do {
			str = content.substring(indexStartDict + 1, indexEndDict);
			keyVal[index] = str;
			index++;
			content = content.substring(indexEndDict + 6, content.length());
			indexStartDict = content.indexOf(">");
			indexEndDict = content.indexOf("</");
		} while (indexStartDict != -1 && indexEndDict != -1);

		return keyVal;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下返回键时
			new AlertDialog.Builder(EX08_04.this).setTitle(R.string.app_name)
					.setMessage(R.string.quit_desc).setNegativeButton(
							R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									EX08_04.this.finish();
								}
							}).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Fetches the column list on first use, on the calling thread. It still returns null if that
	 * fetch failed before any list was created.
	 */
	public static List<Column> getColumnMapArray() {
		if (columnMapArray == null) {
			webWorkState = getContent("GetColumns",
					"http://news.example:8023/GetColumns?siteid=42", 0);
		}
		return columnMapArray;
	}

	public static void setColumnMapArray(List<Column> columnMapArray) {
		EX08_04.columnMapArray = columnMapArray;
	}

}
