// Stand-in for the app's backend (PPWhereServer.SERVER_HOST, SERVER_PAY_HOST and every city's serverHost): a small working server over a store seeded from seed.json.
package ppwhere.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers in the envelope ServerBaseResult reads: {"success":"true","error":{...},"data":...}.
 * The user is known by the "sid" cookie that login sets (loopj's client keeps cookies).
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class BackendServer implements HttpHandler {
	static final Gson G = new GsonBuilder().disableHtmlEscaping().registerTypeAdapter(Double.class,
			(JsonSerializer<Double>) (v, t, c) -> new JsonPrimitive(v % 1 == 0 ? (Number) v.longValue() : v)).create();
	private final int port;
	private final Map<String, Map> sessions = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final Random rnd = new Random();
	private HttpServer hs;
	private Map db;
	private String base;
	private int seq = 1000;

	public BackendServer(int port) {
		this.port = port;
	}

	/** Starts on 127.0.0.1 (port 0 picks a free one) and returns the port; base URL http://127.0.0.1:port. */
	public int start() throws IOException {
		db = G.fromJson(new InputStreamReader(BackendServer.class.getResourceAsStream("seed.json"), UTF_8), Map.class);
		hs = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		hs.createContext("/", this);
		hs.start();
		base = "http://127.0.0.1:" + hs.getAddress().getPort();
		for (Map c : l("cities")) c.put("serverHost", base);
		return hs.getAddress().getPort();
	}

	public void stop() {
		hs.stop(0);
	}

	@Override
	public void handle(HttpExchange x) throws IOException {
		Map<String, String> p = new HashMap<>();
		String path = x.getRequestURI().getPath(), ct = x.getRequestHeaders().getFirst("Content-Type"), c = x.getRequestHeaders().getFirst("Cookie");
		byte[] in = read(x.getRequestBody()), out = files.get(path);
		form(x.getRequestURI().getRawQuery(), p);
		int code = 200;
		if (ct != null && ct.startsWith("multipart/")) parts(in, ct, p);
		else form(new String(in, UTF_8), p);
		if (out == null && path.endsWith("/alipayapi.jsp")) {
			out = wap(p).getBytes(UTF_8);
			x.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
		}
		if (out == null) {
			Map r = m("success", "true"), e = new LinkedHashMap();
			try {
				r.put("data", route(path.substring(path.indexOf('/', 1) + 1), p, c == null || !c.contains("sid=") ? "" : c.split("sid=")[1].split(";")[0], x));
			} catch (FileNotFoundException ex) {
				code = 404;
			} catch (Exception ex) {
				String msg = ex.getMessage() == null ? ex.toString() : ex.getMessage();
				r.put("success", "false");
				e.put("message", msg);
				e.put("detailMessage", msg);
			}
			r.put("error", e);
			out = code == 404 ? path.getBytes(UTF_8) : G.toJson(r).getBytes(UTF_8);
			x.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		}
		x.sendResponseHeaders(code, out.length);
		x.getResponseBody().write(out);
		x.close();
	}

	/** alipayapi.jsp hands the order to Alipay's WAP cashier, which is not reachable here: the page shows the order as unpaid and leads back through WapPayActivity's bridge. */
	static String wap(Map<String, String> p) {
		String o = "<html><body>", l[] = {"订单号:", "商品:", "金额:"}, k[] = {"out_trade_no", "subject", "total_fee"};
		for (int i = 0; i < 3; i++) o += "<p>" + l[i] + s(p.get(k[i])).replace("&", "&amp;").replace("<", "&lt;") + "</p>";
		return o + "<p>支付宝不可用,订单未支付</p><button onclick=\"window.demo.closeActivity()\">返回</button></body></html>";
	}

	private Object route(String k, Map<String, String> p, String sid, HttpExchange x) throws Exception {
		Map u = sessions.get(sid);
		String uid = u == null ? "" : s(u, "userId"), mob = p.get("mobileNumber"), sel = p.get("sellerId"), cat = p.get("category");
		switch (k) {
		case "common/cooperateCitys":
			return l("cities");
		case "common/citys": // as CityData reads them
			return map(l("cities"), c -> m("cityId", c.get("cityId"), "name", c.get("cityName"), "pinyin", c.get("pinyin")));
		case "common/aboutInfo":
			return db.get("about");
		case "common/createFeedback":
			l("feedback").add(m("userId", uid, "content", p.get("content"), "time", now()));
			return "";
		case "common/getSoftAgreement": {
			Object a = ((Map) db.get("agreements")).get(p.get("code"));
			ck(a != null, "协议不存在");
			return a;
		}
		case "common/getRefundCauses":
			return l("causes");
		case "user/validateCode/": {
			ck("0".equals(cat) == (one("users", "mobileNumber", mob) == null), "0".equals(cat) ? "该手机号已注册" : "该手机号未注册");
			String v = String.valueOf(100000 + rnd.nextInt(900000));
			codes.put(cat + mob, v);
			return v;
		}
		case "user/register": {
			code("0", mob, p.get("verificationCode"));
			ck(one("users", "mobileNumber", mob) == null, "该手机号已注册");
			l("users").add(cp(dup(db.get("newUser")), "userId", id("U"), "username", mob, "mobileNumber", mob, "password", p.get("password"), "createTime", now()));
			return "";
		}
		case "user/recoverPassword": {
			Map v = one("users", "mobileNumber", mob);
			ck(v != null, "该手机号未注册");
			code("1", mob, p.get("verificationCode"));
			v.put("password", p.get("password"));
			return "";
		}
		case "user/login_v1.1": {
			Map v = one("users", "mobileNumber", p.get("username"));
			String pw = p.get("password");
			if ("1".equals(cat)) {
				ck(v != null, "该手机号未注册");
				code("2", p.get("username"), pw);
				v.put("codePw", md5(pw));
			} else ck(v != null && pw != null && (pw.equalsIgnoreCase(s(v, "password")) || pw.equalsIgnoreCase(s(v, "codePw"))), "用户名或密码错误");
			v.put("lng", p.get("lng"));
			v.put("lat", p.get("lat"));
			v.put("lastTime", now());
			sid = UUID.randomUUID().toString();
			sessions.put(sid, v);
			x.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
			Map r = cp(v);
			r.remove("password");
			r.remove("codePw");
			return r;
		}
		case "user/logout_v2.2.0":
			sessions.remove(sid);
			return "";
		case "user/isHasNewMessage_v2.2.0":
			return u != null && !unread(uid).isEmpty();
		case "user/nearby_v1.1": {
			String t = s(p.get("shopTypeId")), w = s(p.get("keyword"));
			ck(t.isEmpty() || t.equals("null") || one("shopTypes", "shopTypeId", t) != null, "店铺类型不存在!");
			List<Map> a = map(f(l("shops"), v -> (t.isEmpty() || t.equals("null") || t.equals(v.get("shopTypeId"))) && (s(v, "shopName") + s(v, "shopAddress")).contains(w.equals("null") ? "" : w)), v -> shop(v, p, u));
			a.sort((v, o) -> Double.compare(key(v, cat), key(o, cat)));
			List r = n(p.get("start"), 0) == 0 ? f(a, v -> is(v, "top")) : new ArrayList();
			r.addAll(page(f(a, v -> !is(v, "top")), p));
			return r;
		}
		case "user/shopList_v2.0.0":
			return by(map(f(l("shops"), v -> s(v, "shopTypeId").equals(p.get("id"))), v -> shop(v, p, u)), "distance", 1);
		case "seller/getShopType":
			return l("shopTypes");
		case "seller/getShopDetail_v2.0.0": {
			Map v = shop(sel);
			return cp(shop(v, p, u), "productNum", ((List) v.get("products")).size(), "serverTime", now(),
					"programList", map(f(l("programs"), g -> ((List) g.get("sellerIds")).contains(sel)), g -> m("lastId", g.get("programId"))),
					"couponList", f(l("coupons"), c -> sel.equals(c.get("sellerId")) && d(c, "usableNumber") > 0));
		}
		case "seller/getShopCerts": {
			Map v = one("shops", "sellerId", sel);
			return v == null ? new ArrayList() : v.get("certs");
		}
		case "seller/getShopOwnerInfo": {
			Map v = shop(sel);
			return cp((Map) v.get("owner"), "shopName", v.get("shopName"), "shopAddress", v.get("shopAddress"), "isConcern", fan(u, sel) ? 1 : 0,
					"isConsume", spent(uid, sel) ? 1 : 0, "recommendNum", f(l("recs"), r -> sel.equals(r.get("sellerId"))).size());
		}
		case "seller/productList":
			return page(by((List<Map>) shop(sel).get("products"), "createTime"), p);
		case "seller/getComments": // commentTime in ms, as AssessListAdapter reads it
			return page(map(by(f(l("comments"), r -> s(sel).equals(r.get("sellerId"))), "commentTime"), r -> cp(r, "commentTime", d(r, "commentTime") * 1000)), p);
		case "user/popularRec":
			return page(by(map(f(l("coupons"), c -> is(c, "buy") && d(c, "usableNumber") > 0), c -> cv(c, p, u)), "saleNumber"), p);
		case "seller/getCouponDetail_v2.0.0": { // a coupon on sale, with its shop and what the user holds of it
			Map c = coupon(p.get("couponId"));
			ck(c != null, "优惠券不存在");
			return cp(cv(c, p, u), "coupon", c, "supportServers", c.getOrDefault("supportServers", new ArrayList()), "serverTime", now(),
					"userHasNumber", f(l("ucs"), e -> uid.equals(e.get("userId")) && c.get("couponId").equals(e.get("couponId"))).stream().mapToDouble(e -> d(e, "number")).sum());
		}
		case "agent/fetchCoupon": {
			Map c = prog(p.get("programId"));
			return c == null ? null : cp(c, "shopName", shop(c.get("sellerId")).get("shopName"), "endTime", c.get("deadline"));
		}
		case "agent/scoreProducts":
			return page(l("scoreProducts"), p);
		case "agent/getUserActivitys":
			return f(l("activities"), a -> uid.equals(a.get("userId")));
		case "agent/getCollectPrograms": // play times in ms, as MyCollectAdapter reads them; hasDebitNum: the coupons handed out
			return map(map(f(l("collects"), c -> uid.equals(c.get("userId"))), c -> pg(s(c, "programId"))),
					g -> cp(g, "startTime", d(g, "startTime") * 1000, "endTime", d(g, "endTime") * 1000, "hasDebitNum", d(coupon(g.get("couponId")), "saleNumber")));
		case "agent/locationHome_v1.1":
			return m("plates", ((List<List>) db.get("plates")).stream().flatMap(List::stream).collect(Collectors.toList()), "hasMsg", u != null && !unread(uid).isEmpty(), "posters", l("posters"));
		case "agent/locationHome_v2.0":
			return m("plates", page((List) db.get("plates"), p));
		case "agent/getEmmaPrograms_v2.0.0":
			return kids("");
		case "agent/getMainPrograms_v2.0.0": // all types' programmes when no type is picked
			return page(s(p.get("programId")).isEmpty() ? f(l("programs"), g -> kids("").stream().anyMatch(t -> t.get("programId").equals(g.get("pid")))) : kids(p.get("programId")), p);
		case "agent/getHotLevelPrograms":
			return page(after(by(kids(p.get("programId")), "nper"), "nper", p.get("lastNper")), p);
		case "agent/getProgramNpers_v1.1":
			return map(f(l("programs"), g -> !s(g, "pid").isEmpty() && !kids(g.get("programId")).isEmpty()), g -> kids(g.get("programId")));
		case "agent/getSellerPrograms":
			return f(l("programs"), g -> ((List) g.get("sellerIds")).contains(sel));
		case "agent/getLaunchPrograms":
			return page((List) pg(p.get("programId")).get("plays"), p);
		case "agent/getProgramDetail_v2.0.0":
		case "agent/getHotProgramDetail": {
			Map g = pg(p.get("programId"));
			List v = map((List<Object>) g.get("sellerIds"), e -> shop(shop(e), p, u));
			return cp(g, "shops", v, "shop", v, "shopNum", v.size());
		}
		}
		ck(u != null, "请先登录");
		switch (k) {
		case "user/getBalance_v2.0.0":
			return d(u, "balance");
		case "user/myHome": {
			double last = d(u, "lastHome");
			List<Map> cs = mine(uid);
			u.put("lastHome", now());
			return m("lastUpdateTime", now(), "balance", d(u, "balance"), "couponsNum", cs.size(), "scoreNum", (int) d(u, "score"),
					"sex", "true".equals(u.get("sex")), "hasNewOrder", !f(l("orders"), o -> uid.equals(o.get("userId")) && "0".equals(o.get("state")) && "0".equals(o.get("category"))).isEmpty(),
					"hasNewMsg", !unread(uid).isEmpty(), "hasNewCoupon", cs.stream().anyMatch(c -> d(c, "fetchTime") > last), "avatar", u.get("avatar"));
		}
		case "user/myPrivacy":
			return u.get("privacy");
		case "user/setPrivacy":
			((Map) u.get("privacy")).put(p.get("fieldKey"), "true".equals(p.get("fieldValue")));
			return "";
		case "user/updatePassword":
			ck(s(u, "password").equalsIgnoreCase(p.get("oldPassword")), "原密码错误");
			u.put("password", p.get("password"));
			return "";
		case "user/update": {
			for (String f : new String[] {"username", "birthday", "age"}) if (p.containsKey(f)) u.put(f, p.get(f));
			if (p.containsKey("sex")) u.put("sex", String.valueOf("女".equals(p.get("sex"))));
			if (s(p.get("avatar")).startsWith("http")) u.put("avatar", p.get("avatar"));
			return "";
		}
		case "user/myMessages": {
			List r = new ArrayList();
			for (Map g : f(l("messages"), g -> uid.equals(g.get("userId")))) {
				List<Map> nw = map(f((List<Map>) g.get("messages"), v -> !is(v, "isRead")), v -> cp(v));
				for (Map v : (List<Map>) g.get("messages")) v.put("isRead", true);
				if (!nw.isEmpty()) r.add(cp(g, "unReadCount", nw.size(), "messages", nw));
			}
			return r;
		}
		case "user/scoreRecord": {
			List<Map> rs = by(f(l("records"), r -> uid.equals(r.get("userId"))), "usedTime");
			double g = 0, e = 0;
			for (Map r : rs) if ("消费获得".equals(r.get("source"))) g += d(r, "score");
				else e += d(r, "score");
			return m("score", (int) d(u, "score"), "gainScore", (int) g, "expendScore", (int) e, "records", page(after(rs, "usedTime", p.get("lastTime")), p));
		}
		case "user/consumRecords":
			return page(by(f(l("consumes"), r -> uid.equals(r.get("userId"))), "consumTime"), p);
		case "user/myComments": // createTime in ms, as MyCritiqueAdapter reads it
			return page(map(by(f(l("comments"), r -> uid.equals(r.get("userId"))), "commentTime"), r -> cp(r, "createTime", d(r, "commentTime") * 1000, "shopName", shop(r.get("sellerId")).get("shopName"))), p);
		case "user/concern": {
			Map v = shop(sel);
			List c = (List) u.get("concern");
			boolean on = "true".equals(p.get("isConcern"));
			if (on != c.contains(sel)) {
				if (on) c.add(sel);
				else c.remove(sel);
				v.put("concernNum", d(v, "concernNum") + (on ? 1 : -1));
			}
			return "";
		}
		case "user/conernSellerList":
			return page(map((List<Object>) u.get("concern"), this::shop), p);
		case "user/recommendOrCancelShop":
			shop(sel);
			l("recs").removeIf(r -> uid.equals(r.get("userId")) && sel.equals(r.get("sellerId")));
			if ("true".equals(p.get("isRecommend"))) l("recs").add(m("userId", uid, "sellerId", sel, "content", p.get("content")));
			return "";
		case "user/recommendSellerList":
			return page(map(f(l("recs"), r -> uid.equals(r.get("userId"))), r -> cp(shop(r.get("sellerId")), "content", r.get("content"))), p);
		case "user/mySearchAddress": // an empty tag is every tag
			return page(f(l("addresses"), a -> uid.equals(a.get("userId")) && (s(p.get("tag")).isEmpty() || s(p.get("tag")).equals(s(a, "tag")))), p);
		case "user/publishComment": {
			shop(sel);
			List im = new ArrayList();
			for (int i = 0; p.containsKey("uploadFile" + i); i++) im.add(p.get("uploadFile" + i));
			l("comments").add(m("sellerId", sel, "userId", uid, "username", u.get("username"), "avatar", u.get("avatar"), "content", p.get("content"), "commentTime", now(),
					"images", im, "isConcern", fan(u, sel) ? 1 : 0, "isConsume", spent(uid, sel) ? 1 : 0, "isComment", 1));
			return "";
		}
		case "user/enableCoupons":
			return f(mine(uid), c -> s(sel).equals(c.get("sellerId")) && !is(c, "buy"));
		case "user/couponList_v1.1": {
			String t = "0".equals(cat) ? "fetchTime" : "consumTime";
			return page(after(by(map(f(l("ucs"), c -> uid.equals(c.get("userId")) && !is(coupon(c.get("couponId")), "buy") && ok(c) == "0".equals(cat)), c -> uc(c, p, u)), t), t, p.get("lastTime")), p);
		}
		case "user/getCoupons_v2.0.0":
			return page(by(mine(uid), "fetchTime"), p);
		case "user/getCouponDetail_v2.0.0": {
			Map c = one("ucs", "userCouponId", p.get("userCouponId"));
			ck(c != null && uid.equals(c.get("userId")), "优惠券不存在");
			return uc(c, p, u);
		}
		case "user/consumCode": {
			Map c = mineUc(uid, p.get("userCouponId"));
			if (!c.containsKey("code")) c.put("code", String.valueOf(100000000000L + (rnd.nextLong() & Long.MAX_VALUE) % 900000000000L));
			return c.get("code");
		}
		case "user/userCouponCheck": {
			Map c = one("ucs", "userCouponId", p.get("userCouponId"));
			return c != null && uid.equals(c.get("userId")) && ok(c);
		}
		case "user/fetchCoupon": {
			Map c = coupon(p.get("couponId"));
			ck(c != null && !is(c, "buy") && d(c, "deadline") > now(), "优惠券不存在");
			ck(!got(uid, c), "您已领取过该优惠券");
			ck(d(c, "usableNumber") > 0, "优惠券已领完");
			give(uid, c, 1, null);
			return "";
		}
		case "agent/fetchCoupon_v2.1.0": {
			Map c = prog(p.get("programId"));
			ck(c == null || is(c, "buy") || !got(uid, c), "您已领取过该优惠券");
			return c == null ? null : grab(uid, c);
		}
		case "agent/checkShakeActivity_v2.1.0":
			ck(!pool(uid).isEmpty(), "暂无摇一摇活动");
			return "";
		case "agent/shake_v2.1.0": {
			List<Map> a = pool(uid);
			ck(!a.isEmpty(), "没有摇到优惠券,再试试吧");
			return grab(uid, a.get(rnd.nextInt(a.size())));
		}
		case "user/getCouponOrders_v2.0.0":
			return page(by(map(f(l("orders"), o -> uid.equals(o.get("userId")) && ("0".equals(o.get("category")) || "2".equals(o.get("state")))), o -> cp(expire(o), "serverTime", now())), "createTime"), p);
		case "user/getCouponOrderDetail_v2.0.0": {
			Map o = order(uid, p.get("orderNo")), c = coupon(o.get("couponId")), sh = sf(shop(o.get("sellerId")), p, u), r = cp(sh), uc = one("ucs", "orderNo", o.get("orderNo"));
			List items = new ArrayList();
			if (c != null) {
				r.putAll(c);
				r.putAll(m("coupon", c, "couponTitle", c.get("title"), "valid", m("state", n(s(o, "state"), 0), "startTime", c.get("startTime"), "deadline", c.get("deadline"), "qrcoString", uc == null ? "" : s(uc, "code")),
						"userHasNumber", f(l("ucs"), e -> uid.equals(e.get("userId")) && c.get("couponId").equals(e.get("couponId"))).stream().mapToDouble(e -> d(e, "number")).sum()));
				items.add(m("title", o.get("title"), "deductAmount", o.get("buyPrice"), "number", o.get("number"), "usedNumber", uc == null ? 0 : uc.get("usedNumber")));
			} else for (Map e : (List<Map>) o.get("deducts")) items.add(m("title", e.get("title"), "deductAmount", e.get("amount"), "number", e.get("number"), "usedNumber", e.get("number")));
			r.putAll(o);
			return cp(r, "shop", sh, "cityname", r.get("cityName"), "orderTitle", o.get("title"), "consumeItemDto", items, "serverTime", now(),
					"order", m("orderNo", o.get("orderNo"), "buyerName", u.get("username"), "buyNumber", o.get("number"), "transPrice", o.get("buyPrice"), "createTime", o.get("createTime")));
		}
		case "user/applyRefund_v2.0.0": {
			Map o = order(uid, p.get("orderNo")), c = one("ucs", "orderNo", o.get("orderNo")), why = one("causes", "causeId", p.get("causeId"));
			ck(c != null && "16".contains(s(o, "state")) && d(c, "number") > 0, "该订单不能退款");
			int q = (int) d(c, "number");
			double back = r2(d(o, "totalAmount") / d(o, "number") * q);
			u.put("balance", r2(d(u, "balance") + back));
			c.put("number", 0);
			c.put("state", "5");
			o.put("state", "5");
			o.put("refund", m("refundNum", q, "applyTime", now(), "refundCause", why == null ? "" : why.get("name"), "state", 2));
			stock(coupon(o.get("couponId")), -q);
			msg(uid, "退款成功", "订单" + o.get("orderNo") + "已退款" + s(back) + "元至账户余额");
			return "";
		}
		case "seller/getCouponDeducts_v2.0.0": {
			Map v = shop(sel), best = null;
			double a = d(p.get("consumAmount")), save = 0;
			ck(a > 0, "请输入正确的金额");
			for (Map c : mine(uid)) {
				double w = !sel.equals(c.get("sellerId")) ? 0 : d(c, "category") == 0 ? (a >= d(c, "leastConsumeAmount") ? Math.min(a, d(c, "debitAmount")) : 0)
						: d(c, "category") == 1 && !is(c, "buy") ? a * (1 - d(c, "rate")) : 0;
				if (r2(w) > save) {
					save = r2(w);
					best = c;
				}
			}
			double b = r2(Math.min(d(u, "balance"), a - save)), pay = r2(a - save - b);
			List ds = new ArrayList();
			if (best != null) ds.add(m("title", best.get("title"), "amount", save, "number", 1));
			if (b > 0) ds.add(m("title", "余额抵扣", "amount", b, "number", 0));
			Map o = m("orderNo", id("T"), "payOrderId", id("P"), "userId", uid, "category", "1", "sellerId", sel, "title", v.get("shopName") + "买单", "shopName", v.get("shopName"),
					"logo", v.get("shopLogo"), "number", 1, "consumeAmount", a, "totalAmount", a, "userCouponId", best == null ? null : best.get("userCouponId"),
					"balanceAmount", b, "actualAmount", pay, "deducts", ds, "state", "0", "createTime", now());
			l("orders").add(o);
			return m("deducts", ds, "payAmount", pay, "tempOrderId", o.get("orderNo"), "payOrderId", o.get("payOrderId"));
		}
		case "seller/checkOptimalData_v2.2.0":
			check(u, p.get("orderId"));
			return "";
		case "seller/paymentCoupon_v2.0.0": {
			Map o = check(u, p.get("orderId")), c = one("ucs", "userCouponId", o.get("userCouponId"));
			ck(d(o, "actualAmount") == 0, "支付金额计算有误");
			u.put("balance", r2(d(u, "balance") - d(o, "balanceAmount")));
			if (c != null) use(c);
			o.put("state", "2");
			o.put("paymentTime", now());
			o.put("paymentMode", "余额");
			o.put("gainScore", consume(u, o.get("sellerId"), d(o, "consumeAmount"), 0, ((List<Map>) o.get("deducts")).stream().map(e -> s(e, "title")).collect(Collectors.joining(","))));
			return share(o.get("sellerId"), o);
		}
		case "seller/usedUserCoupon_v2.0.0": {
			Map c = mineUc(uid, p.get("userCouponId")), cc = coupon(c.get("couponId"));
			double a = d(p.get("consumAmount")), extra = r2(a - d(cc, "originalPrice"));
			ck(d(u, "balance") >= extra, "余额不足");
			if (extra > 0) u.put("balance", r2(d(u, "balance") - extra));
			use(c);
			consume(u, cc.get("sellerId"), a, 0, s(cc, "title"));
			return share(cc.get("sellerId"), one("orders", "orderNo", c.get("orderNo")));
		}
		case "user/payCoupon_v2.0.0": {
			Map o = order(uid, p.get("orderNo"));
			ck("0".equals(o.get("state")), "订单不可支付");
			pay(u, o);
			return "";
		}
		case "user/buyCoupon_v2.0.0": {
			Map c = coupon(p.get("couponId"));
			ck(c == null || d(u, "balance") >= price(c) * n(p.get("number"), 1), "余额不足");
			pay(u, buy(uid, c, n(p.get("number"), 1), p.get("consumAmount")));
			return "";
		}
		case "currencyPay/add.htm": {
			Map t = m("tradeNo", id("P"), "userId", uid, "source", p.get("source"), "realAmount", d(p.get("realAmount")), "state", "0");
			if ("3".equals(p.get("source"))) {
				if (!s(p.get("userCouponId")).isEmpty()) t.put("userCouponId", mineUc(uid, p.get("userCouponId")).get("userCouponId"));
			} else {
				Map o = s(p.get("orderNo")).isEmpty() ? null : order(uid, p.get("orderNo")), c = coupon(p.get("couponId"));
				ck(Math.abs(d(t, "realAmount") - Math.max(0, (o == null ? price(c) * n(p.get("num"), 1) : d(o, "totalAmount")) - d(u, "balance"))) < 0.01, "支付金额计算有误");
				if (o == null) o = buy(uid, c, n(p.get("num"), 1), p.get("consumAmount"));
				ck("0".equals(o.get("state")), "订单已失效");
				t.put("orderNo", o.get("orderNo"));
			}
			l("trades").add(t);
			return t.get("tradeNo");
		}
		case "currencyPay/revert.htm": {
			Map t = one("trades", "tradeNo", p.get("tradeNo")), o = one("orders", "payOrderId", p.get("tradeNo"));
			ck(t != null || o != null, "交易不存在");
			if (t != null) t.put("state", "4");
			if (o != null && "0".equals(o.get("state"))) o.put("state", "4");
			return "";
		}
		case "currencyPay/getShare.htm":
			ck(one("trades", "tradeNo", p.get("transactNo")) != null || one("orders", "payOrderId", p.get("transactNo")) != null, "交易不存在");
			return null;
		case "agent/consumScore": {
			Map g = one("scoreProducts", "scoreProductId", p.get("scoreProductId"));
			ck(g != null, "礼品不存在");
			int q = n(p.get("amount"), 1);
			double cost = d(g, "score") * q;
			ck(d(g, "totalAmount") - d(g, "fetchedAmount") >= q, "礼品已兑完");
			ck(d(u, "score") >= cost, "积分不足");
			u.put("score", d(u, "score") - cost);
			g.put("fetchedAmount", d(g, "fetchedAmount") + q);
			l("records").add(m("userId", uid, "source", "兑换礼品", "score", cost, "content", g.get("name"), "usedTime", now()));
			return "";
		}
		}
		throw new FileNotFoundException(k);
	}

	// ---- store helpers

	List<Map> l(String k) {
		return (List<Map>) db.computeIfAbsent(k, e -> new ArrayList());
	}

	Map one(String k, String f, Object v) {
		for (Map m : l(k)) if (s(m, f).equals(s(v))) return m;
		return null;
	}

	Map shop(Object id) {
		Map v = one("shops", "sellerId", id);
		ck(v != null, "店铺不存在");
		return v;
	}

	Map coupon(Object id) {
		return one("coupons", "couponId", id);
	}

	/** Shop fields as ShopNearby, ShopDetailsData, CouponShop and the coupon views read them. */
	Map sf(Map v, Map p, Map u) {
		Map loc = m("lat", v.get("lat"), "lng", v.get("lng")), c = one("cities", "cityId", v.get("cityId"));
		return m("sellerId", v.get("sellerId"), "shopName", v.get("shopName"), "shopLogo", v.get("shopLogo"), "logo", v.get("shopLogo"), "shopPhone", v.get("shopPhone"),
				"shopAddress", v.get("shopAddress"), "loc", loc, "location", loc, "cityId", v.get("cityId"), "cityName", c == null ? "" : c.get("cityName"),
				"isApprove", v.get("approveState"), "isConcern", fan(u, v.get("sellerId")), "hasBid", v.get("hasBid"), "distance", dist(v, p));
	}

	Map shop(Map v, Map p, Map u) {
		List<Map> cs = f(l("coupons"), c -> v.get("sellerId").equals(c.get("sellerId")) && d(c, "usableNumber") > 0);
		Map r = cp(v);
		r.putAll(sf(v, p, u));
		return cp(r, "hasCoupon", !cs.isEmpty(), "preferential", map(f(cs, c -> !is(c, "buy")), c -> m("content", c.get("title"), "category", c.get("category"))));
	}

	Map cv(Map c, Map p, Map u) {
		Map r = cp(c);
		r.putAll(sf(shop(c.get("sellerId")), p, u));
		return r;
	}

	/** A user coupon with its coupon and shop. */
	Map uc(Map e, Map p, Map u) {
		Map c = coupon(e.get("couponId")), r = cv(c, p, u);
		r.putAll(e);
		if (!ok(e)) {
			r.putIfAbsent("consumTime", c.get("deadline"));
			r.put("state", "1".equals(e.get("state")) ? "已过期" : "2".equals(e.get("state")) ? "已使用" : "已退款");
		}
		return cp(r, "price", s(d(c, "favourablePrice")), "usableNum", e.get("number"), "supportServers", c.getOrDefault("supportServers", new ArrayList()));
	}

	boolean ok(Map e) {
		return e != null && "1".equals(e.get("state")) && d(coupon(e.get("couponId")), "deadline") > now();
	}

	List<Map> mine(String uid) {
		return map(f(l("ucs"), c -> uid.equals(c.get("userId")) && ok(c)), c -> uc(c, null, null));
	}

	Map mineUc(String uid, String id) {
		Map c = one("ucs", "userCouponId", id);
		ck(c != null && uid.equals(c.get("userId")) && ok(c), "优惠券不可用");
		return c;
	}

	boolean got(String uid, Map c) {
		return !f(l("ucs"), e -> uid.equals(e.get("userId")) && c.get("couponId").equals(e.get("couponId"))).isEmpty();
	}

	List<Map> pool(String uid) {
		return f(l("coupons"), c -> is(c, "shake") && d(c, "usableNumber") > 0 && d(c, "deadline") > now() && (is(c, "buy") || !got(uid, c)));
	}

	Map pg(String id) {
		Map g = one("programs", "programId", id);
		ck(g != null, "节目不存在");
		return g;
	}

	/** A coupon by the programme that carries it (a scanned QR code), or by its own id. */
	Map prog(String id) {
		Map g = one("programs", "programId", id);
		return coupon(g == null ? id : g.get("couponId"));
	}

	List<Map> kids(Object pid) {
		return f(l("programs"), g -> s(g, "pid").equals(s(pid)));
	}

	boolean fan(Map u, Object sel) {
		return u != null && ((List) u.get("concern")).contains(sel);
	}

	boolean spent(String uid, Object sel) {
		return !f(l("consumes"), r -> uid.equals(r.get("userId")) && sel.equals(r.get("sellerId"))).isEmpty();
	}

	void stock(Map c, int q) {
		if (c == null) return;
		c.put("usableNumber", d(c, "usableNumber") - q);
		c.put("saleNumber", d(c, "saleNumber") + q);
	}

	/** What a shake or a scanned code hands out: a free coupon at once, or an unpaid order for a paid one. */
	Map grab(String uid, Map c) {
		Map r = cv(c, null, null);
		r.put("category", c.get("innercate"));
		if (is(c, "buy")) r.putAll(m("couponType", 1, "orderNo", order(uid, c, 1, d(c, "transPrice")).get("orderNo")));
		else r.putAll(m("couponType", 2, "userCouponId", give(uid, c, 1, null).get("userCouponId")));
		return r;
	}

	Map give(String uid, Map c, int q, Object orderNo) {
		if (orderNo == null) stock(c, q);
		Map e = m("userCouponId", id("C"), "couponId", c.get("couponId"), "userId", uid, "number", q, "usedNumber", 0, "orderNo", orderNo, "state", "1", "fetchTime", now());
		l("ucs").add(e);
		return e;
	}

	void use(Map e) {
		e.put("number", d(e, "number") - 1);
		e.put("usedNumber", d(e, "usedNumber") + 1);
		e.put("consumTime", now());
		if (d(e, "number") < 1) e.put("state", "2");
	}

	double price(Map c) {
		return d(c, "innercate") != 0 && d(c, "upTime") < now() && now() < d(c, "limitEndTime") ? d(c, "transPrice") : d(c, "favourablePrice");
	}

	/** A new unpaid coupon order (stock is held until it is paid, refunded or lapses). */
	Map buy(String uid, Map c, int q, String amount) {
		ck(c != null && is(c, "buy"), "优惠券不存在");
		ck(q > 0 && d(c, "usableNumber") >= q, "库存不足");
		ck(d(c, "upperLimitNumber") == 0 || f(l("orders"), o -> uid.equals(o.get("userId")) && c.get("couponId").equals(o.get("couponId")) && "01".contains(s(o, "state")))
				.stream().mapToDouble(o -> d(o, "number")).sum() + q <= d(c, "upperLimitNumber"), "每个账号限购" + s(d(c, "upperLimitNumber")) + "张");
		ck(Math.abs(d(amount) - price(c) * q) < 0.01, "支付金额计算有误");
		return order(uid, c, q, price(c));
	}

	Map order(String uid, Map c, int q, double pr) {
		Map v = shop(c.get("sellerId")), o = m("orderNo", id("O"), "userId", uid, "category", "0", "couponId", c.get("couponId"), "sellerId", c.get("sellerId"), "number", q,
				"buyPrice", pr, "totalAmount", r2(pr * q), "consumeAmount", r2(pr * q), "actualAmount", r2(pr * q), "state", "0", "createTime", now(), "payOverTime", now() + 900,
				"title", c.get("title"), "couponName", c.get("title"), "shopName", v.get("shopName"), "shopAddress", v.get("shopAddress"), "shopPhone", v.get("shopPhone"),
				"logo", v.get("shopLogo"), "cityId", v.get("cityId"), "source", 1, "deducts", new ArrayList());
		stock(c, q);
		l("orders").add(o);
		return o;
	}

	Map order(String uid, String no) {
		Map o = one("orders", "orderNo", no);
		ck(o != null && uid.equals(o.get("userId")), "订单不存在");
		return expire(o);
	}

	Map expire(Map o) {
		if ("0".equals(o.get("state")) && "0".equals(o.get("category")) && d(o, "payOverTime") < now()) {
			o.put("state", "3");
			o.put("failureCause", "付款已超时");
			stock(coupon(o.get("couponId")), -(int) d(o, "number"));
		}
		return o;
	}

	/** Pays an unpaid coupon order from the balance and hands over the coupons. */
	void pay(Map u, Map o) {
		double t = d(o, "totalAmount");
		ck(d(u, "balance") >= t, "余额不足");
		u.put("balance", r2(d(u, "balance") - t));
		o.putAll(m("state", "1", "balanceAmount", t, "actualAmount", 0, "paymentTime", now(), "paymentMode", "余额"));
		give(s(u, "userId"), coupon(o.get("couponId")), (int) d(o, "number"), o.get("orderNo"));
		msg(s(u, "userId"), "购买成功", "您已成功购买" + o.get("title") + s(d(o, "number")) + "张");
	}

	/** Checks a shop bill made by getCouponDeducts against the balance and coupon it counted on. */
	Map check(Map u, String no) {
		Map o = order(s(u, "userId"), no);
		ck("0".equals(o.get("state")) && "1".equals(o.get("category")) && d(u, "balance") >= d(o, "balanceAmount")
				&& (o.get("userCouponId") == null || ok(one("ucs", "userCouponId", o.get("userCouponId")))), "支付金额计算有误");
		return o;
	}

	/** A payment at a shop that hands out red packets (its "redPacket" coupon) gives a share for friends, kept on the order. */
	Map share(Object sel, Map o) {
		Map v = shop(sel), rp = (Map) v.get("redPacket");
		if (rp == null) return null;
		Map r = m("shareId", id("S"), "shareTitle", v.get("shopName") + "送您红包", "shareContent", coupon(rp.get("couponId")).get("title"), "shareImage", v.get("shopLogo"),
				"hintContent", "恭喜获得" + s(rp.get("num")) + "个红包,分享给好友一起领吧");
		if (o != null) o.putAll(cp(r, "shareNum", rp.get("num")));
		return r;
	}

	/** Records a consumption and the points it earns (one per yuan); returns the points. */
	int consume(Map u, Object sel, double a, double real, String pref) {
		Map v = shop(sel), c = one("cities", "cityId", v.get("cityId"));
		int sc = (int) a;
		l("consumes").add(m("userId", u.get("userId"), "sellerId", sel, "shopName", v.get("shopName"), "cityName", c == null ? "" : c.get("cityName"), "consumAmount", a,
				"realAmount", real, "payWay", real > 0 ? 1 : 0, "preferential", pref, "score", s(sc), "consumTime", now()));
		u.put("score", d(u, "score") + sc);
		l("records").add(m("userId", u.get("userId"), "source", "消费获得", "score", sc, "content", v.get("shopName"), "usedTime", now()));
		return sc;
	}

	List<Map> unread(String uid) {
		return f(l("messages"), g -> uid.equals(g.get("userId")) && ((List<Map>) g.get("messages")).stream().anyMatch(v -> !is(v, "isRead")));
	}

	void msg(String uid, String title, String content) {
		Map g = one("messages", "kindId", "sys" + uid);
		if (g == null) l("messages").add(g = m("userId", uid, "kindId", "sys" + uid, "sourceType", 0, "source", "系统消息", "logo", "", "sellerId", "", "messages", new ArrayList()));
		((List) g.get("messages")).add(0, m("messageId", id("M"), "kindId", g.get("kindId"), "title", title, "content", content, "sendTime", now(), "viceType", 0, "isRead", false));
	}

	void code(String cat, String mob, String v) {
		ck(v != null && v.equals(codes.get(cat + mob)), "验证码错误");
		codes.remove(cat + mob);
	}

	// ---- small utilities

	static void ck(boolean b, String msg) {
		if (!b) throw new IllegalStateException(msg);
	}

	static Map m(Object... kv) {
		Map r = new LinkedHashMap();
		for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
		return r;
	}

	static Map cp(Map a, Object... kv) {
		Map r = new LinkedHashMap(a);
		r.putAll(m(kv));
		return r;
	}

	static Map dup(Object o) {
		return G.fromJson(G.toJson(o), Map.class);
	}

	static <T> List<T> f(List<T> a, Predicate<T> q) {
		return a.stream().filter(q).collect(Collectors.toList());
	}

	static <T, R> List<R> map(List<T> a, Function<T, R> fn) {
		return a.stream().map(fn).collect(Collectors.toList());
	}

	/** Sorts newest (largest) first, or smallest first with a third argument. */
	static List<Map> by(List<Map> a, String k, int... up) {
		a.sort((x, y) -> up.length > 0 ? Double.compare(d(x, k), d(y, k)) : Double.compare(d(y, k), d(x, k)));
		return a;
	}

	/** Cursor paging: the entries whose k is below the cursor ("" is the first page). */
	static List<Map> after(List<Map> a, String k, String v) {
		return v == null || v.isEmpty() || v.equals("null") ? a : f(a, e -> d(e, k) < d(v));
	}

	static List page(List a, Map<String, String> p) {
		int st = Math.min(a.size(), n(p.get("start"), 0));
		return new ArrayList(a.subList(st, Math.min(a.size(), st + n(p.get("limit"), 20))));
	}

	static double key(Map v, String cat) {
		return "1".equals(cat) ? -d(v, "concernNum") : "2".equals(cat) ? -((List) v.get("preferential")).size() : d(v, "distance");
	}

	static double dist(Map v, Map p) {
		if (p == null || d(p.get("lat")) == 0) return 0;
		double a = Math.toRadians(d(v, "lat")), b = Math.toRadians(d(p.get("lat")));
		return r2(6371 * Math.acos(Math.min(1, Math.sin(a) * Math.sin(b) + Math.cos(a) * Math.cos(b) * Math.cos(Math.toRadians(d(v, "lng") - d(p.get("lng")))))));
	}

	static boolean is(Map m, String k) {
		return Boolean.TRUE.equals(m.get(k));
	}

	static String s(Object o) {
		return o == null ? "" : o instanceof Double && (Double) o % 1 == 0 ? String.valueOf(((Double) o).longValue()) : o.toString();
	}

	static String s(Map m, String k) {
		return s(m.get(k));
	}

	static double d(Object o) {
		try {
			return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(s(o));
		} catch (Exception e) {
			return 0;
		}
	}

	static double d(Map m, String k) {
		return m == null ? 0 : d(m.get(k));
	}

	static int n(String v, int def) {
		try {
			return Integer.parseInt(v);
		} catch (Exception e) {
			return def;
		}
	}

	static double r2(double v) {
		return Math.round(v * 100) / 100.0;
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	String id(String pre) {
		return pre + now() + (++seq);
	}

	static String md5(String v) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(v.getBytes(UTF_8))));
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int k; (k = in.read(buf)) > 0; ) b.write(buf, 0, k);
		return b.toByteArray();
	}

	static void form(String q, Map<String, String> p) {
		if (q != null) for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) p.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
		}
	}

	static String dec(String v) {
		try {
			return URLDecoder.decode(v, "UTF-8");
		} catch (Exception e) {
			return v;
		}
	}

	/** multipart/form-data: text parts become parameters, file parts are kept and served at their URL. */
	void parts(byte[] in, String ct, Map<String, String> p) {
		for (String part : new String(in, ISO_8859_1).split(Pattern.quote("--" + ct.split("boundary=")[1].split(";")[0].replace("\"", "")))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher mt = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (h < 0 || !mt.find() || mt.start() > h) continue;
			byte[] v = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(ISO_8859_1);
			if (part.substring(0, h).contains("filename=")) {
				String f = "/f/" + (++seq);
				files.put(f, v);
				p.put(mt.group(1), base + f);
			} else p.put(mt.group(1), new String(v, UTF_8));
		}
	}
}
