/*
 * Drives the calculator through Robolectric by clicking its buttons and reading the operand field,
 * covering number entry, chained arithmetic, one-key and list functions, the options menu, error
 * dialogs, key handling and the ad banner. Each test relaunches the manifest's launcher activity
 * through launch(). press turns a key string into clicks, more opens the function list and picks
 * an item by position, and display reads the result. Dialog and navigation checks read the latest
 * AlertDialog and the next started intent that Robolectric's shadows record.
 */
package michael.wiad_21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.wiyun.ad.AdView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CalculatorActivityTest {

	/**
	 * Indexed by digit value, so key - '0' maps '7' to R.id.number7.
	 */
	private static final int[] DIGITS = { R.id.number0, R.id.number1, R.id.number2, R.id.number3,
			R.id.number4, R.id.number5, R.id.number6, R.id.number7, R.id.number8, R.id.number9 };
	/**
	 * Each character lines up with the id at the same position in OP_IDS, so '=' at index 4 gives
	 * R.id.equal. A character not in OPS gives index -1 and makes press throw.
	 */
	private static final String OPS = "+-*/=.C<";
	private static final int[] OP_IDS = { R.id.plus, R.id.minus, R.id.multiply, R.id.divide,
			R.id.equal, R.id.dot, R.id.clear, R.id.back };

	private Activity activity;

	/** Every test starts the app as Android does: the launcher activity that the manifest names. */
	@Before
	public void launch() throws Exception {
		// setPackage limits resolution to this app, and the activity class is loaded by the name
		// that resolution returns rather than a fixed class.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		// setup() runs the lifecycle through resume, so views exist before any click.
		activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), main)
				.setup().get();
	}

	/** The manifest's launcher activity starts with 0 shown and the ad banner in place. */
	@Test
	public void launcherStartsCalculator() {
		assertTrue(activity instanceof CalculatorActivity);
		assertEquals("0", display());
		LinearLayout container = activity.findViewById(R.id.ad_container);
		assertTrue(container.getChildAt(0) instanceof AdView);
	}

	/** The layout follows the screen size in pixels; the operand's text size tells which. */
	@Test
	public void layoutFollowsScreenSize() throws Exception {
		// Pairs by index with sizes. With mdpi one dp is one pixel, so these are pixel sizes.
		String[] screens = { "w240dp-h320dp", "w320dp-h480dp", "w480dp-h800dp", "w480dp-h854dp",
				"w640dp-h960dp", "w480dp-h900dp" };
		float[] sizes = { 14, 18, 24, 24, 24, 14 };
		for (int i = 0; i < screens.length; i++) {
			RuntimeEnvironment.setQualifiers(screens[i] + "-mdpi");
			// Relaunching after setQualifiers inflates the layout under the new configuration.
			launch();
			assertEquals(screens[i], sizes[i], ((EditText) activity.findViewById(R.id.operand)).getTextSize(), 0);
		}
	}

	@Test
	public void enterNumber() {
		// The state carries across asserts: leading zeros collapse, a second dot is ignored (7
		// becomes 7.5), and after + only the right operand shows.
		assertEquals("7", press("007"));
		assertEquals("7.5", press("..5"));
		assertEquals("2", press("+2"));
		assertEquals("2.5", press("C2+.5="));
	}

	@Test
	public void backAndClear() {
		assertEquals("12", press("123<"));
		// Two backs on 12 leave 0, not an empty field.
		assertEquals("0", press("<<"));
		assertEquals("0", press("2*3C"));
		assertEquals("4", press("4="));
		assertEquals("5", press("+1="));
		// Back on a shown result (-5 here, NaN on the next line) resets the display to 0.
		assertEquals("0", press("C0-5=<"));
		assertEquals("0", press("C0-4=", R.id.root, R.id.back));
	}

	/** The four operations chain left to right, without precedence. */
	@Test
	public void arithmetic() {
		// Traced left to right: 9-2=7, 7+3=10, 10*4=40. With precedence the result would be 19.
		assertEquals("40", press("9-2+3*4="));
		assertEquals("1.5", press("6/4="));
		// The product 199999998 is expected in the display's exponent form.
		assertEquals("2E00008", press("99999999*2="));
	}

	/** Arithmetic where the locale writes a decimal comma: a shown result is read back by the next key. */
	@Test
	public void arithmeticInGermanLocale() throws Exception {
		Locale locale = Locale.getDefault();
		// The default locale is JVM-wide. The shown 1.5 must be read back for +1, and the finally
		// block restores the locale for later tests.
		Locale.setDefault(Locale.GERMANY);
		try {
			launch();
			assertEquals("2.5", press("6/4=+1="));
		} finally {
			Locale.setDefault(locale);
		}
	}

	/** A zero divisor shows the error dialog and keeps the pending division. */
	@Test
	public void divideByZero() {
		assertEquals("0", press("5/0="));
		assertDialog("出错啦！", "除数不能为0！");
		assertEquals("2.5", press("2="));
	}

	@Test
	public void oneKeyFunctions() {
		assertEquals("9", press("3", R.id.power2));
		assertEquals("8", press("C2", R.id.power3));
		assertEquals("4", press("C16", R.id.root));
		assertEquals("NaN", press("C0-5=", R.id.root));
		assertEquals("0.25", press("C4", R.id.reciprocal));
		// 1/0 in doubles yields Infinity rather than an error.
		assertEquals("Infinity", press("C0", R.id.reciprocal));
		assertEquals("0.5", press("C50", R.id.percent));
		// Within a chain each key works on the right operand and keeps the running total.
		assertEquals("11", press("C2+3", R.id.power2, R.id.equal));
		assertEquals("10", press("C2+2", R.id.power3, R.id.equal));
		assertEquals("5", press("C2+9", R.id.root, R.id.equal));
		assertEquals("2.25", press("C2+4", R.id.reciprocal, R.id.equal));
	}

	@Test
	public void previousResult() {
		// The results are 5 then 8. Previous recalls 5, and after C it yields 8.
		assertEquals("5", press("2+3=4*2=", R.id.previous));
		assertEquals("8", press("C", R.id.previous));
	}

	/** The ten functions of the list, and the inputs that two of them refuse. */
	@Test
	public void moreFunctions() {
		// Pairs by index with list positions. Empty inputs are for items 6 and 7, which take no
		// operand.
		String[] inputs = { "30", "60", "45", ".5", ".5", "1", "", "", "1", "10" };
		String[] results = { "0.5", "0.5", "1", "30", "60", "45", "3.14159", "2.71828", "2.71828", "2.30259" };
		for (int which = 0; which < inputs.length; which++) {
			assertEquals(inputs[which], results[which], more("C" + inputs[which], which));
		}
		// Position 2 refuses 90 with a dialog and leaves 90 shown. Position 9 likewise refuses 0.
		assertEquals("90", more("C90", 2));
		assertDialog("出错啦！", "正切值无意义！");
		assertEquals("0", more("C0", 9));
		assertDialog("出错啦！", "请输入一个正数！");
		// Parsed as a double, so any text equal to zero passes.
		assertEquals(0, Double.parseDouble(more("C180", 2)), 0);
		// The sine of 30 replaces only the right operand, so = gives 2+0.5.
		more("C2+30", 0);
		assertEquals("2.5", press("="));
	}

	@Test
	public void optionsMenu() {
		// Opening the menu runs the activity's menu callbacks, so the shadow holds the built menu.
		activity.openOptionsMenu();
		Menu menu = shadowOf(activity).getOptionsMenu();
		String[] titles = { "帮助", "关于", "退出" };
		int[] icons = { android.R.drawable.ic_menu_info_details, android.R.drawable.ic_menu_compass,
				android.R.drawable.ic_menu_revert };
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], menu.getItem(i).getTitle());
			assertEquals(icons[i], shadowOf(menu.getItem(i).getIcon()).getCreatedFromResId());
		}
		shadowOf(activity).clickMenuItem(0);
		assertDialog("使用帮助", "使用附加运算功能时，请先输入待计算的数，然后选择相应的计算方法，就可得到计算结果。");
		shadowOf(activity).clickMenuItem(1);
		assertDialog("This is a demo app.", "QQ：123456789");
		shadowOf(activity).clickMenuItem(2);
		assertHome();
	}

	@Test
	public void backGoesHomeAndMenuIsLeftToTheSystem() {
		// Back must be consumed and start home. Menu must return false so the system handles it.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertHome();
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
	}

	/** With no ad network the banner's listener hears of the failed load. */
	@Test
	public void adLoadFailureIsReported() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The ad request and its failure callback happen during setup, so output is captured
		// around launch and restored in finally.
		System.setOut(new PrintStream(printed, true));
		try {
			launch();
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("加载失败"));
	}

	private String press(String keys, int... functions) {
		for (char key : keys.toCharArray()) {
			int id = Character.isDigit(key) ? DIGITS[key - '0'] : OP_IDS[OPS.indexOf(key)];
			activity.findViewById(id).performClick();
		}
		// Function ids are clicked after the whole key string.
		for (int id : functions) {
			activity.findViewById(id).performClick();
		}
		return display();
	}

	private String more(String keys, int which) {
		press(keys, R.id.moreButton);
		// Picks by position in the most recent dialog, which is the list that moreButton opened.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		return display();
	}

	private String display() {
		return ((EditText) activity.findViewById(R.id.operand)).getText().toString();
	}

	/** The dialog shows, and its button starts CalculatorActivity anew. */
	private void assertDialog(String title, String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle());
		assertEquals(message, shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs work posted by the click before the started intent is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(CalculatorActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private void assertHome() {
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		// The flags must equal NEW_TASK exactly, so any extra flag fails.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
	}
}
