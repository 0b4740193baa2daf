package com.lorvovel.cdz;

/**
 * The kinds of push message; a message carries its code under the extra key "code".
 */
public enum UMEmus {
    WAIT_PAY(1),          //待支付
    SHOP_MSG(2),          //商品状态变化
    SEND_GOODS_MSG(3),    //待收货
    FINISH_ORDER_MSG(4),  //订单完成
    AFTER_SALE_MSG(5),    //售后
    CARPOOLING_MSG(6),    //拼车
    USED_IDLE_MSG(7),     //二手
    OHTER_MSG(8),         //其他
    FREE_RIDE_MSG(9),     //顺风车
    JOB_MSG(10),          //求职
    CARGO_PULLING_MSG(11),//货运
    RECRUIT_MSG(12),      //招聘
    FREIGHT_CARS_MSG(13), //租车
    EXCHANGE_GOODS(14);   //以物易物

    private int code;

    UMEmus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
