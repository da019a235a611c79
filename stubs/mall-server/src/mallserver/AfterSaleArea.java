/*
 * Part of the mall server stand-in (stubs/mall-server): after-sale. The buyer applies for a refund (an
 * order paid but not shipped, orderStatus 1) or a return with refund (shipped or later, 2-4) of one of his orders,
 * lists and reads his applications, cancels one, and ships the goods back once the seller agreed. Photos are
 * uploaded one by one, kept in memory and served back by URL (/upload/returnimage/<fileName>).
 * Paths: /after/exreturn/* of OrderAfterSaleApi and UploadApi (ApiPaths.UPLOAD_RETURN_IMAGE_URL).
 *
 * An application ("exreturns" row) moves through returnStatus: 1 processing (after the save), 2 the seller agreed
 * to take the goods back, 3 shipped back and waiting for the seller (after exreturn-sendinfosave; the seller has
 * RECEIVE_DAYS to receive them, returnEndTime), 4 refunded, 5 refused, 6 cancelled (exreturn-cancel from 1 or 2).
 * 2, 4 and 5 are the seller's moves, which the app does not make.
 *
 * Tables it reads: "orders" (orderId, buyerId, orderSn, orderStatus, shopId, shopName, currencyPayableAmount,
 * currencyGoodsAmount, orderDetails [{goodsId, goodsName, listImage, specDesc, finalPrice/price}]),
 * "exreturnReasons" ({id, entryCode, name}), "expresses" ({id, expressName, expressCode}), "returnAddresses"
 * ({shopId, consignee, regionId, regionName, address, postcode, mobile, tel}: where a shop takes returns).
 * Tables it writes: "exreturns" (one row per application, the fields of OrderAfterSaleModel / AfterSaleDetailModel
 * plus buyerId, returnReason, the stored image file names, expressId, trackingNumber, shipmentDesc), "orders"
 * (isAftersale while an application is open), "returnImageFiles" ({fileName, returnType, buyerId, bytes}).
 */
package mallserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalderia.mall.api.base.RespCode;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class AfterSaleArea implements Area {
    /** returnStatusName of each returnStatus (index). */
    static final String[] STATUS_TEXT = {"", "Processing", "Return agreed", "Waiting for the seller to receive",
            "Refunded", "Refused", "Cancelled"};
    /** Days the seller has to receive returned goods. */
    static final int RECEIVE_DAYS = 7;
    static final long DAY = 24L * 60 * 60 * 1000;

    private State state;

    @Override
    public String seed() {
        return "aftersale.json";
    }

    @Override
    public void routes(MallServer server) {
        state = server.state;
        server.post("/after/exreturn/exreturn-apply", this::apply);
        server.post("/after/exreturn/exreturn-save", req -> save(req, "0", "return"));
        server.post("/after/exreturn/exrefund-save", req -> save(req, "1", "refund"));
        server.post("/after/exreturn/upload-returnImage", this::upload);
        server.get("/upload/returnimage/*", this::image);
        server.post("/after/exreturn/exreturnlist", this::list);
        server.post("/after/exreturn/exreturn-detail", req -> {
            JSONObject row = application(req, "exReturnId");
            return row == null ? Reply.fail(RespCode.FAILURE, "no such application") : detail(req, row);
        });
        server.post("/after/exreturn/exreturn-cancel", this::cancel);
        server.post("/after/exreturn/exreturn-sendhandle", this::sendHandle);
        server.post("/after/exreturn/exreturn-sendinfosave", this::sendInfoSave);
        server.post("/after/exreturn/exreturn-send-success", this::sendSuccess);
    }

    /** The order to apply for: its number, amount, what would be refunded, and the reasons to choose from. */
    private Object apply(Req req) {
        JSONObject order = order(req);
        if (order == null) {
            return Reply.fail(RespCode.FAILURE, "no such order");
        }
        String refused = refusal(order, null);
        if (refused != null) {
            return Reply.fail(RespCode.FAILURE, refused);
        }
        JSONObject data = new JSONObject(true);
        data.put("orderId", order.getIntValue("orderId"));
        data.put("orderSn", order.getString("orderSn"));
        data.put("currencyOrderAmount", money(order.get("currencyPayableAmount")));
        data.put("currencyRefundAmount", money(refundOf(order)));
        data.put("exReturnReasonList", state.table("exreturnReasons"));
        return data;
    }

    /** Saves an application: returnType "0" (return and refund, keys return*) or "1" (refund only, keys refund*). */
    private Object save(Req req, String returnType, String prefix) {
        JSONObject order = order(req);
        if (order == null) {
            return Reply.fail(RespCode.FAILURE, "no such order");
        }
        String refused = refusal(order, returnType);
        if (refused != null) {
            return Reply.fail(RespCode.FAILURE, refused);
        }
        JSONObject reason = state.find("exreturnReasons", "id", req.integer(prefix + "Reason", 0));
        if (reason == null) {
            return Reply.fail(RespCode.FAILURE, "please choose a reason");
        }
        JSONObject row = new JSONObject(true);
        row.put("buyerId", req.buyerId());
        row.put("orderId", order.getIntValue("orderId"));
        row.put("orderSn", order.getString("orderSn"));
        row.put("shopId", order.getIntValue("shopId"));
        row.put("shopName", order.getString("shopName"));
        JSONArray lines = order.getJSONArray("orderDetails");
        if (lines != null && !lines.isEmpty()) {
            JSONObject line = lines.getJSONObject(0);
            row.put("goodsId", line.getIntValue("goodsId"));
            row.put("goodsName", line.getString("goodsName"));
            row.put("listImage", line.getString("listImage"));
            row.put("specDesc", line.getString("specDesc"));
        }
        row.put("returnType", returnType);
        row.put("returnReason", reason.getIntValue("id"));
        row.put("returnReasonName", reason.getString("name"));
        row.put("returnDesc", req.str(prefix + "Desc"));
        for (int i = 1; i <= 3; i++) {
            String file = storedImage(req, prefix + "Image" + i);
            if (file != null) {
                row.put("returnImage" + i, file);
            }
        }
        row.put("currencyPaidAmount", money(order.get("currencyPayableAmount")));
        row.put("currencyReturnAmount", money(refundOf(order)));
        row.put("returnAmount", money(refundOf(order)));
        row.put("returnBeginTime", System.currentTimeMillis());
        row.put("returnEndTime", 0L);
        state.insert("exreturns", "returnId", row);
        row.put("returnSn", "RS" + new SimpleDateFormat("yyyyMMdd").format(new Date())
                + String.format("%06d", row.getIntValue("returnId")));
        setStatus(row, 1);
        order.put("isAftersale", true);
        return null;
    }

    /** A JPEG the app streams up (multipart "file", or the raw body); the name under which it is kept and its URL. */
    private Object upload(Req req) {
        byte[] bytes = req.file();
        if (bytes == null) {
            bytes = req.body;
        }
        if (bytes == null || bytes.length == 0) {
            return Reply.fail(RespCode.FAILURE, "no picture");
        }
        JSONObject file = new JSONObject(true);
        file.put("fileName", "return-" + Long.toHexString(state.random.nextLong() & Long.MAX_VALUE) + ".jpg");
        file.put("returnType", req.integer("returnType", 0));
        file.put("buyerId", req.buyerId());
        file.put("bytes", bytes);
        state.table("returnImageFiles").add(file);
        JSONObject data = new JSONObject(true);
        data.put("fileName", file.getString("fileName"));
        data.put("address", imageUrl(req, file.getString("fileName")));
        return data;
    }

    private Object image(Req req) {
        JSONObject file = state.find("returnImageFiles", "fileName", req.path.substring(req.path.lastIndexOf('/') + 1));
        if (file == null) {
            Reply reply = Reply.fail(RespCode.FAILURE, "no such picture");
            reply.status = 404;
            return reply;
        }
        return Reply.bytes("image/jpeg", (byte[]) file.get("bytes"));
    }

    /** The buyer's applications, newest first. */
    private Object list(Req req) {
        List<JSONObject> rows = new ArrayList<>(state.where("exreturns", "buyerId", req.buyerId()));
        rows.sort((a, b) -> Integer.compare(b.getIntValue("returnId"), a.getIntValue("returnId")));
        return Paging.page(rows, req);
    }

    /** An application in the shape of AfterSaleDetailModel: image URLs and the shop's return address added. */
    private JSONObject detail(Req req, JSONObject row) {
        JSONObject detail = new JSONObject(new LinkedHashMap<String, Object>(row));
        for (String kind : new String[]{"returnImage", "shipmentImage", "refuseReturnImage"}) {
            for (int i = 1; i <= 3; i++) {
                String file = row.getString(kind + i);
                if (file != null) {
                    detail.put(kind + i + "Path", imageUrl(req, file));
                }
            }
        }
        JSONObject address = state.find("returnAddresses", "shopId", row.getIntValue("shopId"));
        if (address != null) {
            for (String key : new String[]{"consignee", "regionId", "regionName", "address", "postcode", "mobile", "tel"}) {
                detail.put(key, address.get(key));
            }
        }
        return detail;
    }

    private Object cancel(Req req) {
        JSONObject row = application(req, "exReturnId");
        if (row == null) {
            return Reply.fail(RespCode.FAILURE, "no such application");
        }
        int status = row.getIntValue("returnStatus");
        if (status != 1 && status != 2) {
            return Reply.fail(RespCode.FAILURE, "this application can no longer be cancelled");
        }
        setStatus(row, 6);
        JSONObject order = state.find("orders", "orderId", row.getIntValue("orderId"));
        if (order != null) {
            order.put("isAftersale", false);
        }
        Reply reply = Reply.ok(null);
        reply.msg = "The application has been cancelled";
        return reply;
    }

    /** Where to send the goods of an agreed return, and the carriers to choose from. */
    private Object sendHandle(Req req) {
        JSONObject row = application(req, "exReturnId");
        if (row == null) {
            return Reply.fail(RespCode.FAILURE, "no such application");
        }
        if (row.getIntValue("returnStatus") != 2) {
            return Reply.fail(RespCode.FAILURE, "the seller has not agreed to take the goods back");
        }
        JSONObject data = new JSONObject(true);
        data.put("exReturnDetailVo", detail(req, row));
        data.put("expressList", state.table("expresses"));
        return data;
    }

    /** The buyer shipped the goods back: carrier, tracking number, note and photos; the seller's time starts. */
    private Object sendInfoSave(Req req) {
        JSONObject row = application(req, "id");
        if (row == null) {
            return Reply.fail(RespCode.FAILURE, "no such application");
        }
        if (row.getIntValue("returnStatus") != 2) {
            return Reply.fail(RespCode.FAILURE, "the seller has not agreed to take the goods back");
        }
        JSONObject express = state.find("expresses", "id", req.integer("expressId", 0));
        if (express == null) {
            return Reply.fail(RespCode.FAILURE, "please choose a carrier");
        }
        String trackingNumber = req.str("trackingNumber", "").trim();
        if (trackingNumber.isEmpty()) {
            return Reply.fail(RespCode.FAILURE, "please enter the tracking number");
        }
        row.put("expressId", express.getIntValue("id"));
        row.put("expressName", express.getString("expressName"));
        row.put("trackingNumber", trackingNumber);
        row.put("shipmentDesc", req.str("shipmentDesc"));
        for (int i = 1; i <= 3; i++) {
            String file = storedImage(req, "shipmentImage" + i);
            if (file != null) {
                row.put("shipmentImage" + i, file);
            }
        }
        row.put("returnEndTime", System.currentTimeMillis() + RECEIVE_DAYS * DAY);
        setStatus(row, 3);
        return null;
    }

    /** The seller's deadline to receive shipped-back goods, with the server's clock. */
    private Object sendSuccess(Req req) {
        JSONObject row = application(req, "exReturnId");
        if (row == null) {
            return Reply.fail(RespCode.FAILURE, "no such application");
        }
        if (row.getIntValue("returnStatus") != 3) {
            return Reply.fail(RespCode.FAILURE, "the goods have not been shipped back");
        }
        JSONObject data = new JSONObject(true);
        data.put("returnEndTime", row.getLongValue("returnEndTime"));
        data.put("currentTime", System.currentTimeMillis());
        return data;
    }

    /** Why the order can't take this application (returnType "1" refund, "0" return, null either), or null. */
    private String refusal(JSONObject order, String returnType) {
        int status = order.getIntValue("orderStatus");
        if (status < 1 || status > 4) {
            return "this order can't have an after-sale application";
        }
        if ("1".equals(returnType) && status != 1) {
            return "the goods have been shipped: apply for a return";
        }
        if ("0".equals(returnType) && status == 1) {
            return "the goods have not been shipped: apply for a refund";
        }
        for (JSONObject other : state.where("exreturns", "orderId", order.getIntValue("orderId"))) {
            int otherStatus = other.getIntValue("returnStatus");
            if (otherStatus != 5 && otherStatus != 6) {
                return "this order already has an after-sale application";
            }
        }
        return null;
    }

    /** A refund before shipping gives everything back; a return gives back the goods, not the freight. */
    private static Object refundOf(JSONObject order) {
        Object goods = order.get("currencyGoodsAmount");
        return order.getIntValue("orderStatus") == 1 || goods == null ? order.get("currencyPayableAmount") : goods;
    }

    private static String money(Object amount) {
        return new BigDecimal(String.valueOf(amount == null ? 0 : amount)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static void setStatus(JSONObject row, int status) {
        row.put("returnStatus", status);
        row.put("returnStatusName", STATUS_TEXT[status]);
    }

    /** The buyer's order named by orderId, or null. */
    private JSONObject order(Req req) {
        JSONObject order = state.find("orders", "orderId", req.integer("orderId", 0));
        return order == null || order.getIntValue("buyerId") != req.buyerId() ? null : order;
    }

    /** The buyer's application named by the given parameter, or null. */
    private JSONObject application(Req req, String key) {
        JSONObject row = state.find("exreturns", "returnId", req.integer(key, 0));
        return row == null || row.getIntValue("buyerId") != req.buyerId() ? null : row;
    }

    /** A picture name the app sends, if this buyer uploaded it. */
    private String storedImage(Req req, String key) {
        JSONObject file = state.find("returnImageFiles", "fileName", req.str(key, ""));
        return file == null || file.getIntValue("buyerId") != req.buyerId() ? null : file.getString("fileName");
    }

    private static String imageUrl(Req req, String fileName) {
        return "http://" + req.header("Host") + "/upload/returnimage/" + fileName;
    }
}
