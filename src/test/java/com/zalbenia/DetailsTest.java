package com.zalbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.widget.WebDialog;
import com.zalbenia.adapter.RestaurantAdapter;
import com.zalbenia.fragment.CouponDetailsFragment;
import com.zalbenia.fragment.HomeFragment;
import com.zalbenia.fragment.RestaurantsDetailsFragment;
import com.zalbenia.stub.WebServiceStub;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * Coupon and restaurant details, reached from Home, each test as a user it registers itself, or
 * as the demo user where the stand-in restarts (it keeps only its data's users).
 * Votes are checked against what the stand-in then holds for that user.
 */
public class DetailsTest extends AppTestBase {

	static String get(String path) throws Exception {
		try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Registers a new user through the stand-in's HTTP API: {user_id, email}. */
	static String[] user() throws Exception {
		String email = "u" + System.nanoTime() + "@test.example";
		get("feedme_registration.php?email=" + email + "&pass=x");
		return new String[] { new JSONObject(get("feedme_login.php?email=" + email + "&password=x"))
				.getJSONObject("result").getString("user_id"), email };
	}

	/** The stand-in's "coupon" or "restaurant" detail as the user sees it. */
	static JSONObject detail(String kind, String id, String user) throws Exception {
		String path = kind.equals("coupon") ? "feedme_coupon_detail.php?coupon_id=" : "feedme_restaurants_detail.php?restaurant_id=";
		return new JSONObject(get(path + id + "&user_id=" + user)).getJSONObject("result");
	}

	/** Waits until the progress dialog last shown is gone. */
	static void settle() {
		waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The screen with the tag, once resumed and loaded. */
	@SuppressWarnings("unchecked")
	static <T extends Fragment> T shown(NavigationDrawerActivity a, String tag) {
		waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null
				&& a.getSupportFragmentManager().findFragmentByTag(tag).isResumed());
		settle();
		return (T) a.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** Taps the view id in row i of the list, as laid out on screen (rows carry their own listeners). */
	static void tap(AbsListView list, int i, int id) {
		waitFor(() -> !list.isLayoutRequested() && list.getChildCount() > i);
		list.getChildAt(i).findViewById(id).performClick();
	}

	static void click(View v) {
		v.performClick();
		settle();
	}

	static int drawn(View v) {
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	static int bg(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	static List<String> lines(View v) {
		return Arrays.asList(texts(v).split("\n"));
	}

	static CouponDetailsFragment homeCoupon(NavigationDrawerActivity a, int row) {
		tap(((HomeFragment) shown(a, "home")).listrestaurantcoupon, row, R.id.llparent);
		return shown(a, "couponsdetail");
	}

	/** Opens Home's drawer (a tap on its handle slides it), switches it to the near-by restaurants and taps the nearest. */
	static RestaurantsDetailsFragment nearRestaurant(NavigationDrawerActivity a) {
		HomeFragment home = shown(a, "home");
		home.slidingDrawer_header.getHandle().performClick();
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return home.slidingDrawer_header.isOpened();
		});
		a.findViewById(R.id.right_l).performClick();
		assertTrue(home.gridrestaurant.getAdapter() instanceof RestaurantAdapter);
		tap(home.gridrestaurant, 0, R.id.llparent);
		return shown(a, "restaurantsdetail");
	}

	/**
	 * Taps a thumb on the details screen v; checks the vote the stand-in then holds for the user,
	 * the thumbs drawn and the percentage shown (the stand-in's). Returns the percentage.
	 */
	static String vote(View v, int thumb, String kind, String id, String user, String held) throws Exception {
		click(v.findViewById(thumb));
		JSONObject now = detail(kind, id, user);
		assertEquals(held, now.getString(kind.equals("coupon") ? "like_dislike" : "res_like_dislike_status"));
		assertThumbs(v, held);
		String per = now.getString(kind + "_total_likes_percentage");
		assertEquals("Special working " + per + " %", ((TextView) v.findViewById(R.id.special_per)).getText().toString());
		assertEquals(Integer.parseInt(per), ((ProgressBar) v.findViewById(R.id.process_state)).getProgress());
		return per;
	}

	static void assertThumbs(View v, String vote) {
		View like = v.findViewById(R.id.like) != null ? v.findViewById(R.id.like) : v.findViewById(R.id.like_one);
		assertEquals(vote.equals("1") ? R.drawable.hand_up : R.drawable.hand_up_lite, drawn(like));
		assertEquals(vote.equals("-1") ? R.drawable.hand_down : R.drawable.hand_down_lite, drawn(v.findViewById(R.id.dislike)));
	}

	/** Share shows the Facebook feed dialog with the caption; the map icon asks Google Maps for directions. */
	static void assertShareAndDirections(NavigationDrawerActivity a, View v, String caption, String to) throws Exception {
		v.findViewById(R.id.share).performClick();
		Dialog feed = ShadowDialog.getLatestDialog();
		assertTrue(feed instanceof WebDialog && feed.isShowing());
		String url = URLDecoder.decode(shadowOf(webView(feed.getWindow().getDecorView())).getLastLoadedUrl(), "UTF-8");
		assertTrue(url, url.contains("/dialog/feed?") && url.contains("caption=" + caption + "&"));
		feed.dismiss();
		v.findViewById(R.id.gmap).performClick();
		Intent maps = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, maps.getAction());
		assertEquals("http://maps.google.com/maps?saddr=" + LAT + "," + LNG + "&daddr=" + to, maps.getDataString());
		assertEquals("com.google.android.apps.maps", maps.getComponent().getPackageName());
	}

	static WebView webView(View v) {
		if (v instanceof WebView)
			return (WebView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView w = webView(((ViewGroup) v).getChildAt(i));
			if (w != null)
				return w;
		}
		return null;
	}

	@Test
	public void couponDetailsShowTheCouponVoteShareAndDirections() throws Exception {
		String[] u = user();
		NavigationDrawerActivity a = startLoggedIn(u[0], u[1]);
		CouponDetailsFragment d = homeCoupon(a, 1);
		View v = d.getView();
		String per = detail("coupon", "2", u[0]).getString("coupon_total_likes_percentage");
		List<String> shown = lines(v);
		for (String s : new String[] { "Lunch Bowl Special", "$14.00", "Flinders Lane Kitchen", "0.31 KM",
				"Special working " + per + " %", "Food Type: Lunch - Dinner", "Dine Type: Dine in-Take out",
				"Valid from: 2025-01-01", "Valid to: 2026-12-31",
				"Lunch Bowl Special: quinoa power bowl at Flinders Lane Kitchen. One coupon per visit.",
				"Monday   :  07:00 to 22:00", "Tuesday   :  07:00 to 22:00" })
			assertTrue(s + " in " + shown, shown.contains(s));
		assertEquals(7, d.weekday.getCount());
		assertEquals(Integer.parseInt(per), d.process_state.getProgress());
		assertEquals(R.drawable.big_veg, drawn(d.veg_res));
		assertEquals(R.drawable.heart_dis, bg(d.fav_rate));
		assertEquals(R.drawable.heart_dis, bg(d.res_fav));
		assertThumbs(v, "0");
		waitFor(() -> d.coupon_image.getDrawable() != null);
		String liked = vote(v, R.id.like, "coupon", "2", u[0], "1");
		assertNotEquals(liked, vote(v, R.id.dislike, "coupon", "2", u[0], "-1"));
		assertShareAndDirections(a, v, "Lunch Bowl Special of Flinders Lane Kitchen", "-37.816,144.965");
	}

	/** The vote the stand-in holds decides the first tap; a second tap on the same thumb takes it back. */
	@Test
	public void couponVoteStartsFromTheHeldVoteAndTapsTakeBack() throws Exception {
		String[] u = user();
		get("coupon_like_dislike.php?coupon_id=1&like_dislike=1&user_id=" + u[0]);
		CouponDetailsFragment d = homeCoupon(startLoggedIn(u[0], u[1]), 0);
		assertEquals("Breakfast Bagel Deal", d.coupon_name.getText().toString());
		assertEquals(R.drawable.big_nonveg, drawn(d.veg_res));
		votes(d.getView(), R.id.like, "coupon", "1", u[0]);
	}

	/** From a held like: take it back, dislike, switch to like and back to dislike, take that back, like. */
	static void votes(View v, int like, String kind, String id, String user) throws Exception {
		assertThumbs(v, "1");
		vote(v, like, kind, id, user, "0");
		vote(v, R.id.dislike, kind, id, user, "-1");
		String liked = vote(v, like, kind, id, user, "1");
		assertNotEquals(liked, vote(v, R.id.dislike, kind, id, user, "-1"));
		vote(v, R.id.dislike, kind, id, user, "0");
		vote(v, like, kind, id, user, "1");
	}

	/** On a 360x640 dp phone: Robolectric's default 320x470 dp screen leaves the Info tab's hours no room. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void restaurantDetailsShowTheRestaurantInFourTabs() throws Exception {
		String[] u = user();
		RestaurantsDetailsFragment r = nearRestaurant(startLoggedIn(u[0], u[1]));
		View v = r.getView();
		assertEquals("Flinders Lane Kitchen", r.restaurant_name.getText().toString());
		assertEquals("0.31 KM", r.distance.getText().toString());
		assertEquals("Special working " + detail("restaurant", "1", u[0]).getString("restaurant_total_likes_percentage")
				+ " %", r.special_per.getText().toString());
		for (int id : new int[] { R.id.food_glunten, R.id.dine, R.id.takeout })
			assertEquals(View.VISIBLE, v.findViewById(id).getVisibility());
		assertEquals(R.drawable.big_veg, drawn(v.findViewById(R.id.veg_res)));
		assertEquals(R.drawable.heart_dis, bg(r.restaurant_favourite_txt));
		assertThumbs(v, "0");
		waitFor(() -> r.restaurant_image.getDrawable() != null);
		assertEquals("1000", panels(v));
		r.ButtonInfo.performClick();
		assertEquals("0001", panels(v));
		waitFor(() -> r.weekday.getChildCount() > 0);
		assertTrue(lines(v).toString(), lines(v).containsAll(Arrays.asList("Address:112 Flinders Lane", "Dine Type: Dine-Take out",
				"Phone No:+61 3 9650 1101", "Restaurant Detail:Seasonal modern Australian plates in a laneway warehouse.",
				"Monday   :  07:00 to 22:00")));
		assertEquals(7, r.weekday.getCount());
		r.ButtonMenu.performClick();
		assertEquals("0010", panels(v));
		r.ButtonGallary.performClick();
		assertEquals("0100", panels(v));
		r.ButtonCoupons.performClick();
		assertEquals("1000", panels(v));
	}

	/** Which of the Coupons, Gallery, Menu and Info panels show. */
	static String panels(View v) {
		String out = "";
		for (int id : new int[] { R.id.rl_coupons, R.id.rl_Gallery, R.id.rl_menu, R.id.rl_info })
			out += v.findViewById(id).getVisibility() == View.VISIBLE ? "1" : "0";
		return out;
	}

	@Test
	public void restaurantGalleryZoomMenuPagerAndCoupons() throws Exception {
		String[] u = user();
		NavigationDrawerActivity a = startLoggedIn(u[0], u[1]);
		RestaurantsDetailsFragment r = nearRestaurant(a);
		View v = r.getView(), zoom = v.findViewById(R.id.zoomLayout);
		ImageView photo = (ImageView) v.findViewById(R.id.touchImageView1);
		r.ButtonGallary.performClick();
		assertEquals(3, r.gridViewGallery.getCount());
		tap(r.gridViewGallery, 2, R.id.imageViewGallery);
		assertEquals(View.VISIBLE, zoom.getVisibility());
		waitFor(() -> photo.getDrawable() != null && photo.getWidth() > 0);
		RectF fit = shownAt(photo);
		assertTrue(fit.toString(), fit.width() == photo.getWidth() || fit.height() == photo.getHeight());
		pinch(photo, 180, 300);
		assertTrue(shownAt(photo).width() > fit.width() * 1.3);
		click(r.btnCancel);
		assertEquals(View.GONE, zoom.getVisibility());
		tap(r.gridViewGallery, 0, R.id.imageViewGallery);
		waitFor(() -> zoom.isShown());
		assertEquals(fit, shownAt(photo));
		click(r.btnCancel);

		r.ButtonMenu.performClick();
		ViewPager pager = (ViewPager) v.findViewById(R.id.pager1);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("01", arrows(v));
		pager.setCurrentItem(1);
		assertEquals("10", arrows(v));
		pager.setCurrentItem(0);
		assertEquals("01", arrows(v));

		r.ButtonCoupons.performClick();
		assertEquals(Arrays.asList("Breakfast Bagel Deal", "Lunch Bowl Special"), lines(r.gridViewcoupons));
		tap(r.gridViewcoupons, 1, R.id.relativeLayout_main);
		List<String> coupon = lines(((CouponDetailsFragment) shown(a, "couponsdetail")).getView());
		assertTrue(coupon.toString(), coupon.containsAll(Arrays.asList("Lunch Bowl Special", "Flinders Lane Kitchen", "0.31 KM")));
	}

	/** Where the photo's image is drawn in the view. */
	static RectF shownAt(ImageView photo) {
		RectF at = new RectF(0, 0, photo.getDrawable().getIntrinsicWidth(), photo.getDrawable().getIntrinsicHeight());
		photo.getImageMatrix().mapRect(at);
		return at;
	}

	/** Two fingers on a horizontal line through the view's centre move from one distance apart to another. */
	static void pinch(View v, float from, float to) {
		MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		fingers[0].id = 0;
		fingers[1].id = 1;
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			float span = from + (to - from) * Math.max(0, Math.min(i - 1, 3)) / 3;
			MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
			for (int f = 0; f < 2; f++) {
				at[f].x = v.getWidth() / 2f + (f == 0 ? -span : span) / 2;
				at[f].y = v.getHeight() / 2f;
			}
			int n = i == 0 || i == actions.length - 1 ? 1 : 2;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], n, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
		}
	}

	/** Which of the Menu pager's left and right arrows show. */
	static String arrows(View v) {
		waitFor(() -> true);
		return (v.findViewById(R.id.imageViewLeftArrow).isShown() ? "1" : "0")
				+ (v.findViewById(R.id.imageViewRightArrow).isShown() ? "1" : "0");
	}

	@Test
	public void restaurantVotesShareAndDirections() throws Exception {
		String[] u = user();
		get("restaurant_like_dislike.php?restaurant_id=1&like_dislike=1&user_id=" + u[0]);
		NavigationDrawerActivity a = startLoggedIn(u[0], u[1]);
		View v = nearRestaurant(a).getView();
		votes(v, R.id.like_one, "restaurant", "1", u[0]);
		assertShareAndDirections(a, v, "Flinders Lane Kitchen", "-37.816,144.965");
	}

	/** Runs the steps with the stand-in down, so each request fails on the network, then starts it again from its data. */
	static void offline(Runnable steps) throws Exception {
		int port = server.port();
		server.stop();
		try {
			steps.run();
		} finally {
			server = WebServiceStub.start(port);
		}
	}

	/** A vote or favourite that fails on the network leaves its buttons usable. */
	@Test
	public void failedVotesAndFavouritesLeaveTheButtonsUsable() throws Exception {
		NavigationDrawerActivity a = startLoggedIn("1", DEMO_EMAIL);
		CouponDetailsFragment d = homeCoupon(a, 1);
		offline(() -> {
			click(d.like);
			click(d.fav_rate);
		});
		assertTrue(d.like.isEnabled() && d.dislike.isEnabled() && d.fav_rate.isEnabled());
		a.onBackPressed();
		RestaurantsDetailsFragment r = nearRestaurant(a);
		offline(() -> click(r.dislike));
		assertTrue(r.like_one.isEnabled() && r.dislike.isEnabled());
	}

	/** Restaurant details that failed to load still take a like, and show it with the stand-in's percentage. */
	@Test
	public void restaurantWhoseDetailsFailedStillTakesALike() throws Exception {
		NavigationDrawerActivity a = startLoggedIn("1", DEMO_EMAIL);
		shown(a, "home");
		offline(() -> {
			a.onrestaurantDetailsClick("1", "0.31");
			shown(a, "restaurantsdetail");
		});
		vote(a.getSupportFragmentManager().findFragmentByTag("restaurantsdetail").getView(), R.id.like_one, "restaurant", "1", "1", "1");
	}

	/** Back before a vote or favourite is answered: the answer still shows. */
	@Test
	public void answersAfterLeavingTheScreenStillShow() throws Exception {
		String[] u = user();
		NavigationDrawerActivity a = startLoggedIn(u[0], u[1]);
		CouponDetailsFragment d = homeCoupon(a, 1);
		d.like.performClick();
		d.fav_rate.performClick();
		a.onBackPressed();
		RestaurantsDetailsFragment r = nearRestaurant(a);
		r.dislike.performClick();
		r.restaurant_favourite_txt.performClick();
		a.onBackPressed();
		for (String s : new String[] { "You like this", "Coupon added to your favourites", "You dislike this", "Restaurant added to your favourites" })
			waitFor(() -> ShadowToast.showedToast(s));
	}

	/** A restaurant that lists no options (neither dine-in nor take-out) still shows its details. */
	@Test
	public void restaurantWithNoOptionsShowsItsDetails() throws Exception {
		String[] u = user();
		NavigationDrawerActivity a = startLoggedIn(u[0], u[1]);
		shown(a, "home");
		a.onrestaurantDetailsClick("17", "2720.50");
		RestaurantsDetailsFragment r = shown(a, "restaurantsdetail");
		assertEquals("Perth Food Truck", r.restaurant_name.getText().toString());
		assertEquals("Dine Type: ", ((TextView) r.getView().findViewById(R.id.dine_type)).getText().toString());
	}
}
