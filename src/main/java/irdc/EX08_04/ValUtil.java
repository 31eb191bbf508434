/*
 * Holds the selected bar button, 0 to 4, as static state shared by the activities.
 */
package irdc.EX08_04;

public class ValUtil {
	// 按钮索引
	public static int buttonIndex = 0;
}
