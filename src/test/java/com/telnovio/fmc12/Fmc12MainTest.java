/*
 * Robolectric tests that drive Fmc12Main through its buttons, menu, settings and about dialog, and
 * check the files it writes, its toasts and tone, and the intents it starts. setUp seeds the phone
 * and points the data source at a per-test temporary folder. start() launches the activity, and
 * record() also presses Record. Network tests use listen(), which runs a loopback server and pumps
 * the main looper until the expected toasts arrive.
 */
package com.telnovio.fmc12;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.telnovio.fmc12j.R;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class Fmc12MainTest {

	/**
	 * Every record line in these tests ends with this: the placeholder IMEI, then the placeholder
	 * position that the 9703 post sends as gps, then eight zeros. Both setUp's settings and a
	 * stored register value produce it.
	 */
	static final String UNREGISTERED = "999999999999999" + "999.999999999.999999" + "00000000";

	/**
	 * A fresh folder for each test, removed afterwards, so report files from one test never show
	 * up in another test's line counts.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	Context app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	String data;
	/**
	 * Eight digits: year, month, day. File names and record prefixes start with it, and the fi
	 * file uses its last six, as in fi plus yyMMdd plus .dat.
	 */
	String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
	ActivityController<Fmc12Main> controller;

	// The phone: its device id, a GPS fix, the permissions granted at install, and a first run's settings
	@Before
	public void setUp() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				"android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION");
		// A device id is set here, yet the records still carry the placeholder IMEI, as the tests
		// below expect.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		Location here = new Location(LocationManager.GPS_PROVIDER);
		// The app shows this padded to three integer digits: 13.756331 becomes Lat.013.756331 in
		// the display and in the map link.
		here.setLatitude(13.756331);
		here.setLongitude(100.501765);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		data = tmp.getRoot() + "/";
		prefs.edit().putString("datasource", data).putString("cardid", "4711").putBoolean("gps", true).commit();
	}

	Fmc12Main start() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage("com.telnovio.fmc12j");
		controller = Robolectric.buildActivity(Fmc12Main.class, launcher).setup();
		return controller.get();
	}

	Fmc12Main record() {
		Fmc12Main main = start();
		main.findViewById(R.id.btnWriteSDFile).performClick();
		return main;
	}

	List<String> lines(String name) throws Exception {
		// Reads the whole file from the data folder; a file that was never written throws instead
		// of giving an empty list.
		return Files.readAllLines(new File(data + name).toPath());
	}

	String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	Uri nextView(Activity activity) {
		// Takes the next queued launch, so repeated calls see successive intents.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getData();
	}

	@Test
	public void startShowsMainScreenWithMenuAndMakesFolder() {
		Fmc12Main main = start();
		assertEquals("Record", text(main, R.id.btnWriteSDFile));
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		assertEquals("Share", menu.findItem(R.id.menu_share).getTitle());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "fmc12").isDirectory());
	}

	@Test
	public void recordAppendsALineToEachFileAndShowsIt() throws Exception {
		Fmc12Main main = record();
		main.findViewById(R.id.btnWriteSDFile).performClick();
		// Two presses give two lines, so records are appended rather than overwriting the file.
		assertEquals(2, lines("fmxxxxxx.txt").size());
		// The second line, traced: quote, date, four digits, card 4711, the value 99 that the
		// display labels Box, the unregistered tail, quote.
		assertTrue(lines("fmxxxxxx.txt").get(1).matches("\"" + today + "\\d{4}4711" + "99" + UNREGISTERED + "\""));
		assertTrue(lines(today + ".dat").get(0).matches("\"" + today + "4711\\d{4}99\""));
		assertTrue(lines("fi" + today.substring(2) + ".dat").get(0).matches("\"4711" + today + "\\d{4}00000000\""));
		assertTrue(text(main, R.id.textView2).contains("Date:" + today + "User:4711Box:99"));
		assertEquals(ToneGenerator.TONE_PROP_BEEP2, ShadowToneGenerator.getPlayedTones().get(0).type());
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(data + "fmxxxxxx.txt"));
	}

	@Test
	public void unregisteredDeviceRecordsPlaceholderImeiAndPosition() throws Exception {
		prefs.edit().putString("register", "1234567890").commit();
		Fmc12Main main = record();
		assertTrue(lines("fmxxxxxx.txt").get(0).endsWith(UNREGISTERED + "\""));
		assertTrue(text(main, R.id.textView2).contains("Imei:999999999999999"));
	}

	@Test
	public void gpsSettingShowsLastKnownPosition() {
		assertTrue(text(record(), R.id.textView2).endsWith("GPS:Lat.013.756331Lon.100.501765"));
		prefs.edit().putBoolean("gps", false).commit();
		// The second record() builds a new activity that reads the changed setting; with gps off,
		// the position is all zeros.
		assertTrue(text(record(), R.id.textView2).endsWith("GPS:Lat.000.000000Lon.000.000000"));
	}

	// A record shows two toasts, and each send one more from its own thread: the main thread takes them as they come
	void awaitToasts(int count) throws InterruptedException {
		// At most 500 rounds of 10 ms, about five seconds; idle() runs the toasts posted to the
		// main thread. On timeout it returns quietly, and the assertions that follow fail.
		for (int i = 0; i < 500 && ShadowToast.shownToastCount() < count; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	// A loopback listener stands for the server: it keeps the path and form of each POST, and
	// answers only once the press is back, which must not wait for it
	List<String> listen(int status, String... settings) throws Exception {
		final List<String> posts = new ArrayList<String>();
		CompletableFuture<Void> pressed = new CompletableFuture<Void>();
		// Port 0 lets the system pick a free port, which is then written into the host setting.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// orTimeout bounds the wait to five seconds, so a handler does not hang when pressed
			// is never completed, as when record() throws.
			pressed.orTimeout(5, TimeUnit.SECONDS).join();
			// The whole body is decoded at once, so & and = stay as separators in the string the
			// tests match, e.g. /fmc12http.php Tran_date=...&Card_code=4711.
			posts.add(exchange.getRequestURI().getPath() + " "
					+ URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8"));
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		});
		server.start();
		SharedPreferences.Editor editor = prefs.edit().putString("host", "127.0.0.1:" + server.getAddress().getPort());
		for (String setting : settings)
			editor.putBoolean(setting, true);
		editor.commit();
		record();
		// Completed only after record() returns, so the click must finish before any answer is
		// sent.
		pressed.complete(null);
		// Two toasts from the record, plus one for each enabled send.
		awaitToasts(2 + settings.length);
		server.stop(0);
		return posts;
	}

	@Test
	public void send21PostsTheRecordToFmc12Http() throws Exception {
		String post = listen(200, "network").get(0);
		// Ipaddress repeats the report line without its quotes, with six time digits instead of
		// four.
		assertTrue(post, post.matches("/fmc12http.php Tran_date=" + today + "&Tran_time=\\d{6}&Card_code=4711&Box_id=99"
				+ "&Ipaddress=" + today + "\\d{6}4711" + "99" + UNREGISTERED));
	}

	@Test
	public void send22PostsTheRecordTo9703Http() throws Exception {
		String post = listen(200, "network2").get(0);
		// stacode repeats the card id, and gps and imei are the pieces of the unregistered tail.
		assertTrue(post, post.matches("/9703http.php date=" + today + "&time=\\d{6}&empcode=4711&stacode=4711"
				+ "&gps=999.999999,999.999999&imei=999999999999999&stationid=99"));
	}

	@Test
	public void unreachableServerGivesToastAndFilesAreStillWritten() throws Exception {
		// A port that was just freed, so connecting to it is refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		prefs.edit().putString("host", "127.0.0.1:" + closed.getLocalPort()).putBoolean("network", true).commit();
		record();
		// The three-toast wait covers the error toast; each file still holds its one line, so
		// writing does not depend on the send.
		awaitToasts(3);
		assertTrue(ShadowToast.showedToast("Connection refused"));
		assertEquals(1, lines("fmxxxxxx.txt").size());
		assertEquals(1, lines(today + ".dat").size());
		assertEquals(1, lines("fi" + today.substring(2) + ".dat").size());
	}

	@Test
	public void serverErrorGivesToastNotSuccess() throws Exception {
		listen(500, "network");
		assertTrue(ShadowToast.showedToast("HTTP/1.1 500 Internal Server Error"));
	}

	@Test
	public void readShowsReportFileOrToastsWhenMissing() throws Exception {
		Fmc12Main main = start();
		main.findViewById(R.id.btnReadSDFile).performClick();
		// Before any record the report file is missing, and the toast names its full path.
		assertTrue(ShadowToast.getTextOfLatestToast().contains(data + "fmxxxxxx.txt"));
		main.findViewById(R.id.btnWriteSDFile).performClick();
		main.findViewById(R.id.btnReadSDFile).performClick();
		assertEquals(lines("fmxxxxxx.txt").get(0) + "\n", text(main, R.id.textView1));
	}

	@Test
	public void clearEmptiesReport() {
		Fmc12Main main = start();
		((TextView) main.findViewById(R.id.textView1)).setText("report");
		main.findViewById(R.id.btnClearScreen).performClick();
		assertEquals("", text(main, R.id.textView1));
	}

	@Test
	public void closeFinishes() {
		Fmc12Main main = start();
		main.findViewById(R.id.btnClose).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void logoOpensProductPage() {
		Fmc12Main main = start();
		main.findViewById(R.id.imageView1).performClick();
		assertEquals("http://www.maker.example/fmc12", nextView(main).toString());
	}

	@Test
	public void positionTapOpensMap() {
		Fmc12Main main = record();
		main.findViewById(R.id.textView2).performClick();
		assertEquals("http://maps.google.co.th/maps?saddr=013.756331,100.501765&daddr=013.756331,100.501765",
				nextView(main).toString());
	}

	@Test
	public void menuOpensVersionPageAndManual() {
		Fmc12Main main = start();
		shadowOf(main).clickMenuItem(R.id.menu_save);
		assertEquals("http://www.maker.example/fmc12v80/", nextView(main).toString());
		shadowOf(main).clickMenuItem(R.id.menu_bookmark);
		assertEquals("http://www.maker.example/fmc12/manual.pdf", nextView(main).toString());
	}

	@Test
	public void settingTypedInPreferenceIsUsedByNextRecord() throws Exception {
		Fmc12Main main = start();
		shadowOf(main).clickMenuItem(R.id.menu_preferences);
		// The settings screen is launched for a result, and its intent is reused to build the
		// Preference activity.
		Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
		Preference screen = Robolectric.buildActivity(Preference.class, settings).setup().get();
		for (String key : new String[] {"host", "user", "password", "datasource", "email", "network", "network2", "gps", "register"})
			assertNotNull(key, screen.findPreference(key));
		((EditTextPreference) screen.findPreference("cardid")).setText("2024");
		// Even after a cancelled result the next record uses 2024, so the card id comes from the
		// stored settings rather than from the result.
		shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		controller.get().findViewById(R.id.btnWriteSDFile).performClick();
		assertTrue(lines("fmxxxxxx.txt").get(0).contains("2024" + "99"));
	}

	@Test
	public void aboutShowsInfoAndLegal() throws Exception {
		Fmc12Main main = start();
		shadowOf(main).clickMenuItem(R.id.menu_search);
		AboutDialog about = (AboutDialog) ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertTrue(text(about, R.id.info_text).startsWith("Fmc12 records"));
		assertTrue(text(about, R.id.legal_text).startsWith("Fmc12 is provided"));
	}

	String text(AboutDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void deleteRemovesReportFile() {
		Fmc12Main main = record();
		shadowOf(main).clickMenuItem(R.id.menu_delete);
		assertFalse(new File(data + "fmxxxxxx.txt").exists());
		assertEquals("Delete" + data + "fmxxxxxx.txt", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareMailsReportFile() {
		prefs.edit().putString("email", "office@example.com").commit();
		Fmc12Main main = start();
		shadowOf(main).clickMenuItem(R.id.menu_share);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertArrayEquals(new String[] {"office@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(Uri.parse("file://" + data + "fmxxxxxx.txt"), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("Report File fmxxxxxx.txt From User 4711", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
