/*
 * Part of the mall server stand-in (stubs/mall-server): the paths the app's start-up and sign-in call
 * (home modules, categories, captcha, login/logout, buyer info and counters, version check). Seed: core.json.
 */
package mallserver;

import com.alibaba.fastjson.JSONObject;
import com.dalderia.mall.api.base.RespCode;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class CoreArea implements Area {
    /** Wrong passwords in a row after which an account must also pass a captcha. */
    static final int FAILURES_BEFORE_CAPTCHA = 3;
    private static final String CAPTCHA_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    @Override
    public String seed() {
        return "core.json";
    }

    @Override
    public void routes(MallServer server) {
        State state = server.state;
        server.get("/view/home/main", req -> state.table("homeModules"));
        server.post("/view/mmcat/findchildmmcats", req -> childCategories(state, req.integer("mmCatId", 0)));
        server.get("/view/captcha/getcaptcha", req -> captcha(state, req.str("token", "")));
        server.post("/view/buyerinfo/login", req -> login(state, req));
        server.post("/after/buyerinfo/logout", req -> {
            state.tokens.remove(req.token());
            return "success";
        });
        server.get("/after/buyerinfo/getuserinfo", req -> publicInfo(req.buyer()));
        server.post("/after/buyerinfo/index", req -> personalIndex(state, req.buyer()));
        server.get("/view/settings/getversionupate", req -> versionInfo(state, req.header("User-Agent")));
        server.get("/img/*", req -> image(req.path));
    }

    static List<JSONObject> childCategories(State state, int parentId) {
        List<JSONObject> children = new ArrayList<>();
        for (JSONObject cat : state.where("categories", "parentId", parentId)) {
            JSONObject item = new JSONObject(true);
            item.put("id", cat.get("id"));
            item.put("name", cat.get("name"));
            item.put("mmCatImage", cat.get("mmCatImage"));
            item.put("isLeaf", state.where("categories", "parentId", cat.get("id")).isEmpty());
            children.add(item);
        }
        return children;
    }

    static Reply captcha(State state, String token) throws Exception {
        System.setProperty("java.awt.headless", "true");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            text.append(CAPTCHA_LETTERS.charAt(state.random.nextInt(CAPTCHA_LETTERS.length())));
        }
        state.captchas.put(token, text.toString());
        System.out.println("[mall server] captcha " + token + ": " + text);
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        g.drawString(text.toString(), 16, 30);
        g.dispose();
        return png(image);
    }

    /** The pictures the seed data names (/img/<name>.png): one plain colour each, from the name. */
    static Reply image(String path) throws Exception {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.35f, 0.9f)));
        g.fillRect(0, 0, 120, 120);
        g.dispose();
        return png(image);
    }

    static Reply png(BufferedImage image) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Reply.bytes("image/png", png.toByteArray());
    }

    /** buyerAccount (account name, e-mail or mobile number) + MD5 of the password; a captcha after repeated failures. */
    static Reply login(State state, Req req) {
        String account = req.str("buyerAccount", "");
        JSONObject buyer = null;
        for (JSONObject row : state.table("buyers")) {
            if (account.equalsIgnoreCase(row.getString("buyerAccount")) || account.equalsIgnoreCase(row.getString("email"))
                    || account.equals(row.getString("mobileNo"))) {
                buyer = row;
            }
        }
        if (buyer == null) {
            return Reply.fail(RespCode.ACCOUNT_NOT_EXISTS, "account does not exist");
        }
        if (buyer.getIntValue("loginFailures") >= FAILURES_BEFORE_CAPTCHA) {
            String captcha = req.str("captcha", "");
            if (captcha.isEmpty()) {
                return Reply.fail(RespCode.ERROR_CAPTCHA_NEEDED, "captcha needed");
            }
            String expected = state.captchas.remove(req.str("captchaToken", ""));
            if (!captcha.equalsIgnoreCase(expected)) {
                return Reply.fail(RespCode.ERROR_CAPTCHA_WRONG, "wrong captcha");
            }
        }
        if (!req.str("password", "").equalsIgnoreCase(buyer.getString("password"))) {
            buyer.put("loginFailures", buyer.getIntValue("loginFailures") + 1);
            return Reply.fail(RespCode.PASSWORD_WRONG, "wrong password");
        }
        buyer.put("loginFailures", 0);
        buyer.put("lastLoginTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JSONObject info = publicInfo(buyer);
        info.put("token", state.signIn(buyer.getIntValue("buyerId")));
        return Reply.ok(info);
    }

    /** A buyer row as the app's UserInfoModel reads it: without the password and the failure count. */
    static JSONObject publicInfo(JSONObject buyer) {
        JSONObject info = new JSONObject(true);
        info.putAll(buyer);
        info.remove("password");
        info.remove("loginFailures");
        return info;
    }

    /** The personal center's counters, counted from the tables the other areas fill. */
    static JSONObject personalIndex(State state, JSONObject buyer) {
        Object buyerId = buyer.get("buyerId");
        JSONObject index = new JSONObject(true);
        index.put("followGoodsCount", state.where("goodsFollows", "buyerId", buyerId).size());
        int coupons = 0;
        for (JSONObject coupon : state.where("buyerCoupons", "buyerId", buyerId)) {
            if (MineArea.couponStatus(coupon) == 0) { // as My Coupons' Unused tab counts them
                coupons++;
            }
        }
        index.put("couponCount", coupons);
        index.put("validPointCount", buyer.getIntValue("point"));
        int[] byStatus = new int[6];
        for (JSONObject order : state.where("orders", "buyerId", buyerId)) {
            int status = order.getIntValue("orderStatus");
            if (status >= 0 && status < byStatus.length) {
                byStatus[status]++;
            }
        }
        index.put("toBePaidCount", byStatus[0]);
        index.put("toBeShippedCount", byStatus[1]);
        index.put("toBeReceivedCount", byStatus[2]);
        index.put("receivedGoodsCount", byStatus[3]);
        int returns = 0;
        for (JSONObject ret : state.where("exreturns", "buyerId", buyerId)) {
            int status = ret.getIntValue("returnStatus");
            if (status >= 1 && status <= 3) {
                returns++;
            }
        }
        index.put("returnGoodsCount", returns);
        return index;
    }

    /** The latest release, with hasNew = 1 when the app's version (from its User-Agent) is older. */
    static JSONObject versionInfo(State state, String userAgent) {
        JSONObject latest = state.table("versions").get(state.table("versions").size() - 1);
        JSONObject info = new JSONObject(true);
        info.putAll(latest);
        Matcher m = Pattern.compile("/([0-9][0-9.]*)").matcher(userAgent == null ? "" : userAgent);
        info.put("hasNew", m.find() && compareVersions(m.group(1), latest.getString("versionName")) < 0 ? 1 : 0);
        return info;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
