/*
 * Holds a remote configuration as a tree of plain beans with a getter and setter for each field.
 * DataBean is the root payload: a privacy-policy setting, a reward-exchange number, ad settings
 * and third-party links. The ad settings nest four levels deep: each flavor entry lists ad types,
 * each ad type lists config entries, and each entry lists platform records with an app id, an ad
 * id and two show-chance numbers. Every getter returns its stored value as is, except
 * getPrivacyPolicyConfig, which returns a default object when the field is null.
 */
package com.cysano.common.bean;

import java.util.List;

public class RemoteConfigBean {
    /**
     * Stays null until setData is called, and getData hands back that null, so callers must check
     * it before going deeper.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Root of the payload; list fields have no default and stay null when absent, while the two
     * scalar settings carry field initialisers.
     */
    public static class DataBean {
        /**
         * 隐私协议信息
         */
        private PrivacyPolicyConfigBean privacyPolicyConfig;

        /**
         * Starts at 2, so a DataBean whose setter is never called reports 2 rather than the int
         * default of 0.
         */
        private int rewardExchange=2;

        public int getRewardExchange() {
            return rewardExchange;
        }

        public void setRewardExchange(int rewardExchange) {
            this.rewardExchange = rewardExchange;
        }

        /**
         * When the field is null this builds a fresh PrivacyPolicyConfigBean on every call without
         * storing it, so callers get policyCode 1 and exit-on-disagree true, but any setter called
         * on that returned default is not kept in this bean.
         */
        public PrivacyPolicyConfigBean getPrivacyPolicyConfig() {
            return privacyPolicyConfig == null ? new PrivacyPolicyConfigBean() : privacyPolicyConfig;
        }

        public void setPrivacyPolicyConfig(PrivacyPolicyConfigBean privacyPolicyConfig) {
            this.privacyPolicyConfig = privacyPolicyConfig;
        }

        /**
         * No fallback as with the privacy config: getAllAdConfig returns null when nothing was
         * set, not an empty list.
         */
        private List<AllAdConfigBean> allAdConfig;//广告配置
        /**
         * 第三方
         */
        private List<ThirdPartyLinkBean> thirdPartyLinkList;

        /**
         * Returns null, not an empty list, when no links were set.
         */
        public List<ThirdPartyLinkBean> getThirdPartyLinkList() {
            return thirdPartyLinkList;
        }

        public void setThirdPartyLinkList(List<ThirdPartyLinkBean> thirdPartyLinkList) {
            this.thirdPartyLinkList = thirdPartyLinkList;
        }

        public List<AllAdConfigBean> getAllAdConfig() {
            return allAdConfig;
        }

        public void setAllAdConfig(List<AllAdConfigBean> allAdConfig) {
            this.allAdConfig = allAdConfig;
        }


        /**
         * One entry per flavor string; the ads list under it holds that flavor's settings per ad
         * type.
         */
        public static class AllAdConfigBean {
            private String flavor;//渠道号

            private List<AdsBean> ads;//这里是每个广告类型的配置

            public String getFlavor() {
                return flavor;
            }

            public void setFlavor(String flavor) {
                this.flavor = flavor;
            }

            public List<AdsBean> getAds() {
                return ads;
            }

            public void setAds(List<AdsBean> ads) {
                this.ads = ads;
            }

            /**
             * One ad type's entry, whose thisAdConfig list holds the platform groups used for that
             * type.
             */
            public static class AdsBean {
                private String adType;//广告类型

                private List<ThisAdConfigBean> thisAdConfig;//这个广告类型下的具体配置

                public String getAdType() {
                    return adType;
                }

                public void setAdType(String adType) {
                    this.adType = adType;
                }

                public List<ThisAdConfigBean> getThisAdConfig() {
                    return thisAdConfig;
                }

                public void setThisAdConfig(List<ThisAdConfigBean> thisAdConfig) {
                    this.thisAdConfig = thisAdConfig;
                }

                /**
                 * Wraps a single list of platform records; an entry with no platforms set returns
                 * null from getPlatforms.
                 */
                public static class ThisAdConfigBean {
                    private List<PlatformsBean> platforms;

                    public List<PlatformsBean> getPlatforms() {
                        return platforms;
                    }

                    public void setPlatforms(List<PlatformsBean> platforms) {
                        this.platforms = platforms;
                    }

                    /**
                     * Leaf record tying a platform name to its app id and ad id; every field has a
                     * plain getter and setter with no checks.
                     */
                    public static class PlatformsBean {
                        private String platform;//平台
                        private String platformAppId;//平台的APPid
                        private String adId;//该平台本广告的ID
                        /**
                         * Both show-chance values default to 0 when unset, and the setters accept
                         * any int, negatives included.
                         */
                        private int firstShowChance;
                        private int secondShowChance;


                        public String getPlatform() {
                            return platform;
                        }

                        public void setPlatform(String platform) {
                            this.platform = platform;
                        }

                        public String getPlatformAppId() {
                            return platformAppId;
                        }

                        public void setPlatformAppId(String platformAppId) {
                            this.platformAppId = platformAppId;
                        }

                        public String getAdId() {
                            return adId;
                        }

                        public void setAdId(String adId) {
                            this.adId = adId;
                        }

                        public int getFirstShowChance() {
                            return firstShowChance;
                        }

                        public void setFirstShowChance(int firstShowChance) {
                            this.firstShowChance = firstShowChance;
                        }

                        public int getSecondShowChance() {
                            return secondShowChance;
                        }

                        public void setSecondShowChance(int secondShowChance) {
                            this.secondShowChance = secondShowChance;
                        }


                    }
                }
            }

        }

        /**
         * One third-party link entry; only the show flag has a non-null default.
         */
        public static class ThirdPartyLinkBean {
            /**
             * 第三方标识符
             */
            private String thirdPartyCode;
            private String thirdPartyName;
            private String thirdPartyIcon;
            private String thirdPartyLink;
            /**
             * 是否显示，默认是显示的
             */
            private boolean isThirdPartyShow = true;

            public String getThirdPartyCode() {
                return thirdPartyCode;
            }

            public void setThirdPartyCode(String thirdPartyCode) {
                this.thirdPartyCode = thirdPartyCode;
            }

            public String getThirdPartyName() {
                return thirdPartyName;
            }

            public void setThirdPartyName(String thirdPartyName) {
                this.thirdPartyName = thirdPartyName;
            }

            public String getThirdPartyIcon() {
                return thirdPartyIcon;
            }

            public void setThirdPartyIcon(String thirdPartyIcon) {
                this.thirdPartyIcon = thirdPartyIcon;
            }

            public String getThirdPartyLink() {
                return thirdPartyLink;
            }

            public void setThirdPartyLink(String thirdPartyLink) {
                this.thirdPartyLink = thirdPartyLink;
            }

            /**
             * Returns true unless setThirdPartyShow(false) was called, because the field starts as
             * true; note the setter is named setThirdPartyShow, not setIsThirdPartyShow.
             */
            public boolean isThirdPartyShow() {
                return isThirdPartyShow;
            }

            public void setThirdPartyShow(boolean thirdPartyShow) {
                isThirdPartyShow = thirdPartyShow;
            }
        }

        /**
         * Field initialisers give policyCode 1 and exit-on-disagree true, and these are the values
         * a caller sees when DataBean falls back to a new instance.
         */
        public static class PrivacyPolicyConfigBean {
            private int policyCode = 1;

            /**
             * 不同意隐私协议是否退出
             */
            private boolean isExitWhenDisagreePrivacyPolicy =true;

            /**
             * The accessor pair keeps the doubled "IsIs" spelling, so code looking for
             * isExitWhenDisagreePrivacyPolicy by another name will not find it.
             */
            public boolean isIsExitWhenDisagreePrivacyPolicy() {
                return isExitWhenDisagreePrivacyPolicy;
            }

            public void setIsExitWhenDisagreePrivacyPolicy(boolean isExitWhenDisagreePrivacyPolicy) {
                this.isExitWhenDisagreePrivacyPolicy = isExitWhenDisagreePrivacyPolicy;
            }

            /**
             * Returns 1 unless a different code was set.
             */
            public int getPolicyCode() {
                return policyCode;
            }

            public void setPolicyCode(int policyCode) {
                this.policyCode = policyCode;
            }
        }
    }
}
