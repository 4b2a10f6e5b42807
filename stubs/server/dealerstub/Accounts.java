// Stand-in for the backend server (part of the stub backend): OAuth, accounts, SMS codes.
package dealerstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import static dealerstub.StubServer.J;
import static dealerstub.StubServer.fail;
import static dealerstub.StubServer.isMobile;
import static dealerstub.StubServer.oauthError;
import static dealerstub.StubServer.ok;

/** Stand-in for the server's OAuth, account and SMS-code calls (part of the stub backend). */
final class Accounts {

    private Accounts() {
    }

    static void register(StubServer s) {
        s.on("oauth/token", false, Accounts::token);

        s.on("api/user/getUserInformation", true, r -> ok(J("isAuth", r.user.getString("isAuth"),
                "userId", r.uid(), "userType", r.user.getString("userType"), "orgId", r.user.getString("orgId"))));

        s.on("api/user/getAccountInformation", true, r -> {
            JSONObject u = r.user;
            String uid = r.uid();
            String nick = u.getString("nickName") == null ? "" : u.getString("nickName");
            return ok(J("accountBalance", u.getString("balance"), "userIntegral", u.getString("points"),
                    "realName", u.getString("realName"), "loginId", u.getString("loginId"),
                    "headImg", u.getString("headImg"), "gender", u.getString("gender") == null ? "0" : u.getString("gender"),
                    "mobile", u.getString("mobile"), "idCard", u.getString("idCard"),
                    "nickName", Base64.getEncoder().encodeToString(nick.getBytes(StandardCharsets.UTF_8)),
                    "unReadNum", unread(s, uid),
                    "unreadReport", s.all("reports", p -> uid.equals(p.getString("userId"))
                            && "5".equals(p.getString("orderStatus")) && "0".equals(p.getString("viewStatus"))).size(),
                    "unpayOrder", s.all("reports", p -> uid.equals(p.getString("userId"))
                            && ("0".equals(p.getString("orderStatus")) || "15".equals(p.getString("orderStatus")))).size(),
                    "area", u.getString("area"), "orgName", u.getString("orgName"), "businessNum", u.getString("businessNum")));
        });

        s.on("api/user/updateInformation", true, r -> {
            String gender = r.p("gender"), nick = r.p("nickName"), head = r.p("headImg");
            if (!gender.isEmpty() && !gender.matches("[012]")) return fail("201", "称谓选择有误");
            if (gender.isEmpty() && nick.isEmpty() && head.isEmpty()) return fail("201", "请输入要修改的信息");
            if (!gender.isEmpty()) r.user.put("gender", gender);
            if (!nick.isEmpty()) r.user.put("nickName", nick);
            if (!head.isEmpty()) r.user.put("headImg", head);
            return ok("修改成功", null);
        });

        s.on("api/user/updateUserInfo", true, r -> {
            if (!r.p("headImg").contains("head_img/")) return fail("201", "头像地址有误");
            r.user.put("headImg", r.p("headImg"));
            return ok("头像修改成功", null);
        });

        s.on("api/user/updatePasswordByOldPwd", true, r -> {
            if (!r.p("oldPassword").equals(r.user.getString("password"))) return fail("201", "原密码错误");
            return setPassword(s, r.user, r.p("newPassword"));
        });

        s.on("api/user/updatePasswordBySmsCode", true, r -> {
            if (!r.p("mobile").equals(r.user.getString("mobile"))) return fail("201", "手机号与当前账户不符");
            if (r.p("newPassword").length() < 6) return fail("201", "密码至少由6位数字、字母组成");
            if (!s.useCode(r.p("mobile"), "3", r.p("smsCode"))) return fail("201", "验证码错误");
            return setPassword(s, r.user, r.p("newPassword"));
        });

        s.on("api/user/backResetPsw", false, r -> {
            JSONObject u = s.userBy("mobile", r.p("mobile"));
            if (u == null) return fail("201", "该手机号未注册");
            if (r.p("newPassword").length() < 6) return fail("201", "密码至少由6位数字、字母组成");
            if (!s.useCode(r.p("mobile"), "2", r.p("smsCode"))) return fail("201", "验证码错误或已失效");
            return setPassword(s, u, r.p("newPassword"));
        });

        s.on("api/user/updateMobileNew", true, r -> {
            String mobile = r.p("newMobile"), old = r.p("oldMobile");
            if (!isMobile(mobile)) return fail("201", "手机号有误！");
            if (!old.isEmpty() && !old.equals(r.user.getString("mobile"))) return fail("201", "原手机号与当前账户不符");
            if (s.userBy("mobile", mobile) != null) return fail("201", "该手机号已被其他账户绑定");
            if (!s.useCode(mobile, "5", r.p("smsCode"))) return fail("201", "验证码错误");
            r.user.put("mobile", mobile);
            return ok("手机号修改成功", null);
        });

        s.on("api/user/accountVerify", true, r -> {
            String mobile = r.p("mobile");
            if (!r.user.getString("mobile").isEmpty()) return fail("201", "该账户已绑定手机号");
            if (!isMobile(mobile)) return fail("201", "手机号有误！");
            if (s.userBy("mobile", mobile) != null) return fail("201", "该手机号已被其他账户绑定");
            if (!s.useCode(mobile, "5", r.p("smsCode"))) return fail("201", "验证码错误");
            r.user.put("mobile", mobile);
            return ok("手机号绑定成功", null);
        });

        s.on("api/sms/smsCode", false, r -> smsCode(s, r));

        s.on("api/oss/getAliyunInfo", true, r -> ok(J("endpoint", s.url(), "accessKeyId", "STUB" + r.uid(),
                "accessKeySecret", Long.toHexString(StubServer.RND.nextLong()), "securityToken", java.util.UUID.randomUUID().toString())));

        s.on("api/user/feedback", true, r -> {
            if (r.p("content").isEmpty()) return fail("201", "请输入反馈内容");
            s.feedbacks.add(J("userId", r.uid(), "content", r.p("content"), "crtTime", StubServer.now("yyyy-MM-dd HH:mm:ss")));
            return ok("感谢您的反馈", null);
        });

        s.on("api/user/userIntegralList", true, r -> {
            List<JSONObject> l = s.all("integrals", i -> r.uid().equals(i.getString("userId")));
            l.sort((a, b) -> b.getString("integralDate").compareTo(a.getString("integralDate")));
            return ok(J("integralRecordTitle", "积分明细", "totalIntegral", r.user.getString("points"),
                    "integralRulesLink", "https://portal.example/app/exam/integralRules.htm",
                    "integralList", StubServer.page(l, r.p("page"))));
        });
    }

    static int unread(StubServer s, String uid) {
        return s.all("messages", m -> uid.equals(m.getString("userId")) && "0".equals(m.getString("readStatus"))).size();
    }

    private static Object setPassword(StubServer s, JSONObject u, String psw) {
        if (psw.length() < 6) return fail("201", "密码至少由6位数字、字母组成");
        u.put("password", psw);
        s.revokeTokens(u.getString("id"));
        return ok("密码修改成功，请重新登录", null);
    }

    private static Object smsCode(StubServer s, StubServer.Req r) {
        String mobile = r.p("mobile"), sendType = r.p("sendType"), smsType = r.p("smsType");
        if (!isMobile(mobile) && s.pendingTail.containsKey(mobile)) mobile = s.pendingTail.get(mobile);
        if (!isMobile(mobile)) return fail("201", "手机号有误！");
        if (!smsType.matches("[12]") || !sendType.matches("[1-5]")) return fail("201", "参数错误");
        boolean known = s.userBy("mobile", mobile) != null;
        if (!known && sendType.matches("[234]")) return fail("201", "该手机号未注册");
        if (known && sendType.equals("5")) return fail("201", "该手机号已被其他账户绑定");
        if (s.sends.getOrDefault(mobile, 0) >= 3 && !"1".equals(r.p("picCode"))) return fail("2013", "请输入图形验证码");
        s.sends.merge(mobile, 1, Integer::sum);
        String code = s.sendCode(mobile, sendType);
        return ok(smsType.equals("2") ? "语音验证码已发送，请注意接听来电" : "验证码已发送，请注意查收", J("smsCode", code));
    }

    /** POST oauth/token: grants password, smscode, smscheck, refresh_token. */
    private static Object token(StubServer.Req r) {
        StubServer s = r.s;
        String grant = r.p("grant_type"), name = r.p("username"), secret = r.p("password"), device = r.p("deviceId");
        JSONObject u;
        switch (grant) {
            case "password":
                u = s.userBy("loginId", name);
                if (u == null) u = s.userBy("mobile", name);
                if (u == null || secret.isEmpty() || !secret.equals(u.getString("password"))) return oauthError("invalid_grant", "用户名或密码错误");
                JSONArray devices = u.getJSONArray("devices");
                String mobile = u.getString("mobile");
                // An account's first device is admitted; another one must prove the bound mobile.
                if (!devices.isEmpty() && !devices.contains(device) && !mobile.isEmpty()) {
                    String tail = mobile.substring(mobile.length() - 4);
                    s.pendingTail.put(tail, mobile);
                    s.sendCode(mobile, "1");
                    return oauthError("new_device", tail);
                }
                break;
            case "smscode":
                if (!isMobile(name) || !s.useCode(name, "1", secret)) return oauthError("invalid_grant", "验证码错误");
                u = s.userBy("mobile", name);
                if (u == null) {    // quick sign-up
                    u = J("id", s.newId(), "loginId", name, "mobile", name, "password", "", "userType", "4",
                            "isAuth", "0", "balance", "0.00", "points", "0", "devices", new JSONArray());
                    s.list("users").add(u);
                }
                break;
            case "smscheck":
                u = s.userBy("loginId", name);
                if (u == null) u = s.userBy("mobile", name);
                if (u == null || !s.useCode(u.getString("mobile"), "1", secret)) return oauthError("invalid_grant", "验证码错误");
                break;
            case "refresh_token":
                String uid = s.refresh.remove(r.p("refresh_token"));
                u = uid == null ? null : s.userBy("id", uid);
                if (u == null) return oauthError("invalid_grant", "refresh_token无效或已过期");
                return s.issueToken(u);
            default:
                return oauthError("unsupported_grant_type", "不支持的授权类型");
        }
        if (!u.getJSONArray("devices").contains(device)) u.getJSONArray("devices").add(device);
        return s.issueToken(u);
    }
}
