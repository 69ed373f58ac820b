/*
 * Holds a payment response as three nested plain objects: the outer bean carries a DinpayBean,
 * which carries a ResponseBean holding the response's fields. Nothing here parses, validates or
 * checks the signature. Each getter returns what its setter last stored, so a caller reads through
 * getDinpay().getResponse() and must check each level for null.
 */
package com.evsavel.starpoker.ui.person.pay;

/**
 * 支付返回的信息
 */

public class LightPayResultXmlBean {

    /**
     * Null until setDinpay is called. Until then getDinpay returns null, and a chained getResponse
     * call throws.
     */
    private DinpayBean dinpay;

    public DinpayBean getDinpay() {
        return dinpay;
    }

    public void setDinpay(DinpayBean dinpay) {
        this.dinpay = dinpay;
    }

    /**
     * A middle layer whose only content is the response. Its response field is likewise null until
     * it is set.
     */
    public static class DinpayBean {

        private ResponseBean response;

        public ResponseBean getResponse() {
            return response;
        }

        public void setResponse(ResponseBean response) {
            this.response = response;
        }

        /**
         * Keeps amounts, codes and times in their stored types with no conversion. order_amount
         * and trade_no are int and merchant_code is long. resp_code is a String while result_code
         * is an int, so the two codes can't be compared without converting one of them.
         */
        public static class ResponseBean {
            private String interface_version;
            private int order_amount;
            private long merchant_code;
            private String order_no;
            private int trade_no;
            /**
             * sign and sign_type are only stored here. No code in this class computes or verifies
             * them.
             */
            private String sign;
            private String order_time;
            private String sign_type;
            private String resp_desc;
            private String resp_code;
            /**
             * Unset numeric fields read 0 and unset String fields read null, so a 0 here can't be
             * told apart from a value that was never filled in.
             */
            private int result_code;
            private String trade_time;
            private String payURL;

            public String getOrder_no() {
                return order_no;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public long getMerchant_code() {
                return merchant_code;
            }

            public void setMerchant_code(long merchant_code) {
                this.merchant_code = merchant_code;
            }

            public String getTrade_time() {
                return trade_time;
            }

            public void setTrade_time(String trade_time) {
                this.trade_time = trade_time;
            }

            public String getResp_desc() {
                return resp_desc;
            }

            public void setResp_desc(String resp_desc) {
                this.resp_desc = resp_desc;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public String getPayURL() {
                return payURL;
            }

            public void setPayURL(String payURL) {
                this.payURL = payURL;
            }

            public String getInterface_version() {
                return interface_version;
            }

            public void setInterface_version(String interface_version) {
                this.interface_version = interface_version;
            }

            public String getOrder_time() {
                return order_time;
            }

            public void setOrder_time(String order_time) {
                this.order_time = order_time;
            }

            public int getOrder_amount() {
                return order_amount;
            }

            public void setOrder_amount(int order_amount) {
                this.order_amount = order_amount;
            }

            public String getResp_code() {
                return resp_code;
            }

            public void setResp_code(String resp_code) {
                this.resp_code = resp_code;
            }

            public int getTrade_no() {
                return trade_no;
            }

            public void setTrade_no(int trade_no) {
                this.trade_no = trade_no;
            }

            public int getResult_code() {
                return result_code;
            }

            public void setResult_code(int result_code) {
                this.result_code = result_code;
            }

            public String getSign_type() {
                return sign_type;
            }

            public void setSign_type(String sign_type) {
                this.sign_type = sign_type;
            }
        }
    }
}
