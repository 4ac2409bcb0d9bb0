/*
 * Backend stand-in: the routes of the mall area (points mall, merchants and goods, cart, orders,
 * car services, car news). Data in data/mall.json. Lists page by the takenId cursor the app sends
 * (the id of the last row it has) and takeCount; each reply's takenId is the last row sent, or the
 * cursor sent when the page is empty. Payment is not taken here: an order waits unpaid (status 2)
 * until a payment service confirms it, and the billing stand-ins never do.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MallRoutes {
    private MallRoutes() {}

    /** Order / merchant-order states (as the order screens label them). */
    static final int TO_CONSUME = 1, PENDING_PAYMENT = 2, CLOSED = 3, DONE = 5, TO_EVALUATE = 6,
            REFUND_PENDING = 10, CANCELLED = 14;
    /** Points redemption states. */
    static final int REDEEM_TO_PICK_UP = 1, REDEEM_TO_SHIP = 2, REDEEM_SHIPPED = 3, REDEEM_DONE = 4,
            REDEEM_CANCELLED = 5;
    static final String[] REDEEM_STATUS_TXT = {"", "待自提", "待发货", "已发货", "已完成", "已取消"};

    static void register(StubServer s) {
        registerPoints(s);
        registerGoods(s);
        registerOrders(s);
        registerCarNews(s);
    }

    // --- points mall ---------------------------------------------------------------------------

    private static void registerPoints(StubServer s) {
        s.route("GET_POINTSHOP_REDEEMSKU_LIST", req -> {
            List<Map<String, Object>> skus = forSchool(req, req.store.table("pointSkus"));
            Map<String, Object> page = taken(req, skus, "skuId");
            page.put("pointShopIsEnabled", !skus.isEmpty());
            return Reply.ok(page);
        });
        s.route("GET_POINTSHOP_POINT", req -> {
            Map<String, Object> acc = pointAccount(req, req.requireUser());
            return Reply.ok(Reply.map("leftPoint", acc.get("leftPoint"), "expiringPoint", acc.get("expiringPoint")));
        });
        s.route("GET_POINTSHOP_POINT_LOG_LIST", req -> {
            List<Map<String, Object>> logs = newestFirst(req.store.where("pointLogs", "userId", req.requireUser().get("userId")));
            return Reply.ok(taken(req, logs, "logId"));
        });
        s.route("GET_ECOMMERCE_SKU_DETAIL", req -> Reply.ok(pointSku(req, req.required("SkuId", "缺少商品"))));
        s.route("GET_POINTSHOP_DELIVERY_CITY_LIST", req ->
                Reply.ok(Reply.map("provinces", req.store.table("deliveryProvinces"))));
        s.route("POST_POINTSHOP_REDEEMSKU", req -> {
            Map<String, Object> user = req.requireUser();
            Map<String, Object> sku = pointSku(req, req.required("skuId", "缺少商品"));
            boolean express = req.has("consignee") || req.has("consigneePhoneNum");
            Map<String, Object> redeem = Reply.map("userId", user.get("userId"), "skuId", sku.get("skuId"),
                    "orderId", "P" + req.store.nextId(), "merchantOrderId", "PM" + req.store.nextId(),
                    "created", now(), "paymentPoint", sku.get("redeemPoint"),
                    "orderSkus", Collections.singletonList(Reply.map("icon", sku.get("icon"),
                            "title", sku.get("title"), "goodsName", sku.get("title"))));
            if (express) {
                if (!Boolean.TRUE.equals(sku.get("supportDelivery"))) {
                    throw new Reply.Refused("该商品不支持快递邮寄");
                }
                String phone = req.required("consigneePhoneNum", "请输入手机号");
                redeem.put("consignee", req.required("consignee", "请输入姓名"));
                redeem.put("consigneePhoneNum", phone);
                redeem.put("consigneeProvince", req.required("consigneeProvince", "请选择寄送城市"));
                redeem.put("consigneeCity", req.required("consigneeCity", "请选择寄送城市"));
                redeem.put("consigneeDetailedAddress", req.required("consigneeDetailedAddress", "请输入详细地址"));
                if (!req.store.useSmsCode(phone, req.required("shortMsgCode", "请输入验证码"))) {
                    throw new Reply.Refused("验证码不正确");
                }
            }
            Map<String, Object> acc = pointAccount(req, user);
            double cost = num(sku.get("redeemPoint"));
            if (num(acc.get("leftPoint")) < cost) {
                throw new Reply.Refused("您的积分不足");
            }
            acc.put("leftPoint", num(acc.get("leftPoint")) - cost);
            addPointLog(req, user, -cost, "兑换" + sku.get("title"));
            setRedeemStatus(redeem, express ? REDEEM_TO_SHIP : REDEEM_TO_PICK_UP);
            req.store.insert("pointRedeems", null, redeem);
            Map<String, Object> merchant = merchant(req, sku.get("merchantId"));
            return Reply.ok(Reply.map("contactPhone", merchant == null ? "" : merchant.get("contactPhone"),
                    "prompt", express ? "商品将在3个工作日内寄出，请留意物流信息" : "请凭兑换码到驾校前台领取",
                    "items", Collections.singletonList(Reply.map("merchantOrderId", redeem.get("merchantOrderId")))));
        });
        s.route("GET_POINTSHOP_REDEEM_MERCHANT_ORDERLIST", MallRoutes::redeemList);
        s.route("GET_POINTSHOP_REDEEM_MERCHANT_ORDERLIST_FOR_ONE", MallRoutes::redeemList);
        s.route("POST_POINTSHOP_CANCELREDEEM", req -> {
            Map<String, Object> r = myRedeem(req);
            if (!Boolean.TRUE.equals(r.get("canCancelRedeem"))) {
                throw new Reply.Refused("该兑换不能取消");
            }
            Map<String, Object> user = req.requireUser();
            Map<String, Object> acc = pointAccount(req, user);
            acc.put("leftPoint", num(acc.get("leftPoint")) + num(r.get("paymentPoint")));
            addPointLog(req, user, num(r.get("paymentPoint")), "取消兑换退回");
            setRedeemStatus(r, REDEEM_CANCELLED);
            return Reply.ok(null, "已取消兑换");
        });
        s.route("POST_POINTSHOP_CONFIRMRECUIPT", req -> {
            Map<String, Object> r = myRedeem(req);
            if (!Boolean.TRUE.equals(r.get("canConfirmReceipt"))) {
                throw new Reply.Refused("商品尚未发货");
            }
            setRedeemStatus(r, REDEEM_DONE);
            return Reply.ok(null, "已确认收货");
        });
        s.route("GET_ECOMMERCE_ORDER_LOGISTICS", req -> {
            Map<String, Object> r = myRedeem(req);
            if (!Boolean.TRUE.equals(r.get("canViewLogistics"))) {
                throw new Reply.Refused("暂无物流信息");
            }
            return Reply.ok(Reply.map("orderId", r.get("orderId"), "logisticsCompany", r.get("logisticsCompany"),
                    "logisticsCode", r.get("logisticsCode"), "traces", r.get("traces")));
        });
        // The QR code and state of one merchant order: a points redemption or a part of a mall order.
        s.route("GET_MERCHANT_ORDER_STATUS", req -> {
            String id = req.required("merchantOrderId", "缺少订单");
            Map<String, Object> r = req.store.find("pointRedeems", "merchantOrderId", id);
            if (r != null) {
                mine(req, r);
                Map<String, Object> m = merchant(req, pointSku(req, Store.text(r.get("skuId"))).get("merchantId"));
                return Reply.ok(Reply.map("merchantOrderId", id, "merchantName", m == null ? "" : m.get("merchantName"),
                        "qrCode", "TTXC-" + id, "status", Store.same(r.get("redeemStatus"), REDEEM_DONE) ? TO_EVALUATE
                                : Store.same(r.get("redeemStatus"), REDEEM_TO_PICK_UP) ? TO_CONSUME : r.get("redeemStatus")));
            }
            for (Map<String, Object> o : req.store.where("orders", "userId", req.requireUser().get("userId"))) {
                for (Map<String, Object> mo : merchantOrders(o)) {
                    if (Store.same(mo.get("merchantOrderId"), id)) {
                        return Reply.ok(merchantOrderStatus(req, mo));
                    }
                }
            }
            throw new Reply.Refused("订单不存在");
        });
    }

    static Object redeemList(Req req) {
        Map<String, Object> user = req.requireUser();
        List<Map<String, Object>> rows = newestFirst(req.store.where("pointRedeems", "userId", user.get("userId")));
        if (req.has("merchantOrderId")) {
            rows.removeIf(r -> !Store.same(r.get("merchantOrderId"), req.str("merchantOrderId")));
        }
        return Reply.ok(taken(req, rows, "merchantOrderId"));
    }

    static void setRedeemStatus(Map<String, Object> r, int status) {
        r.put("redeemStatus", status);
        r.put("statusTxt", REDEEM_STATUS_TXT[status]);
        r.put("canConsumeByQrCode", status == REDEEM_TO_PICK_UP);
        r.put("canCancelRedeem", status == REDEEM_TO_PICK_UP || status == REDEEM_TO_SHIP);
        r.put("canViewLogistics", status == REDEEM_SHIPPED || (status == REDEEM_DONE && r.get("traces") != null));
        r.put("canConfirmReceipt", status == REDEEM_SHIPPED);
    }

    static Map<String, Object> myRedeem(Req req) {
        Map<String, Object> r = req.store.find("pointRedeems", "merchantOrderId", req.required("merchantOrderId", "缺少订单"));
        if (r == null) {
            throw new Reply.Refused("兑换记录不存在");
        }
        return mine(req, r);
    }

    static Map<String, Object> pointSku(Req req, String skuId) {
        Map<String, Object> sku = req.store.find("pointSkus", "skuId", skuId);
        if (sku == null) {
            throw new Reply.Refused("商品不存在");
        }
        return sku;
    }

    /** The user's points account; a user without one has 0 points. */
    static Map<String, Object> pointAccount(Req req, Map<String, Object> user) {
        synchronized (req.store.table("pointAccounts")) {
            Map<String, Object> acc = req.store.find("pointAccounts", "userId", user.get("userId"));
            return acc != null ? acc : req.store.insert("pointAccounts", null,
                    Reply.map("userId", user.get("userId"), "leftPoint", 0.0, "expiringPoint", 0.0));
        }
    }

    static void addPointLog(Req req, Map<String, Object> user, double point, String remark) {
        req.store.insert("pointLogs", "logId", Reply.map("logId", null, "userId", user.get("userId"),
                "point", (long) point, "remark", remark, "created", now(), "expiredTime", ""));
    }

    // --- merchants, goods, reviews, cart ------------------------------------------------------

    private static void registerGoods(StubServer s) {
        s.route("GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE", req -> {
            String type = req.required("merchantCategoryType", "缺少商家类型");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : forSchool(req, req.store.where("merchants", "merchantCategoryType", type))) {
                out.add(pick(m, "merchantId", "merchantName", "merchantCategoryType", "contactPhone"));
            }
            return Reply.ok(out);
        });
        s.route("GET_MERCHANT_GOODS_CATEGORY", req -> {
            String merchantId = req.required("merchantId", "缺少商家");
            return Reply.ok(Reply.map("items", req.store.where("merchantGoodsCategories", "merchantId", merchantId)));
        });
        // A merchant's goods, of one category or matching a name; the insurance goods are sold
        // through GET_GOODS_INSURANCESKUS only.
        s.route("POST_GOODS_LIST", req -> {
            String merchantId = req.required("merchantId", "缺少商家");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> g : req.store.where("goods", "merchantId", merchantId)) {
                if (req.has("merchantGoodsCategoryId") && !Store.same(req.str("merchantGoodsCategoryId"), "0")
                        && !Store.same(g.get("merchantGoodsCategoryId"), req.str("merchantGoodsCategoryId"))) {
                    continue;
                }
                if (req.has("fuzzyGoodsName") && !Store.text(g.get("goodsName")).contains(req.str("fuzzyGoodsName"))) {
                    continue;
                }
                rows.add(goodsRow(req, g));
            }
            return Reply.ok(taken(req, rows, "goodsId"));
        });
        s.route("GET_MERCHANT_GOODS_DETAIL", req -> {
            Map<String, Object> g = goods(req, req.required("goodsId", "缺少商品"));
            Map<String, Object> m = merchant(req, g.get("merchantId"));
            Map<String, Object> info = goodsRow(req, g);
            info.put("canBuy", !req.store.where("skus", "goodsId", g.get("goodsId")).isEmpty());
            info.put("avgScore", avgScore(req, g.get("goodsId")));
            info.put("merchantInfo", m == null ? null : pick(m, "merchantId", "merchantName", "contactPhone"));
            List<Map<String, Object>> skus = new ArrayList<>();
            for (Map<String, Object> sku : req.store.where("skus", "goodsId", g.get("goodsId"))) {
                skus.add(skuView(sku, g));
            }
            return Reply.ok(Reply.map("goodsInfo", info, "skus", skus));
        });
        s.route("POST_GOODS_COMMENT_FETCH", req -> {
            Map<String, Object> g = goods(req, req.required("goodsId", "缺少商品"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : newestFirst(req.store.where("goodsComments", "goodsId", g.get("goodsId")))) {
                Map<String, Object> v = new LinkedHashMap<>(c);
                v.put("user", Reply.map("name", c.get("userName"), "avatar", c.get("avatar")));
                rows.add(v);
            }
            Map<String, Object> page = taken(req, rows, "commentId");
            page.put("comments", page.remove("items"));
            return Reply.ok(page);
        });
        // The insurer of the school and its compulsory, business and additional insurance SKUs.
        s.route("GET_GOODS_INSURANCESKUS", req -> {
            List<Map<String, Object>> insurers = forSchool(req,
                    req.store.where("merchants", "merchantCategoryType", 8));
            if (insurers.isEmpty()) {
                throw new Reply.Refused("暂无保险服务");
            }
            Map<String, Object> m = insurers.get(0);
            Map<String, Object> data = Reply.map("merchantInfo", pick(m, "merchantId", "merchantName", "contactPhone"));
            for (Map<String, Object> g : req.store.where("goods", "merchantId", m.get("merchantId"))) {
                List<Map<String, Object>> skus = new ArrayList<>();
                for (Map<String, Object> sku : req.store.where("skus", "goodsId", g.get("goodsId"))) {
                    Map<String, Object> v = pick(sku, "skuId", "skuName", "price", "canSelectAdditionalInsurance");
                    v.put("skuId", Store.text(sku.get("skuId")));
                    skus.add(v);
                }
                data.put(Store.text(g.get("insuranceKind")), Reply.map("goodsName", g.get("goodsName"),
                        "label", g.get("label"), "skus", skus));
            }
            return Reply.ok(data);
        });
        s.route("GET_SHOPPING_CART_FETCH", req -> {
            Map<String, Object> user = req.requireUser();
            Map<Object, Map<String, Object>> byMerchant = new LinkedHashMap<>();
            for (Map<String, Object> c : req.store.where("cartItems", "userId", user.get("userId"))) {
                Map<String, Object> sku = req.store.find("skus", "skuId", c.get("skuId"));
                Map<String, Object> g = goods(req, Store.text(sku.get("goodsId")));
                Map<String, Object> m = merchant(req, g.get("merchantId"));
                Map<String, Object> group = byMerchant.computeIfAbsent(Store.text(m.get("merchantId")), k ->
                        Reply.map("merchantInfo", pick(m, "merchantId", "merchantName"), "skus", new ArrayList<>()));
                ((List<Object>) group.get("skus")).add(Reply.map("purchaseCount", c.get("purchaseCount"),
                        "extraInfo", c.get("extraInfo"), "skuInfo", skuView(sku, g)));
            }
            return Reply.ok(Reply.map("items", new ArrayList<>(byMerchant.values())));
        });
        s.route("POST_SHOPPINGCART_ADDSKU", req -> {
            Map<String, Object> user = req.requireUser();
            Map<String, Object> sku = sku(req, req.required("skuId", "缺少商品"));
            int count = count(req);
            Map<String, Object> item = cartItem(req, user, sku.get("skuId"));
            if (item == null) {
                req.store.insert("cartItems", null, Reply.map("userId", user.get("userId"), "skuId", sku.get("skuId"),
                        "purchaseCount", count, "extraInfo", req.str("extraInfo")));
            } else {
                item.put("purchaseCount", (int) num(item.get("purchaseCount")) + count);
            }
            return Reply.ok(null, "已加入购物车");
        });
        s.route("POST_SHOPPINGCART_EDITSKU", req -> {
            Map<String, Object> item = cartItem(req, req.requireUser(), req.required("skuId", "缺少商品"));
            if (item == null) {
                throw new Reply.Refused("购物车中没有该商品");
            }
            item.put("purchaseCount", count(req));
            return Reply.ok(null);
        });
        s.route("POST_SHOPPINGCART_REMOVESKU", req -> {
            Map<String, Object> item = cartItem(req, req.requireUser(), req.required("skuId", "缺少商品"));
            if (item == null) {
                throw new Reply.Refused("购物车中没有该商品");
            }
            req.store.table("cartItems").remove(item);
            return Reply.ok(null);
        });
    }

    /** Ids go out as text ("1002", not 1002.0): the app keeps goods and SKU ids in String fields. */
    static Map<String, Object> goodsRow(Req req, Map<String, Object> g) {
        Map<String, Object> row = pick(g, "goodsId", "merchantId", "merchantOrderType", "goodsName", "lowestPriceDescription",
                "briefIntroduction", "icon", "label");
        row.put("goodsId", Store.text(g.get("goodsId")));
        return row;
    }

    static Map<String, Object> skuView(Map<String, Object> sku, Map<String, Object> g) {
        Map<String, Object> v = new LinkedHashMap<>(sku);
        v.put("skuId", Store.text(sku.get("skuId")));
        v.put("goodsId", Store.text(sku.get("goodsId")));
        v.put("goodsName", g.get("goodsName"));
        if (v.get("imgs") == null) {
            v.put("imgs", new ArrayList<>());
        }
        return v;
    }

    static float avgScore(Req req, Object goodsId) {
        List<Map<String, Object>> cs = req.store.where("goodsComments", "goodsId", goodsId);
        double sum = 0;
        for (Map<String, Object> c : cs) {
            sum += num(c.get("score"));
        }
        return cs.isEmpty() ? 0 : (float) (sum / cs.size());
    }

    static Map<String, Object> cartItem(Req req, Map<String, Object> user, Object skuId) {
        for (Map<String, Object> c : req.store.where("cartItems", "userId", user.get("userId"))) {
            if (Store.same(c.get("skuId"), skuId)) {
                return c;
            }
        }
        return null;
    }

    static int count(Req req) {
        int count = req.integer("purchaseCount", 0);
        if (count < 1 || count > 1000) {
            throw new Reply.Refused("购买数量不正确");
        }
        return count;
    }

    static Map<String, Object> goods(Req req, String goodsId) {
        Map<String, Object> g = req.store.find("goods", "goodsId", goodsId);
        if (g == null) {
            throw new Reply.Refused("商品不存在");
        }
        return g;
    }

    static Map<String, Object> sku(Req req, Object skuId) {
        Map<String, Object> sku = req.store.find("skus", "skuId", skuId);
        if (sku == null) {
            throw new Reply.Refused("商品规格不存在");
        }
        return sku;
    }

    static Map<String, Object> merchant(Req req, Object merchantId) {
        return merchantId == null ? null : req.store.find("merchants", "merchantId", merchantId);
    }

    // --- orders and payment ---------------------------------------------------------------------

    private static void registerOrders(StubServer s) {
        // The amount of the SKUs sent; an order is made only when there is something to pay, and
        // then waits unpaid. With nothing to pay the app places it with GET_ECO_ORDER.
        s.route("GET_BEFOREHAND_ECO_ORDER", req -> {
            Map<String, Object> user = req.requireUser();
            List<Map<String, Object>> lines = orderLines(req);
            double amount = amount(lines);
            if (amount == 0) {
                return Reply.ok(Reply.map("orderId", null, "paymentAmount", 0.0, "items", new ArrayList<>()));
            }
            return Reply.ok(orderReply(placeOrder(req, user, lines, amount)));
        });
        s.route("GET_ECO_ORDER", req -> {
            Map<String, Object> user = req.requireUser();
            if (req.has("shortMsgCode") && !req.store.useSmsCode(req.str("mobileNum"), req.str("shortMsgCode"))) {
                throw new Reply.Refused("验证码不正确");
            }
            List<Map<String, Object>> lines = orderLines(req);
            return Reply.ok(orderReply(placeOrder(req, user, lines, amount(lines))));
        });
        s.route("POST_ORDER_FETCH", req -> {
            int type = req.integer("fetchType", 0);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> o : newestFirst(req.store.where("orders", "userId", req.requireUser().get("userId")))) {
                if (type == 0 || (type == 2 && Store.same(o.get("status"), PENDING_PAYMENT))
                        || (type == 1 && hasMerchantOrder(o, TO_CONSUME)) || (type == 3 && hasMerchantOrder(o, TO_EVALUATE))) {
                    rows.add(orderView(o));
                }
            }
            Map<String, Object> page = taken(req, rows, "orderId");
            return Reply.ok(page);
        });
        s.route("GET_ORDER_COUNT", req -> {
            int pay = 0, consume = 0, evaluate = 0;
            for (Map<String, Object> o : req.store.where("orders", "userId", req.requireUser().get("userId"))) {
                pay += Store.same(o.get("status"), PENDING_PAYMENT) ? 1 : 0;
                consume += hasMerchantOrder(o, TO_CONSUME) ? 1 : 0;
                evaluate += hasMerchantOrder(o, TO_EVALUATE) ? 1 : 0;
            }
            return Reply.ok(Reply.map("pendingPaymentCount", pay, "pendingPaymentCountTxt", countTxt(pay),
                    "pendingConsumptionCount", consume, "pendingConsumptionCountTxt", countTxt(consume),
                    "pendingEvaluationCount", evaluate, "pendingEvaluationCountTxt", countTxt(evaluate),
                    "totalPendingCount", pay + consume + evaluate, "totalPendingCountTxt", countTxt(pay + consume + evaluate)));
        });
        s.route("GET_ORDER_INFO", req -> Reply.ok(orderView(myOrder(req))));
        s.route("GET_ORDER_STATUS", req -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> mo : merchantOrders(myOrder(req))) {
                items.add(merchantOrderStatus(req, mo));
            }
            return Reply.ok(Reply.map("items", items));
        });
        // Cancels an unpaid order; an order that is over (closed, done, refunded, cancelled) is
        // removed from the list. Any other order stays.
        s.route("POST_ORDER_REMOVE", req -> {
            Map<String, Object> o = myOrder(req);
            int status = (int) num(o.get("status"));
            if (status == PENDING_PAYMENT) {
                setOrderStatus(o, CANCELLED);
                return Reply.ok(null, "订单已取消");
            }
            if (status == CLOSED || status == DONE || status == TO_EVALUATE || status == 7 || status == 9
                    || status == 11 || status == 13 || status == CANCELLED) {
                req.store.table("orders").remove(o);
                return Reply.ok(null, "订单已删除");
            }
            throw new Reply.Refused("该订单不能删除");
        });
        s.route("ORDER_APPLY_REFUND", req -> {
            Map<String, Object> o = myOrder(req);
            Map<?, ?> info = (Map<?, ?>) orderView(o).get("orderInfo");
            if (!Boolean.TRUE.equals(info.get("canApplyForRefund"))) {
                throw new Reply.Refused("该订单不能申请退款");
            }
            setOrderStatus(o, REFUND_PENDING);
            return Reply.ok(null, "退款申请已提交");
        });
        // Payment requests of an unpaid order (a mall order or an enrollment order); the reply is
        // what the payment app is handed, and the order stays unpaid until the payment service
        // confirms it.
        s.route("GET_WWECHAT_INFO", req -> {
            String orderId = unpaidOrderId(req);
            // The reply copies the field names of a WeChat Pay app payment request, but its values
            // are fixed or made up here: the prepayId is built from the order id rather than
            // issued by WeChat Pay, and "sign" is the literal text "unsigned", whereas WeChat Pay
            // expects a signature computed over these fields with the merchant key.
            return Reply.ok(Reply.map("appId", "wx-stand-in", "partnerId", "stand-in", "prepayId", "prepay-" + orderId,
                    "mpackage", "Sign=WXPay", "package", "Sign=WXPay", "nonceStr", Long.toHexString(req.store.nextId()),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "unsigned"));
        });
        s.route("GET_ALIPAY_INFO", req -> {
            String orderId = unpaidOrderId(req);
            // Alipay's app payment takes an orderInfo string that carries the app id, method,
            // business content and a signature, with the amount passed inside the business
            // content. This reply sends only out_trade_no and total_amount as plain query pairs,
            // and adds no signature.
            return Reply.ok(Reply.map("orderInfo", "out_trade_no=" + orderId + "&total_amount=" + unpaidAmount(req, orderId)));
        });
        // Cancels one of the user's driving-school enrollment orders (TransportRoutes makes them)
        // while it may still be cancelled; it stays in the list as cancelled.
        s.route("POST_ENROLLMENT_CANCEL_ORDER", req -> {
            Map<String, Object> o = req.store.find("enrollmentOrders", "orderId", req.required("orderId", "缺少订单"));
            if (o == null) {
                throw new Reply.Refused("订单不存在");
            }
            mine(req, o);
            if (!Boolean.TRUE.equals(o.get("canCancelOrder"))) {
                throw new Reply.Refused("该订单不能取消");
            }
            if (num(o.get("paymentPoint")) > 0) {
                Map<String, Object> user = req.requireUser();
                Map<String, Object> acc = pointAccount(req, user);
                acc.put("leftPoint", num(acc.get("leftPoint")) + num(o.get("paymentPoint")));
                addPointLog(req, user, num(o.get("paymentPoint")), "取消报名退回");
            }
            o.put("status", CANCELLED);
            o.put("statusTxt", "已取消");
            o.put("canCancelOrder", false);
            return Reply.ok(null, "订单已取消");
        });
        s.route("POST_TESTSCAN", req -> Reply.ok(Reply.map("id", String.valueOf(req.store.nextId()), "state", 0)));
    }

    static String countTxt(int n) {
        return n > 99 ? "99+" : String.valueOf(n);
    }

    static String unpaidOrderId(Req req) {
        req.requireUser();
        String orderId = req.required("orderId", "缺少订单");
        unpaidAmount(req, orderId);
        return orderId;
    }

    static double unpaidAmount(Req req, String orderId) {
        Map<String, Object> o = req.store.find("orders", "orderId", orderId);
        if (o == null) {
            o = req.store.find("enrollmentOrders", "orderId", orderId);
        }
        if (o == null || !Store.same(o.get("userId"), req.requireUser().get("userId"))) {
            throw new Reply.Refused("订单不存在");
        }
        if (!Store.same(o.get("status"), PENDING_PAYMENT)) {
            throw new Reply.Refused("该订单不需要支付");
        }
        return num(o.get("paymentAmount"));
    }

    /** The SKU lines of an order request, each checked: skus [{skuId, purchaseCount, extraInfo}]. */
    static List<Map<String, Object>> orderLines(Req req) {
        List<Object> skus = req.list("skus");
        if (skus.isEmpty()) {
            throw new Reply.Refused("没有商品可供结算");
        }
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Object o : skus) {
            Map<?, ?> in = (Map<?, ?>) o;
            Map<String, Object> sku = sku(req, in.get("skuId"));
            double count = in.get("purchaseCount") == null ? 0 : num(in.get("purchaseCount"));
            if (count < 1 || count > 1000) {
                throw new Reply.Refused("购买数量不正确");
            }
            Object extra = in.get("extraInfo");
            lines.add(Reply.map("sku", sku, "goods", goods(req, Store.text(sku.get("goodsId"))), "purchaseCount", (int) count,
                    "extraInfo", extra == null || extra instanceof String ? extra : StubServer.GSON.toJson(extra)));
        }
        return lines;
    }

    /** A price-match line (extraInfo {price}) costs the price offered. */
    static double amount(List<Map<String, Object>> lines) {
        double sum = 0;
        for (Map<String, Object> l : lines) {
            double price = num(((Map<?, ?>) l.get("sku")).get("price"));
            String extra = (String) l.get("extraInfo");
            if (extra != null && extra.startsWith("{")) {
                Map<?, ?> m = StubServer.GSON.fromJson(extra, Map.class);
                if (m.get("price") != null) {
                    price = num(m.get("price"));
                }
            }
            sum += price * (int) l.get("purchaseCount");
        }
        return Math.round(sum * 100) / 100.0;
    }

    /** Makes the order, one merchant order per merchant; it waits unpaid unless it costs nothing. */
    static Map<String, Object> placeOrder(Req req, Map<String, Object> user, List<Map<String, Object>> lines, double amount) {
        Map<Object, Map<String, Object>> byMerchant = new LinkedHashMap<>();
        for (Map<String, Object> l : lines) {
            Map<?, ?> g = (Map<?, ?>) l.get("goods");
            Map<String, Object> m = merchant(req, g.get("merchantId"));
            Map<String, Object> mo = byMerchant.computeIfAbsent(Store.text(m.get("merchantId")), k -> Reply.map(
                    "merchantOrderId", "M" + req.store.nextId(), "merchantOrderType", g.get("merchantOrderType"),
                    "merchantInfo", pick(m, "merchantId", "merchantName", "merchantCategoryType"), "orderSkus", new ArrayList<>()));
            Map<?, ?> sku = (Map<?, ?>) l.get("sku");
            ((List<Object>) mo.get("orderSkus")).add(Reply.map("merchantOrderSkuId", req.store.nextId(),
                    "skuId", sku.get("skuId"), "goodsName", g.get("goodsName"), "skuName", sku.get("skuName"),
                    "purchaseCount", l.get("purchaseCount"), "priceDescription", sku.get("priceDescription"),
                    "icon", sku.get("icon"), "extraInfo", l.get("extraInfo")));
        }
        Map<String, Object> o = Reply.map("orderId", String.valueOf(req.store.nextId()), "userId", user.get("userId"),
                "paymentAmount", amount, "created", now(), "merchantOrders", new ArrayList<>(byMerchant.values()));
        setOrderStatus(o, amount == 0 ? TO_CONSUME : PENDING_PAYMENT);
        req.store.insert("orders", null, o);
        if (req.bool("isFromShoppingCart")) {
            for (Map<String, Object> l : lines) {
                Map<String, Object> c = cartItem(req, user, ((Map<?, ?>) l.get("sku")).get("skuId"));
                if (c != null) {
                    req.store.table("cartItems").remove(c);
                }
            }
        }
        return o;
    }

    static Map<String, Object> orderReply(Map<String, Object> o) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> mo : merchantOrders(o)) {
            items.add(Reply.map("merchantOrderId", mo.get("merchantOrderId"),
                    "merchantName", ((Map<?, ?>) mo.get("merchantInfo")).get("merchantName")));
        }
        return Reply.map("orderId", o.get("orderId"), "paymentAmount", o.get("paymentAmount"), "items", items);
    }

    static void setOrderStatus(Map<String, Object> o, int status) {
        o.put("status", status);
        for (Map<String, Object> mo : merchantOrders(o)) {
            mo.put("status", status);
        }
    }

    static Map<String, Object> orderView(Map<String, Object> o) {
        int status = (int) num(o.get("status"));
        double amount = num(o.get("paymentAmount"));
        return Reply.map("orderInfo", Reply.map("orderId", o.get("orderId"), "status", status, "paymentAmount", amount,
                "paymentAmountTxt", String.format("%.2f", amount), "created", o.get("created"),
                "canApplyForRefund", status == TO_CONSUME && amount > 0), "merchantOrders", merchantOrders(o));
    }

    static Map<String, Object> merchantOrderStatus(Req req, Map<String, Object> mo) {
        return Reply.map("merchantOrderId", mo.get("merchantOrderId"),
                "merchantName", ((Map<?, ?>) mo.get("merchantInfo")).get("merchantName"),
                "qrCode", "TTXC-" + mo.get("merchantOrderId"), "status", mo.get("status"));
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> merchantOrders(Map<String, Object> o) {
        Object v = o.get("merchantOrders");
        return v == null ? new ArrayList<>() : (List<Map<String, Object>>) v;
    }

    static boolean hasMerchantOrder(Map<String, Object> o, int status) {
        for (Map<String, Object> mo : merchantOrders(o)) {
            if (Store.same(mo.get("status"), status)) {
                return true;
            }
        }
        return false;
    }

    static Map<String, Object> myOrder(Req req) {
        Map<String, Object> o = req.store.find("orders", "orderId", req.required("orderId", "缺少订单"));
        if (o == null) {
            throw new Reply.Refused("订单不存在");
        }
        return mine(req, o);
    }

    // --- car news, sales ranking, after-learning videos, car-service odds -------------------------

    private static void registerCarNews(StubServer s) {
        s.route("GET_NEWS_LIST_FOR_BANNER", req -> {
            List<Map<String, Object>> rows = forSchool(req, req.store.where("carNews", "articleType", req.required("articleType", "缺少类型")));
            Map<String, Object> page = taken(req, newestFirst(rows), "articleId");
            page.put("news", page.remove("items"));
            return Reply.ok(page);
        });
        // The tail numbers that may not drive today in the city (by weekday; none at weekends).
        s.route("GET_TODAY_LIMIT_TAIL", req -> {
            String city = req.required("lbsCity", "缺少城市");
            Map<String, Object> rule = req.store.find("limitTails", "city", city);
            int day = java.time.LocalDate.now().getDayOfWeek().getValue();
            String alert = rule == null ? city + "今日不限行" : day > 5 ? "今日周末不限行"
                    : "今日限行尾号：" + ((List<?>) rule.get("tails")).get(day - 1);
            return Reply.ok(Reply.map("alert", alert));
        });
        s.route("GET_AUTOSVC_AUTOSALES_RANKINGLIST", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> car : req.store.where("autoSales", "autoClassfication", req.required("autoClassfication", "缺少分类"))) {
                Map<String, Object> v = new LinkedHashMap<>(car);
                v.put("salesAmount", Store.text(car.get("salesAmount"))); // shown as is: 45000, not 45000.0
                rows.add(v);
            }
            rows.sort((a, b) -> Double.compare(num(b.get("salesAmount")), num(a.get("salesAmount"))));
            Map<String, Object> page = taken(req, rows, "autoId");
            page.put("salesRankingTimeTxt", "统计周期：上月");
            return Reply.ok(page);
        });
        s.route("GET_CATEGORY_CHILDREN_BY_PARENT_ID", req -> Reply.ok(Reply.map("items",
                req.store.where("videoCategories", "parentCategoryId", req.required("parentCategoryId", "缺少分类")))));
        s.route("GET_POST_LIST_BY_CATEGORY_ID", req -> {
            List<Map<String, Object>> rows = req.store.where("categoryPosts", "categoryId", req.required("categoryId", "缺少分类"));
            return Reply.ok(Reply.map("items", req.page(newestFirst(rows))));
        });
        // Marks the user's unread posts as read (the red dot of the after-learning page).
        s.route("POST_POST_SET_READ", req -> {
            Map<String, Object> user = req.requireUser();
            req.store.insert("postReads", null, Reply.map("userId", user.get("userId"), "at", now()));
            return Reply.ok(null);
        });
        s.route("CAR_RESCUE_SERVICES", req -> Reply.ok(Reply.map("items", forSchool(req, req.store.table("rescueServices")))));
        // Vehicles free at the date and time slot (those with a booking there are left out).
        s.route("GET_CARAPPT_VEHICLELIST", req -> {
            String date = req.required("datingCarDate", "缺少日期");
            String slot = req.required("trainingTimeSlotId", "缺少时段");
            return Reply.ok(Reply.map("items", freeVehicles(req, date, slot)));
        });
    }

    // --- helpers ---------------------------------------------------------------------------------

    /** The slot's own training vehicles with no booking at the date and slot (only the one asked when vehicleNum is sent). */
    static List<Map<String, Object>> freeVehicles(Req req, String date, Object slot) {
        List<Map<String, Object>> rows = new ArrayList<>();
        Map<String, Object> own = req.store.find("dfssSlots", "trainingTimeSlotId", slot);
        for (Map<String, Object> v : req.store.table("trainingVehicles")) {
            if (own == null || !Arrays.asList(Store.text(own.get("vehicles")).split(",")).contains(Store.text(v.get("vehicleNum")))) {
                continue;
            }
            boolean busy = false;
            for (Map<String, Object> b : req.store.where("vehicleBookings", "vehicleNum", v.get("vehicleNum"))) {
                busy |= Store.same(b.get("datingCarDate"), date) && Store.same(b.get("trainingTimeSlotId"), slot);
            }
            if (!busy && (!req.has("vehicleNum") || Store.same(v.get("vehicleNum"), req.str("vehicleNum")))) {
                rows.add(v);
            }
        }
        return rows;
    }

    /** Rows of the school asked (rows of school 0 or without a school show for every school). */
    static List<Map<String, Object>> forSchool(Req req, List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (rows) {
            for (Map<String, Object> r : rows) {
                Object school = r.get("drivingSchoolId");
                if (school == null || Store.same(school, 0) || !req.has("drivingSchoolId")
                        || Store.same(school, req.str("drivingSchoolId"))) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    /** A page after the row whose idField is the takenId sent, with the cursor for the next one. */
    static Map<String, Object> taken(Req req, List<Map<String, Object>> rows, String idField) {
        String cursor = req.str("takenId");
        int from = 0;
        if (!cursor.isEmpty()) {
            from = rows.size();
            for (int i = 0; i < rows.size(); i++) {
                if (Store.same(rows.get(i).get(idField), cursor)) {
                    from = i + 1;
                    break;
                }
            }
        }
        int count = Math.max(1, req.integer("takeCount", 10));
        List<Map<String, Object>> page = new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + count)));
        String next = page.isEmpty() ? cursor : Store.text(page.get(page.size() - 1).get(idField));
        return Reply.map("items", page, "takenId", next);
    }

    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        Collections.reverse(out);
        return out;
    }

    static Map<String, Object> mine(Req req, Map<String, Object> row) {
        if (!Store.same(row.get("userId"), req.requireUser().get("userId"))) {
            throw new Reply.Refused("订单不存在");
        }
        return row;
    }

    static Map<String, Object> pick(Map<String, Object> row, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) {
            out.put(k, row.get(k));
        }
        return out;
    }

    static double num(Object v) {
        if (v == null || Store.text(v).isEmpty()) {
            return 0;
        }
        try {
            return Double.parseDouble(Store.text(v));
        } catch (NumberFormatException e) {
            throw new Reply.Refused("数值不正确：" + v);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
