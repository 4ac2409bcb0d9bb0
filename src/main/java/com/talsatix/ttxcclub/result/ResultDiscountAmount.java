package com.talsatix.ttxcclub.result;

/** Reply of GET_DISCOUNT_AMOUNT: the discount a class gets (for a motorbike licence holder). */
public class ResultDiscountAmount extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private float discountAmount;

        public float getDiscountAmount() {
            return discountAmount;
        }
    }
}
