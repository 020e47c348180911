/*
 * Robolectric tests that drive the account screens the way a user would, starting each from
 * LauncherActivity through AppTestBase's startApp and next. The helpers tap a button and then
 * either wait for its progress dialog to close (submit) or check that no dialog showed and no
 * screen opened (refused). requests captures what the shared web service stub prints to System.out
 * while the steps run, so tests can check which calls went out and that no password text appears.
 * fresh and registered give each test its own account, so the demo user's password is never
 * changed.
 */
package com.zalbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalbenia.utils.AnimationFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Start, log in, register, forgotten password, log out and account settings, from LauncherActivity
 * against the web service stand-in. Passwords are changed only for users registered here.
 */
public class AccountTest extends AppTestBase {

	/**
	 * Counter appended by fresh after System.nanoTime; it is static and never reset, so two calls
	 * in the same nanosecond still give different emails.
	 */
	private static int made;

	@Test
	public void startOpensLoginWithoutUserAndMainScreenWithOne() {
		// No user is stored yet, so the splash hands over to the login screen; startLoggedIn
		// stores one first and expects the main screen.
		assertTrue(startApp() instanceof LoginActivity);
		NavigationDrawerActivity main = startLoggedIn("1", DEMO_EMAIL);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("home").isVisible());
	}

	@Test
	public void startWithGpsOffOffersLocationSettingsAndGoesOnWhenBackWithGps() {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// GPS is switched off before the launcher is built, overriding the GPS-on setup from
		// AppTestBase.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		ActivityController<LauncherActivity> c = Robolectric.buildActivity(LauncherActivity.class).setup();
		// Three seconds covers the splash delay, the same wait that startApp uses.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(c.get()).peekNextStartedActivity());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("GPS is not enabled. Do you want to go to the settings menu?", shadowOf(alert).getMessage());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(c.get()).getNextStartedActivity().getAction());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Pause, stop, restart and resume stand in for coming back from the Settings screen with
		// GPS now on.
		c.pause().stop().restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(next(c.get()) instanceof LoginActivity);
	}

	@Test
	public void logInOpensMainScreenAndKeepsUser() {
		Activity login = startApp();
		String sent = requests(() -> logIn(login, DEMO_EMAIL, DEMO_PASSWORD));
		// Passing sent as the message prints the captured log if the check fails; the password
		// must not be in that log.
		assertTrue(sent, sent.contains("POST /feedme_login.php -> 200 status true") && !sent.contains(DEMO_PASSWORD));
		assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
		assertTrue(next(login) instanceof NavigationDrawerActivity);
		assertTrue(login.isFinishing());
		assertTrue("user not kept", startApp() instanceof NavigationDrawerActivity);
	}

	@Test
	public void logInRefusesMalformedEmailUnsentAndShowsServersMessage() {
		Activity login = startApp();
		type(login, R.id.edtEmailAddress, "demo.example.com");
		// The malformed email is refused on the phone before the password is ever read.
		refused(login, R.id.btnLogin);
		assertEquals("Please enter valid email!", error(login, R.id.edtEmailAddress));
		// A well-formed email with a wrong password does reach the stub, which answers with the
		// failure message.
		logIn(login, DEMO_EMAIL, "wrong");
		assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).peekNextStartedActivity());
		// A fresh start still opens login, proving the failed attempt stored no user.
		assertTrue("user kept", startApp() instanceof LoginActivity);
	}

	@Test
	public void registerThenLogInWithTheNewUser() {
		Activity reg = screen(startApp(), R.id.btnRegister);
		String email = fresh();
		type(reg, R.id.edtUserName, "Kim");
		type(reg, R.id.edtEmailAddressReg, email);
		type(reg, R.id.edtPasswordReg, "kim123");
		type(reg, R.id.edtConfirmPasswordReg, "kim123");
		// The password typed into both fields must not appear anywhere in the captured request
		// log.
		assertFalse(requests(() -> submit(reg, R.id.btnSubmit)).contains("kim123"));
		assertEquals("Registration successful, please log in", ShadowToast.getTextOfLatestToast());
		Activity login = next(reg);
		logIn(login, email, "kim123");
		assertTrue(next(login) instanceof NavigationDrawerActivity);
	}

	@Test
	public void registerRefusesMalformedEmailAndMismatchedPasswordsUnsent() {
		Activity reg = screen(startApp(), R.id.btnRegister);
		type(reg, R.id.edtEmailAddressReg, "kim.example.com");
		type(reg, R.id.edtPasswordReg, "kim123");
		type(reg, R.id.edtConfirmPasswordReg, "kim123");
		// The passwords match here, so only the malformed email can explain the refusal.
		refused(reg, R.id.btnSubmit);
		assertEquals("Please enter valid email!", error(reg, R.id.edtEmailAddressReg));
		type(reg, R.id.edtEmailAddressReg, fresh());
		// With the email now valid, only the changed confirmation is left to cause the second
		// refusal.
		type(reg, R.id.edtConfirmPasswordReg, "kim124");
		refused(reg, R.id.btnSubmit);
		assertEquals("Password does not match!", error(reg, R.id.edtConfirmPasswordReg));
	}

	@Test
	public void forgottenPasswordSentReturnsToLogin() throws Exception {
		Activity forgot = screen(startApp(), R.id.btnForgotPassword);
		// The account comes from registered, so the new password the stub sets never touches the
		// demo user.
		type(forgot, R.id.edtEmailAddressForgot, registered("lost11"));
		submit(forgot, R.id.btnSubmit);
		assertEquals("A new password has been sent to your email", ShadowToast.getTextOfLatestToast());
		assertTrue(next(forgot) instanceof LoginActivity);
	}

	@Test
	public void forgottenPasswordRefusesMalformedUnsentAndShowsUnknown() {
		Activity forgot = screen(startApp(), R.id.btnForgotPassword);
		type(forgot, R.id.edtEmailAddressForgot, "nobody.example.com");
		refused(forgot, R.id.btnSubmit);
		// A started animation on the field is taken as the shake shown for a bad entry.
		assertNotNull("no shake", forgot.findViewById(R.id.edtEmailAddressForgot).getAnimation());
		assertEquals("Please enter valid email!", error(forgot, R.id.edtEmailAddressForgot));
		// The address is valid but belongs to no account, so this request does go out and the stub
		// rejects it.
		type(forgot, R.id.edtEmailAddressForgot, fresh());
		submit(forgot, R.id.btnSubmit);
		assertEquals("No account found for this email", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(forgot).peekNextStartedActivity());
	}

	@Test
	public void forgottenPasswordBeforeNetworkNewsSaysNoConnectivity() {
		// created, not yet resumed: its connectivity receiver has had no broadcast
		Activity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).create().get();
		type(forgot, R.id.edtEmailAddressForgot, fresh());
		// refused also checks that no progress dialog appeared, so the missing network stopped the
		// request before it was sent.
		refused(forgot, R.id.btnSubmit);
		assertEquals(app.getString(R.string.no_connectivity), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logOutForgetsUserAndReturnsToLogin() {
		NavigationDrawerActivity main = startLoggedIn("1", DEMO_EMAIL);
		// Cell 5 of the side menu is log out; settings uses cell 4 for Account settings.
		menu(main, 5);
		assertTrue(next(main) instanceof LoginActivity);
		assertTrue(main.isFinishing());
		assertTrue("user kept", startApp() instanceof LoginActivity);
	}

	@Test
	public void accountSettingsShowsEmailAndChangesPassword() throws Exception {
		String email = registered("old111");
		NavigationDrawerActivity main = settings(email, "old111");
		// The field with the user-name id shows the account's email.
		assertEquals(email, ((EditText) main.findViewById(R.id.edtRegUserName)).getText().toString());
		passwords(main, "old111", "new222", "new222");
		main.findViewById(R.id.btnupdate).performClick();
		// The dialog is kept before the screen changes, so the wait below can still watch it.
		Dialog progress = ShadowDialog.getLatestDialog();
		// Switching fragments and running the transaction at once leaves the settings screen
		// before the answer arrives, so the toast must still show after leaving.
		main.showFragment(0);
		main.getSupportFragmentManager().executePendingTransactions();
		// The wait is inside requests, so the password change call is part of the log checked for
		// the new password.
		assertFalse(requests(() -> waitFor(() -> !progress.isShowing())).contains("new222"));
		assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
		menu(main, 5);
		Activity login = next(main);
		// Logging in again with the new password shows the stub really changed it.
		logIn(login, email, "new222");
		assertTrue(next(login) instanceof NavigationDrawerActivity);
	}

	@Test
	public void accountSettingsRefusesMismatchUnsentAndWrongCurrentPassword() throws Exception {
		NavigationDrawerActivity main = settings(registered("old333"), "old333");
		passwords(main, "old333", "new444", "new445");
		// The mismatched confirmation is refused locally and shakes the confirm field.
		refused(main, R.id.btnupdate);
		assertNotNull("no shake", main.findViewById(R.id.edtRegConfirmPassword).getAnimation());
		passwords(main, "old334", "new444", "new444");
		// With matching new passwords the request is sent, and the stub rejects the wrong current
		// password.
		submit(main, R.id.btnupdate);
		assertEquals("Current password is wrong", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rotateAnimationSpinsTheImageAboutItsCentre() {
		ImageView img = new ImageView(app);
		new AnimationFactory().imageRoateAnim(img);
		Animation spin = img.getAnimation();
		// Initialising at 100 by 100, inside a 100 by 100 parent, turns a centre pivot into the
		// point (50, 50).
		spin.initialize(100, 100, 100, 100);
		Transformation t = new Transformation();
		// The first call at time 0 fixes the start time; the call at 250 ms then gives a
		// part-turned matrix.
		spin.getTransformation(0, t);
		spin.getTransformation(250, t);
		float[] centre = { 50, 50 };
		// A turn about (50, 50) leaves that point where it is, while a turn about (0, 0) by any
		// angle other than zero would move it.
		t.getMatrix().mapPoints(centre);
		assertEquals(50, centre[0], 0.01);
		assertEquals(50, centre[1], 0.01);
	}

	/** Runs the steps and gives the requests that the stand-in logged meanwhile (never their bodies). */
	private static String requests(Runnable steps) {
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Autoflush sends each println straight into the buffer.
		System.setOut(new PrintStream(log, true));
		try {
			steps.run();
		} finally {
			// Restoring in finally keeps a failing step from leaving later output captured.
			System.setOut(out);
		}
		return log.toString();
	}

	/** An email address no one has used yet. */
	private static String fresh() {
		return "acct" + System.nanoTime() + "x" + made++ + "@example.com";
	}

	/** Registers a fresh user with the stand-in directly, as from another phone, and gives its email. */
	private static String registered(String pass) throws Exception {
		String email = fresh();
		// The account is made over HTTP, not through the app, so no screen or user preference
		// changes.
		try (InputStream in = new URL(server.baseUrl() + "feedme_registration.php?email=" + email + "&pass=" + pass)
				.openStream()) {
			// Any reply without "status":true fails the test here, before the email is used.
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"status\":true"));
		}
		return email;
	}

	/** Logs in through the app and opens Account settings from the side menu. */
	private static NavigationDrawerActivity settings(String email, String pass) {
		Activity login = startApp();
		logIn(login, email, pass);
		NavigationDrawerActivity main = (NavigationDrawerActivity) next(login);
		menu(main, 4);
		return main;
	}

	private static void passwords(Activity a, String current, String pass, String confirm) {
		type(a, R.id.currentpass, current);
		type(a, R.id.edtRegPassword, pass);
		type(a, R.id.edtRegConfirmPassword, confirm);
	}

	private static void logIn(Activity login, String email, String pass) {
		type(login, R.id.edtEmailAddress, email);
		type(login, R.id.edtPassword, pass);
		submit(login, R.id.btnLogin);
	}

	/** Taps the button and returns the screen it opens. */
	private static Activity screen(Activity from, int button) {
		from.findViewById(button).performClick();
		return next(from);
	}

	/** Opens the side menu and taps its cell at the index. */
	private static void menu(NavigationDrawerActivity main, int index) {
		// openDrawer only starts the slide; each pass of the loop calls computeScroll to move it
		// on until the drawer reports it is open.
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		drawer.openDrawer(GravityCompat.START);
		waitFor(() -> {
			drawer.computeScroll();
			return drawer.isDrawerOpen(GravityCompat.START);
		});
		((GridView) main.findViewById(R.id.drawer_list)).getChildAt(index).performClick();
		// Idling runs the work the tap posted, such as starting the next activity.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String error(Activity a, int id) {
		CharSequence error = ((EditText) a.findViewById(id)).getError();
		// A field with no error gives null, which the tests compare against.
		return error == null ? null : error.toString();
	}

	/** Taps the button and waits for the answer to the request it sends (under its progress dialog). */
	private static void submit(Activity a, int button) {
		a.findViewById(button).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// The dialog must be showing right after the tap, so an earlier, already closed dialog
		// cannot pass this check.
		assertTrue("no request sent", progress != null && progress.isShowing());
		// waitFor fails the test if the answer takes more than 15 s.
		waitFor(() -> !progress.isShowing());
	}

	/** Taps the button and checks that no request went out. */
	private static void refused(Activity a, int button) {
		a.findViewById(button).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// Passes either when no dialog was ever shown or when the latest one has already closed.
		assertTrue("request sent", progress == null || !progress.isShowing());
		assertNull(shadowOf(a).peekNextStartedActivity());
	}
}
