package irdc.EX08_04;

public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int arrowdownd = 0x7f020000;
		public static final int arrowdowne = 0x7f020001;
		public static final int arrowupd = 0x7f020002;
		public static final int arrowupe = 0x7f020003;
		public static final int big = 0x7f020004;
		public static final int dipan = 0x7f020005;
		public static final int dpoff = 0x7f020006;
		public static final int dpon = 0x7f020007;
		public static final int gdoff = 0x7f020008;
		public static final int gdon = 0x7f020009;
		public static final int guandian = 0x7f02000a;
		public static final int icon = 0x7f02000b;
		public static final int icon1 = 0x7f02000c;
		public static final int itemdefault = 0x7f02000d;
		public static final int jiantou = 0x7f02000e;
		public static final int logo = 0x7f02000f;
		public static final int pagebottom = 0x7f020010;
		public static final int pageheader = 0x7f020011;
		public static final int quesheng = 0x7f020012;
		public static final int renwu = 0x7f020013;
		public static final int rwoff = 0x7f020014;
		public static final int rwon = 0x7f020015;
		public static final int sdoff = 0x7f020016;
		public static final int sdon = 0x7f020017;
		public static final int shendu = 0x7f020018;
		public static final int small = 0x7f020019;
		public static final int subtitle = 0x7f02001a;
		public static final int toolbarbackground = 0x7f02001b;
		public static final int top10 = 0x7f02001c;
		public static final int topoff = 0x7f02001d;
		public static final int topon = 0x7f02001e;
		public static final int black = 0x7f02001f;
		public static final int white = 0x7f020020;
		public static final int gray = 0x7f020021;
		public static final int green = 0x7f020022;
	}

	public static final class id {
		public static final int ItemText = 0x7f050007;
		public static final int LinearLayout01 = 0x7f05000b;
		public static final int LinearLayout02 = 0x7f050010;
		public static final int btnArrowDown = 0x7f050022;
		public static final int btnArrowUp = 0x7f050021;
		public static final int btnTAdd = 0x7f050027;
		public static final int btnTSub = 0x7f050026;
		public static final int dipan = 0x7f050004;
		public static final int gm1 = 0x7f050014;
		public static final int gm10 = 0x7f05001d;
		public static final int gm2 = 0x7f050015;
		public static final int gm3 = 0x7f050016;
		public static final int gm4 = 0x7f050017;
		public static final int gm5 = 0x7f050018;
		public static final int gm6 = 0x7f050019;
		public static final int gm7 = 0x7f05001a;
		public static final int gm8 = 0x7f05001b;
		public static final int gm9 = 0x7f05001c;
		public static final int guandian = 0x7f050003;
		public static final int imageLogo = 0x7f05000c;
		public static final int ImageItemView = 0x7f050005;
		public static final int imageView1 = 0x7f05001f;
		public static final int imageView2 = 0x7f050025;
		public static final int ItemTitle = 0x7f050006;
		public static final int llcontent = 0x7f050023;
		public static final int myGallery1 = 0x7f050012;
		public static final int relativeLayout1 = 0x7f05001e;
		public static final int relativeLayoutImage = 0x7f05000d;
		public static final int renwu = 0x7f050002;
		public static final int shendu = 0x7f050001;
		public static final int top10 = 0x7f050000;
		public static final int topContent = 0x7f05000a;
		public static final int topItemImage = 0x7f050008;
		public static final int topLayout = 0x7f050013;
		public static final int topOne = 0x7f05000e;
		public static final int topOneTitle = 0x7f05000f;
		public static final int topTitle = 0x7f050009;
		public static final int tvPageInfo = 0x7f050020;
		public static final int webcontent = 0x7f050024;
		public static final int widget33 = 0x7f050011;
	}

	public static final class layout {
		public static final int down = 0x7f030000;
		public static final int fileitem = 0x7f030001;
		public static final int imageitem = 0x7f030002;
		public static final int listfile = 0x7f030003;
		public static final int main = 0x7f030004;
		public static final int up = 0x7f030005;
		public static final int webview = 0x7f030006;
		public static final int welcome = 0x7f030007;
	}

	public static final class string {
		public static final int app_name = 0x7f040000;
		public static final int cancel = 0x7f040005;
		public static final int confirm = 0x7f040006;
		public static final int jianchawangluo = 0x7f040002;
		public static final int queding = 0x7f040003;
		public static final int quit_desc = 0x7f040004;
		public static final int tishi = 0x7f040001;
	}
}
