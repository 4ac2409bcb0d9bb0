/*
 * Models one goods detail: Data pairs a GoodsInfo with a list of Skus. GoodsInfo holds a buy flag,
 * an average score, an icon and a MerchantInfo with a contact phone. Each Skus entry carries id,
 * names, introduction, price, price text, icon, unit name, label and a list of Imgs holding image
 * urls. Every field is public and also has a getter and setter, so direct reads and accessor calls
 * see the same value; lists and nested objects are not initialised and read null until set.
 */
package com.talsatix.ttxcclub.result;

import java.util.List;

/** Reply of GET_MERCHANT_GOODS_DETAIL read by the rental and partner screens (fields read directly). */
public class ResultTenancyDetailList extends Result {
    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * goodsInfo holds the data shared by the whole product, while skus lists entries that each
         * have their own id and price.
         */
        public GoodsInfo goodsInfo;
        public List<Skus> skus;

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
            /**
             * canBuy reads false when unset, so a missing flag looks the same as a false one.
             */
            public boolean canBuy;
            /**
             * avgScore is a float, good to about seven significant digits; for example 4.7 is held
             * as 4.69999980926513671875.
             */
            public float avgScore;
            public String icon;
            public MerchantInfo merchantInfo;

            public boolean isCanBuy() {
                return canBuy;
            }

            public void setCanBuy(boolean canBuy) {
                this.canBuy = canBuy;
            }

            public float getAvgScore() {
                return avgScore;
            }

            public void setAvgScore(float avgScore) {
                this.avgScore = avgScore;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public MerchantInfo getMerchantInfo() {
                return merchantInfo;
            }

            public void setMerchantInfo(MerchantInfo merchantInfo) {
                this.merchantInfo = merchantInfo;
            }

            /**
             * This MerchantInfo is a separate nested type from the one in
             * ResultShoppingCartGoodsList and carries only a contact phone.
             */
            public static class MerchantInfo {
                public String contactPhone;

                public String getContactPhone() {
                    return contactPhone;
                }

                public void setContactPhone(String contactPhone) {
                    this.contactPhone = contactPhone;
                }
            }
        }

        public static class Skus {
            /**
             * skuId is an int here, so an unset id reads 0, and the value cannot be compared
             * directly with the string skuId of the cart reply.
             */
            public int skuId;
            public String skuName;
            public String goodsName;
            public String introduce;
            /**
             * price is a double and priceDescription a separate string; setting one leaves the
             * other as it was.
             */
            public double price;
            public String priceDescription;
            public String icon;
            public String unitName;
            public String label;
            /**
             * imgs holds Imgs wrappers rather than plain strings, so each url is read as
             * imgs.get(i).url or through getUrl().
             */
            public List<Imgs> imgs;

            public int getSkuId() {
                return skuId;
            }

            public void setSkuId(int skuId) {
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

            public String getIntroduce() {
                return introduce;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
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

            public String getUnitName() {
                return unitName;
            }

            public void setUnitName(String unitName) {
                this.unitName = unitName;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public List<Imgs> getImgs() {
                return imgs;
            }

            public void setImgs(List<Imgs> imgs) {
                this.imgs = imgs;
            }

            public static class Imgs {
                public String url;

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }
}
