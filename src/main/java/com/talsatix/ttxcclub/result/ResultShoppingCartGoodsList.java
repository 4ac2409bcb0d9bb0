/*
 * Models a cart as a three-level tree: Data holds a list of Items, each Items pairs one
 * MerchantInfo with that merchant's list of Skus, and each Skus wraps a purchase count, an
 * extraInfo string and a SkuInfo with id, names, price, price text and icon. Every level has
 * getters and setters that return or replace the exact stored object, so a list fetched from one
 * getter and then edited changes the cart held here. No list is initialised, so each reads null
 * until set.
 */
package com.talsatix.ttxcclub.result;

import java.util.List;

/** Reply of GET_SHOPPING_CART_FETCH: the cart's SKUs grouped by merchant. */
public class ResultShoppingCartGoodsList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }

        public void setItems(List<Items> items) {
            this.items = items;
        }

        /**
         * Grouping by merchant puts one merchant's SKUs together under a single MerchantInfo
         * instead of repeating the merchant on each SKU.
         */
        public static class Items {
            private MerchantInfo merchantInfo;
            private List<Skus> skus;

            public MerchantInfo getMerchantInfo() {
                return merchantInfo;
            }

            public void setMerchantInfo(MerchantInfo merchantInfo) {
                this.merchantInfo = merchantInfo;
            }

            public List<Skus> getSkus() {
                return skus;
            }

            public void setSkus(List<Skus> skus) {
                this.skus = skus;
            }

            public static class MerchantInfo {
                private String merchantId;
                private String merchantName;

                public String getMerchantId() {
                    return merchantId;
                }

                public void setMerchantId(String merchantId) {
                    this.merchantId = merchantId;
                }

                public String getMerchantName() {
                    return merchantName;
                }

                public void setMerchantName(String merchantName) {
                    this.merchantName = merchantName;
                }
            }

            public static class Skus {
                /**
                 * purchaseCount is an int that reads 0 when unset; nothing here limits it to
                 * positive values.
                 */
                private int purchaseCount;
                private String extraInfo;
                /**
                 * SkuInfo holds the product's own data, while its parent Skus holds the cart-side
                 * count and extraInfo.
                 */
                private SkuInfo skuInfo;

                public int getPurchaseCount() {
                    return purchaseCount;
                }

                public void setPurchaseCount(int purchaseCount) {
                    this.purchaseCount = purchaseCount;
                }

                public String getExtraInfo() {
                    return extraInfo;
                }

                public void setExtraInfo(String extraInfo) {
                    this.extraInfo = extraInfo;
                }

                public SkuInfo getSkuInfo() {
                    return skuInfo;
                }

                public void setSkuInfo(SkuInfo skuInfo) {
                    this.skuInfo = skuInfo;
                }

                public static class SkuInfo {
                    /**
                     * skuId and merchantId are strings here, unlike the int skuId in
                     * ResultTenancyDetailList, so ids from the two replies need converting before
                     * they are compared.
                     */
                    private String skuId;
                    private String skuName;
                    private String goodsName;
                    /**
                     * price is a double, so multiplying it by purchaseCount can carry binary
                     * rounding; for example 0.1 * 3 gives 0.30000000000000004. priceDescription is
                     * a separate text that nothing here derives from price.
                     */
                    private double price;
                    private String priceDescription;
                    private String icon;

                    public String getSkuId() {
                        return skuId;
                    }

                    public void setSkuId(String skuId) {
                        this.skuId = skuId;
                    }

                    public String getSkuName() {
                        return skuName;
                    }

                    public void setSkuName(String skuName) {
                        this.skuName = skuName;
                    }

                    public String getGoodsName() {
                        return goodsName;
                    }

                    public void setGoodsName(String goodsName) {
                        this.goodsName = goodsName;
                    }

                    public double getPrice() {
                        return price;
                    }

                    public void setPrice(double price) {
                        this.price = price;
                    }

                    public String getPriceDescription() {
                        return priceDescription;
                    }

                    public void setPriceDescription(String priceDescription) {
                        this.priceDescription = priceDescription;
                    }

                    public String getIcon() {
                        return icon;
                    }

                    public void setIcon(String icon) {
                        this.icon = icon;
                    }
                }
            }
        }
    }
}
