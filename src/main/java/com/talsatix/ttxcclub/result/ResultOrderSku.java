/*
 * Wraps a list of the shared OrderFetchSku model under orderSkus; the list has no initializer, so
 * it is null until written.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.OrderFetchSku;
import java.util.List;

public class ResultOrderSku extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<OrderFetchSku> orderSkus;

        public List<OrderFetchSku> getOrderSkus() {
            return orderSkus;
        }
    }
}
