/*
 * Part of the mall server stand-in (stubs/mall-server): one reply, the app's {code, msg, data} envelope
 * (code = RespCode's number, see ApiResult) or raw bytes such as a captcha image.
 */
package mallserver;

import com.alibaba.fastjson.JSONObject;
import com.dalderia.mall.api.base.RespCode;

public class Reply {
    public int status = 200;
    public String contentType = "application/json; charset=utf-8";
    public RespCode code = RespCode.OK;
    public String msg = "success";
    public Object data;
    public byte[] bytes;

    public static Reply ok(Object data) {
        Reply reply = new Reply();
        reply.data = data;
        return reply;
    }

    public static Reply fail(RespCode code, String msg) {
        Reply reply = new Reply();
        reply.code = code;
        reply.msg = msg;
        return reply;
    }

    public static Reply bytes(String contentType, byte[] bytes) {
        Reply reply = new Reply();
        reply.contentType = contentType;
        reply.bytes = bytes;
        return reply;
    }

    JSONObject envelope() {
        JSONObject json = new JSONObject(true);
        json.put("code", code.getCode());
        json.put("msg", msg);
        json.put("data", data);
        return json;
    }
}
