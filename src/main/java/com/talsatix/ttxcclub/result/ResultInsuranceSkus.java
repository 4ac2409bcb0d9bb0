/*
 * Holds the insurer and three groups of insurance offers: compulsory, business and additional.
 * Each group is a goods name, a label and a list of SKUs. The three groups share this shape, but
 * each nests its own Skus class, so a SKU of one group is a different type from a SKU of another
 * and cannot go into another group's list. Only the business SKUs carry an extra flag for whether
 * additional insurance may be chosen. Every level has both getters and setters.
 */
package com.talsatix.ttxcclub.result;

import java.util.List;

/** Reply of GET_GOODS_INSURANCESKUS: the insurer and its compulsory, business and additional SKUs. */
public class ResultInsuranceSkus extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Each of these four parts starts null and stays null if the reply leaves it out, so every
         * getter here may return null.
         */
        private MerchantInfo merchantInfo;
        private Compulsion compulsion;
        private Business business;
        private Addition addition;

        public MerchantInfo getMerchantInfo() {
            return merchantInfo;
        }

        public void setMerchantInfo(MerchantInfo merchantInfo) {
            this.merchantInfo = merchantInfo;
        }

        public Compulsion getCompulsion() {
            return compulsion;
        }

        public void setCompulsion(Compulsion compulsion) {
            this.compulsion = compulsion;
        }

        public Business getBusiness() {
            return business;
        }

        public void setBusiness(Business business) {
            this.business = business;
        }

        public Addition getAddition() {
            return addition;
        }

        public void setAddition(Addition addition) {
            this.addition = addition;
        }

        public static class MerchantInfo {
            /**
             * Kept as a primitive int, so an absent merchant id reads as 0.
             */
            private int merchantId;
            private String merchantName;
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

        /**
         * The compulsory group; its SKUs hold only an id and a name.
         */
        public static class Compulsion {
            private String goodsName;
            private String label;
            /**
             * The same holds in all three groups: there is no initializer, so getSkus returns null
             * until a list is set.
             */
            private List<Skus> skus;

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public List<Skus> getSkus() {
                return skus;
            }

            public void setSkus(List<Skus> skus) {
                this.skus = skus;
            }

            public static class Skus {
                /**
                 * An absent SKU id reads as 0 because the field is a primitive int.
                 */
                private int skuId;
                private String skuName;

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
            }
        }

        /**
         * The business group; its Skus adds the additional-insurance flag, so code that handles
         * SKUs from all three groups cannot treat them as one type.
         */
        public static class Business {
            private String goodsName;
            private String label;
            private List<Skus> skus;

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public List<Skus> getSkus() {
                return skus;
            }

            public void setSkus(List<Skus> skus) {
                this.skus = skus;
            }

            public static class Skus {
                private int skuId;
                private String skuName;
                /**
                 * A Boolean object rather than a primitive, so it has three states: true, false,
                 * or null when never given. Unboxing it while null throws NullPointerException,
                 * for example in if (sku.getCanSelectAdditionalInsurance()) when the flag is
                 * absent.
                 */
                private Boolean canSelectAdditionalInsurance;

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

                public Boolean getCanSelectAdditionalInsurance() {
                    return canSelectAdditionalInsurance;
                }

                /**
                 * Accepts null, which puts the flag back into its unknown state.
                 */
                public void setCanSelectAdditionalInsurance(Boolean canSelectAdditionalInsurance) {
                    this.canSelectAdditionalInsurance = canSelectAdditionalInsurance;
                }
            }
        }

        /**
         * The additional group; its Skus have the same fields as the compulsory ones but are a
         * separate class.
         */
        public static class Addition {
            private String goodsName;
            private String label;
            private List<Skus> skus;

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public List<Skus> getSkus() {
                return skus;
            }

            public void setSkus(List<Skus> skus) {
                this.skus = skus;
            }

            /**
             * A separate class from Compulsion.Skus despite having the same two fields, so the two
             * cannot share one typed list without conversion.
             */
            public static class Skus {
                private int skuId;
                private String skuName;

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
            }
        }
    }
}
