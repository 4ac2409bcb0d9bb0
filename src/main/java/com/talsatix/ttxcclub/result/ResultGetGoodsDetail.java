/*
 * Holds one goods detail: Data has a GoodsInfo, which nests a MerchantInfo, alongside a list of
 * Skus. Every class has a setter for each field, so the tree can be built or patched in code. A
 * null at any level leaves everything below it unreachable, so callers walk it level by level.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.Skus;
import java.util.List;

/** Reply of GET_MERCHANT_GOODS_DETAIL: the goods, its merchant and its SKUs. */
public class ResultGetGoodsDetail extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Null unless set; getGoodsInfo().getMerchantInfo() needs a check at both steps.
         */
        private GoodsInfo goodsInfo;
        /**
         * No initializer, so this is null rather than empty when absent.
         */
        private List<Skus> skus;

        public GoodsInfo getGoodsInfo() {
            return goodsInfo;
        }

        public void setGoodsInfo(GoodsInfo goodsInfo) {
            this.goodsInfo = goodsInfo;
        }

        public List<Skus> getSkus() {
            return skus;
        }

        public void setSkus(List<Skus> skus) {
            this.skus = skus;
        }

        public static class GoodsInfo {
            private String goodsId;
            private String goodsName;
            /**
             * A float, so a score such as 4.5 keeps its fraction; 0.0 when unset.
             */
            private float avgScore;
            /**
             * Null unless set; it is a nested object, not an id.
             */
            private MerchantInfo merchantInfo;

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public float getAvgScore() {
                return avgScore;
            }

            public void setAvgScore(float avgScore) {
                this.avgScore = avgScore;
            }

            public MerchantInfo getMerchantInfo() {
                return merchantInfo;
            }

            public void setMerchantInfo(MerchantInfo merchantInfo) {
                this.merchantInfo = merchantInfo;
            }

            public static class MerchantInfo {
                /**
                 * An int id, 0 if unset, so 0 cannot be told apart from a missing merchant.
                 */
                private int merchantId;
                private String merchantName;
                /**
                 * Kept as text, so leading zeros and symbols survive.
                 */
                private String contactPhone;

                public int getMerchantId() {
                    return merchantId;
                }

                public void setMerchantId(int merchantId) {
                    this.merchantId = merchantId;
                }

                public String getMerchantName() {
                    return merchantName;
                }

                public void setMerchantName(String merchantName) {
                    this.merchantName = merchantName;
                }

                public String getContactPhone() {
                    return contactPhone;
                }

                public void setContactPhone(String contactPhone) {
                    this.contactPhone = contactPhone;
                }
            }
        }
    }
}
