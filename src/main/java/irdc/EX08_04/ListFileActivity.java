/*
 * Shows the files of one column. The first file appears as a headline picture and title, and the
 * others appear as a list of title, abstract and picture rows under a bar of five image buttons.
 * setListData clears the views, shows a progress dialog and starts a worker thread. That thread
 * fetches the column's files and downloads each picture through getBitmap, leaves the results in
 * fileList, pngBM and mylist, and sends message 0 to handler, which fills the views on the UI
 * thread. Tapping the headline or a row passes every file URL and the chosen index to
 * ViewContentActivity. ValUtil.buttonIndex holds the selected button, and the button clicks both
 * read and change it.
 */
package irdc.EX08_04;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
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

public class ListFileActivity extends ListActivity {
	public ImageView topOne;
	public TextView topOneTitle;
	public List<ColumnFile> fileList;// 文件获取列表
	public int fileIndex = 0;// 文件列表点击数字

	/**
	 * Fetches on the calling thread and indexes the columns by ValUtil.buttonIndex exactly as it
	 * stands. It stores the files in fileList and also returns them, and it blocks while the
	 * network call runs.
	 */
	public List<ColumnFile> getFileList() {
		// 获取文件列表
		EX08_04
				.getContent(
						"GetColumnFiles",
						"http://feeds.example:8023/GetColumnFiles?columnid="
								+ EX08_04.getColumnMapArray().get(
										ValUtil.buttonIndex).getColumnId(),
						ValUtil.buttonIndex);
		fileList = EX08_04.getColumnMapArray().get(ValUtil.buttonIndex)
				.getColumnFiles();
		return fileList;
	}

	/**
	 * Holds the URL of every file in fileList in order, including file 0. handleMessage fills it,
	 * and it is handed whole to ViewContentActivity so that screen can page through the files.
	 */
	private String[] lstUrl;// 文件URL列表

	/**
	 * Opens ViewContentActivity with all URLs and the index to show first. position indexes
	 * lstUrl, so it must be below its length.
	 */
	private void goToUrl(int position) {
		Intent intent = new Intent();
		intent.setClass(this, ViewContentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArray("urls", lstUrl);
		bundle.putInt("position", position);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// List rows start at file 1 because file 0 is the headline, so row 0 opens lstUrl[1] and
		// row 3 opens lstUrl[4].
		goToUrl(position + 1);
	}

	/**
	 * Returning true consumes Back, so the default handling does not close the activity. Only the
	 * confirm button finishes it, and other keys pass to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 如果点击返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 弹出对话框
			new AlertDialog.Builder(ListFileActivity.this)
					.setTitle(R.string.app_name)
					.setMessage(R.string.quit_desc)
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							})
					.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									ListFileActivity.this.finish();
								}
							}).show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Appends filename to EX08_04.PIC_PATH and decodes the response. It returns null on a bad URL,
	 * an I/O failure or data that cannot be decoded. It blocks on the network, so here it is
	 * called only from setListData's worker thread.
	 */
	public Bitmap getBitmap(String filename) {
		URL url;
		Bitmap bitmap = null;
		try {
			url = new URL(EX08_04.PIC_PATH + filename);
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The title bar must be removed before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listfile);
		topOne = (ImageView) findViewById(R.id.topOne);
		topOneTitle = (TextView) findViewById(R.id.topOneTitle);
		// setListData clears topOne and topOneTitle, so both views must be looked up first.
		setListData();

		// buttonArray is static and is rebuilt on each onCreate. Its order defines the button
		// indexes 0 to 4 that setButtonImage and the click listeners use.
		buttonArray=new ArrayList<ImageView>();
		buttonArray.add((ImageView) findViewById(R.id.top10));
		buttonArray.add((ImageView) findViewById(R.id.shendu));
		buttonArray.add((ImageView) findViewById(R.id.renwu));
		buttonArray.add((ImageView) findViewById(R.id.guandian));
		buttonArray.add((ImageView) findViewById(R.id.dipan));
		setButtonImage();

		setButtonClick();

	}

	public static List<ImageView> buttonArray;
	
	/**
	 * Shows the "on" drawable for the button at ValUtil.buttonIndex and "off" for the other four.
	 * A value outside 0 to 4 changes no image.
	 */
	private void setButtonImage(){
		if (ValUtil.buttonIndex == 0) {
			buttonArray.get(0).setImageResource(R.drawable.topon);
			buttonArray.get(1).setImageResource(R.drawable.sdoff);
			buttonArray.get(2).setImageResource(R.drawable.rwoff);
			buttonArray.get(3).setImageResource(R.drawable.gdoff);
			buttonArray.get(4).setImageResource(R.drawable.dpoff);
		} else if (ValUtil.buttonIndex == 1) {
			buttonArray.get(0).setImageResource(R.drawable.topoff);
			buttonArray.get(1).setImageResource(R.drawable.sdon);
			buttonArray.get(2).setImageResource(R.drawable.rwoff);
			buttonArray.get(3).setImageResource(R.drawable.gdoff);
			buttonArray.get(4).setImageResource(R.drawable.dpoff);
		} else if (ValUtil.buttonIndex == 2) {
			buttonArray.get(0).setImageResource(R.drawable.topoff);
			buttonArray.get(1).setImageResource(R.drawable.sdoff);
			buttonArray.get(2).setImageResource(R.drawable.rwon);
			buttonArray.get(3).setImageResource(R.drawable.gdoff);
			buttonArray.get(4).setImageResource(R.drawable.dpoff);
		} else if (ValUtil.buttonIndex == 3) {
			buttonArray.get(0).setImageResource(R.drawable.topoff);
			buttonArray.get(1).setImageResource(R.drawable.sdoff);
			buttonArray.get(2).setImageResource(R.drawable.rwoff);
			buttonArray.get(3).setImageResource(R.drawable.gdon);
			buttonArray.get(4).setImageResource(R.drawable.dpoff);
		} else if (ValUtil.buttonIndex == 4) {
			buttonArray.get(0).setImageResource(R.drawable.topoff);
			buttonArray.get(1).setImageResource(R.drawable.sdoff);
			buttonArray.get(2).setImageResource(R.drawable.rwoff);
			buttonArray.get(3).setImageResource(R.drawable.gdoff);
			buttonArray.get(4).setImageResource(R.drawable.dpon);
		}
	}

	private void setButtonClick() {
		// Button 0 leaves for EX08_04 and finishes this activity, while buttons 1 to 4 reload this
		// screen in place with the new index.
		buttonArray.get(0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ValUtil.buttonIndex = 0;
				Intent i = new Intent();
				i.setClass(ListFileActivity.this, EX08_04.class);
				ListFileActivity.this.startActivity(i);
				ListFileActivity.this.finish();
			}
		});

		buttonArray.get(1).setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				ValUtil.buttonIndex = 1;
				setListData();
				setButtonImage();
			}
		});

		buttonArray.get(2).setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				ValUtil.buttonIndex = 2;
				setListData();
				setButtonImage();
			}
		});

		buttonArray.get(3).setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				ValUtil.buttonIndex = 3;
				setListData();
				setButtonImage();
			}
		});

		buttonArray.get(4).setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				ValUtil.buttonIndex = 4;
				setListData();
				setButtonImage();
			}
		});
	}

	/**
	 * Column index the worker thread reads, derived from ValUtil.buttonIndex when setListData
	 * starts.
	 */
	private int localButtonIndex;
	private ProgressDialog dialog = null;
	// The worker thread's headline picture and rows, which handleMessage shows.
	private Bitmap pngBM = null;
	private ArrayList<HashMap<String, Object>> mylist;

	private void setListData() {
		
		ListView list = this.getListView();
		// Old rows, image, title and headline click are cleared first so the previous column's
		// content is not shown while loading.
		list.setAdapter(null);
		topOne.setImageBitmap(null);
		topOne.setOnClickListener(null);
		topOneTitle.setText(null);
		topOneTitle.getBackground().setAlpha(0);

		// 显示进度框
		dialog = ProgressDialog.show(this, "", "加载中...", true, false);
		
		// 按钮索引转换为栏目索引
		localButtonIndex = ValUtil.buttonIndex;
		// Buttons 0 to 3 map to columns 1 to 4, and button 4 maps to column 1. For example, button
		// 2 loads column 3.
		if (ValUtil.buttonIndex == 4)
			localButtonIndex = 1;
		else
			localButtonIndex += 1;
		// Network fetch runs off the UI thread, pictures included; views are updated only after the
		// handler receives message 0.
		new Thread() {
			public void run() {
				// Reset first so that a skipped fetch reaches the handler as null instead of the
				// previous column's list.
				fileList = null;
				// Without the columns (the network is down) there is no file list to fetch.
				if (EX08_04.getColumnMapArray() != null) {
					EX08_04
							.getContent(
									"GetColumnFiles",
									"http://feeds.example:8023/GetColumnFiles?columnid="
											+ EX08_04.getColumnMapArray().get(
													localButtonIndex).getColumnId(),
									localButtonIndex);
					fileList = EX08_04.getColumnMapArray()
							.get(localButtonIndex).getColumnFiles();
				}
				pngBM = null;
				mylist = new ArrayList<HashMap<String, Object>>();
				if (fileList != null && !fileList.isEmpty()) {
					// If the picture fails to load, pngBM stays null and topOne is left empty.
					pngBM = getBitmap(fileList.get(0).getColumnPicPath());

					// Starts at 1 because file 0 is shown in topOne.
					for (int index = 1; index < fileList.size(); index++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("ItemTitle", fileList.get(index).getTitle());
						map.put("ItemText", fileList.get(index).getTheAbstract());
						map.put("ImageItemView", getBitmap(fileList.get(index)
								.getPicPath()));
						mylist.add(map);
					}
				}
				// Sent only after every picture has been downloaded. The handler does not check
				// the message code.
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	/**
	 * The Handler is created with the activity, so handleMessage runs on the UI thread, where
	 * views may be changed. It reads the fields the worker thread wrote before sending.
	 */
	private Handler handler = new Handler() {
		/**
		 * 重写此方法, 当HandlerMessage被执行的时执行的方法
		 * 
		 * @param msg
		 *            发送过来的信息
		 */
		public void handleMessage(Message msg) {
			// Dismissed before the empty check so the dialog also closes for a column without
			// files.
			dialog.dismiss();
			// A column without files is left empty, as setListData cleared it.
			if (fileList == null || fileList.isEmpty())
				return;
			// Makes the title background partly visible again after setListData hid it with alpha
			// 0.
			topOneTitle.getBackground().setAlpha(130);
			lstUrl = new String[fileList.size()];
			for (int i = 0; i < fileList.size(); i++)
				lstUrl[i] = fileList.get(i).getUrl();

			topOne.setImageBitmap(pngBM);
			topOneTitle.setText(fileList.get(0).getTitle());

			ListView list = ListFileActivity.this.getListView();

			SimpleAdapter adapter = new SimpleAdapter(ListFileActivity.this,
					mylist, R.layout.fileitem, new String[] { "ItemTitle",
							"ItemText", "ImageItemView" }, new int[] {
							R.id.ItemTitle, R.id.ItemText, R.id.ImageItemView });
			// SimpleAdapter cannot bind a Bitmap by itself. This binder sets Bitmaps on ImageViews
			// and returns false for anything else, so titles and abstracts fall back to the
			// default text binding.
			adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
				public boolean setViewValue(View view, Object data,
						String textRepresentation) {
					if (view instanceof ImageView && data instanceof Bitmap) {
						ImageView iv = (ImageView) view;
						iv.setImageBitmap((Bitmap) data);
						return true;
					}
					return false;
				}
			});

			list.setAdapter(adapter);
			// The headline opens file 0, the one index that list rows never reach.
			topOne.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					goToUrl(0);
				}
			});
		}
	};
}
