/*
 * Part of the mall server stand-in (stubs/mall-server): the paths of the account screens: SMS codes
 * for register / forgot password / change password (sendmsg, validAuthCode), registerstep3, modifypwd3, the
 * profile update (updatebuyer) and the avatar upload (changeavatar, served back under /avatar/). Sign-in and
 * getuserinfo are CoreArea's. Seed: accounts.json (a second buyer).
 */
package mallserver;

import com.alibaba.fastjson.JSONObject;
import com.dalderia.mall.api.base.RespCode;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AccountsArea implements Area {
    /** The app's IntentKeys.CODE_TYPE_*: what an SMS code is for. */
    static final String REGISTER = "2002";
    static final String FORGOT_PASSWORD = "2003";
    static final String MODIFY_PASSWORD = "2006";

    @Override
    public String seed() {
        return "accounts.json";
    }

    @Override
    public void routes(MallServer server) {
        State state = server.state;
        server.post("/view/buyerinfo/sendmsg", req -> sendCode(state, req));
        server.post("/view/buyerinfo/validAuthCode", req -> validCode(state, req));
        server.post("/view/buyerinfo/registerstep3", req -> register(state, req));
        server.post("/view/buyerinfo/modifypwd3", req -> setPassword(state, req));
        server.post("/after/buyerinfo/updatebuyer", req -> updateBuyer(req));
        server.post("/after/buyerinfo/changeavatar", req -> changeAvatar(state, req));
        server.get("/avatar/*", req -> avatar(state, req.path));
    }

    /** The buyer whose account name, e-mail or mobile number this is, or null. */
    static JSONObject buyerByAccount(State state, String account) {
        for (JSONObject row : state.table("buyers")) {
            if (account.equalsIgnoreCase(row.getString("buyerAccount")) || account.equalsIgnoreCase(row.getString("email"))
                    || account.equals(row.getString("mobileNo"))) {
                return row;
            }
        }
        return null;
    }

    /** Registering needs a new account; the password flows need an existing one (changing it: the signed-in buyer's). */
    static Reply checkAccount(State state, Req req, String account, String codeType) {
        JSONObject buyer = buyerByAccount(state, account);
        if (REGISTER.equals(codeType)) {
            return buyer == null ? null : Reply.fail(RespCode.FAILURE, "account already registered");
        }
        if (!FORGOT_PASSWORD.equals(codeType) && !MODIFY_PASSWORD.equals(codeType)) {
            return Reply.fail(RespCode.FAILURE, "unknown code type " + codeType);
        }
        if (buyer == null) {
            return Reply.fail(RespCode.ACCOUNT_NOT_EXISTS, "account does not exist");
        }
        if (MODIFY_PASSWORD.equals(codeType) && buyer != req.buyer()) {
            return Reply.fail(RespCode.FAILURE, "not the signed-in account");
        }
        return null;
    }

    static Reply sendCode(State state, Req req) {
        String account = req.str("account", "");
        String codeType = req.str("codeType", "");
        Reply refused = account.isEmpty() ? Reply.fail(RespCode.FAILURE, "no account") : checkAccount(state, req, account, codeType);
        if (refused != null) {
            return refused;
        }
        state.table("authCodes").remove(state.find("authCodes", "account", account));
        JSONObject code = new JSONObject(true);
        code.put("account", account);
        code.put("codeType", codeType);
        code.put("code", state.sendSms(account));
        code.put("checked", false);
        state.table("authCodes").add(code);
        return Reply.ok("success");
    }

    /** The code last sent to the account for this purpose, when authCode is that code; else null. */
    static JSONObject matchingCode(State state, String account, String authCode, String codeType) {
        JSONObject code = state.find("authCodes", "account", account);
        return code != null && code.getString("codeType").equals(codeType) && code.getString("code").equals(authCode) ? code : null;
    }

    static Reply validCode(State state, Req req) {
        JSONObject code = matchingCode(state, req.str("account", ""), req.str("authCode", ""), req.str("codeType", ""));
        if (code == null) {
            return Reply.fail(RespCode.FAILURE, "wrong verification code");
        }
        code.put("checked", true);
        return Reply.ok("success");
    }

    /** Step 3 takes the checked code once more, and uses it up. */
    static JSONObject takeCheckedCode(State state, String account, String authCode, String codeType) {
        JSONObject code = matchingCode(state, account, authCode, codeType);
        if (code == null || !code.getBooleanValue("checked")) {
            return null;
        }
        state.table("authCodes").remove(code);
        return code;
    }

    /** A new buyer with the MD5 password, signed in at once (the app adds the account from this reply). */
    static Reply register(State state, Req req) {
        String account = req.str("account", "");
        String password = req.str("password", "");
        if (password.isEmpty()) {
            return Reply.fail(RespCode.FAILURE, "no password");
        }
        if (buyerByAccount(state, account) != null) {
            return Reply.fail(RespCode.FAILURE, "account already registered");
        }
        if (takeCheckedCode(state, account, req.str("authCode", ""), REGISTER) == null) {
            return Reply.fail(RespCode.FAILURE, "wrong verification code");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JSONObject buyer = new JSONObject(true);
        buyer.put("buyerAccount", account);
        buyer.put("password", password.toLowerCase());
        buyer.put("nickname", account.contains("@") ? account.substring(0, account.indexOf('@')) : account);
        buyer.put("email", account.contains("@") ? account : "");
        buyer.put("mobileNo", account.contains("@") ? "" : account);
        buyer.put("avatarPath", "");
        buyer.put("fullName", "");
        buyer.put("gender", 2);
        buyer.put("buyerLevelId", 1);
        buyer.put("buyerLevelName", "Regular");
        buyer.put("point", 0);
        buyer.put("regionId", "4194");
        buyer.put("registerTime", now);
        buyer.put("lastLoginTime", now);
        buyer.put("loginFailures", 0);
        state.insert("buyers", "buyerId", buyer);
        JSONObject info = CoreArea.publicInfo(buyer);
        info.put("token", state.signIn(buyer.getIntValue("buyerId")));
        return Reply.ok(info);
    }

    /** Forgot (caseCode 2003) or change (2006) password: the new MD5 password replaces the old one. */
    static Reply setPassword(State state, Req req) {
        String account = req.str("account", "");
        String caseCode = req.str("caseCode", "");
        String password = req.str("password", "");
        Reply refused = password.isEmpty() ? Reply.fail(RespCode.FAILURE, "no password") : checkAccount(state, req, account, caseCode);
        if (refused != null) {
            return refused;
        }
        if (takeCheckedCode(state, account, req.str("authCode", ""), caseCode) == null) {
            return Reply.fail(RespCode.FAILURE, "wrong verification code");
        }
        JSONObject buyer = buyerByAccount(state, account);
        buyer.put("password", password.toLowerCase());
        buyer.put("loginFailures", 0);
        return Reply.ok(CoreArea.publicInfo(buyer));
    }

    /** Full name and gender always; the birthday only when sent; the avatar only when one was uploaded. */
    static Reply updateBuyer(Req req) {
        JSONObject buyer = req.buyer();
        String fullName = req.str("fullName", "");
        if (!fullName.isEmpty() && (fullName.length() < 2 || fullName.length() > 25)) {
            return Reply.fail(RespCode.FAILURE, "the full name has 2 to 25 characters");
        }
        int gender = req.integer("gender", 2);
        if (gender < 0 || gender > 2) {
            return Reply.fail(RespCode.FAILURE, "unknown gender " + gender);
        }
        long birthday = req.number("birthday", Long.MIN_VALUE);
        if (birthday > System.currentTimeMillis()) {
            return Reply.fail(RespCode.FAILURE, "birthday in the future");
        }
        buyer.put("fullName", fullName);
        buyer.put("gender", gender);
        if (req.str("birthday") != null) {
            buyer.put("birthday", birthday);
        }
        if (!req.str("avatar", "").isEmpty()) {
            buyer.put("avatarPath", req.str("avatar"));
        }
        return Reply.ok("success");
    }

    /** Keeps the uploaded JPEG and answers the address it is served at. */
    static Reply changeAvatar(State state, Req req) {
        byte[] jpeg = req.file();
        if (jpeg == null || jpeg.length < 3 || (jpeg[0] & 0xff) != 0xff || (jpeg[1] & 0xff) != 0xd8) {
            return Reply.fail(RespCode.FAILURE, "not a JPEG image");
        }
        JSONObject upload = new JSONObject(true);
        upload.put("buyerId", req.buyerId());
        upload.put("bytes", jpeg);
        state.insert("avatarUploads", "id", upload);
        String path = "/avatar/" + req.buyerId() + "-" + upload.getIntValue("id") + ".jpg";
        upload.put("path", path);
        return Reply.ok("http://127.0.0.1:" + MallServer.PORT + path);
    }

    static Reply avatar(State state, String path) {
        JSONObject upload = state.find("avatarUploads", "path", path);
        if (upload == null) {
            Reply reply = Reply.fail(RespCode.FAILURE, "no such avatar");
            reply.status = 404;
            return reply;
        }
        return Reply.bytes("image/jpeg", (byte[]) upload.get("bytes"));
    }
}
