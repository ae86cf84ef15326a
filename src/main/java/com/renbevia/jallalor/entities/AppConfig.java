/*
 * Maps the app's JSON configuration onto nested objects that Jackson fills. Each top-level key
 * fills one field of the root: env, main, swarm, end_point, payment, image_urls,
 * android_update_urls, livecasino_urls and availableApps. Jackson writes the private fields by
 * reflection, and the rest of the app reads them through getters. Only availableApps, the app
 * entries and the registration password pattern have setters, so other values can change only by
 * parsing again. A few MainConfig helpers flatten the parsed language and currency arrays into
 * plain string arrays, or look up a currency by position.
 */
package com.renbevia.jallalor.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Unknown top-level keys are skipped instead of failing the parse. This setting does not carry
 * over to nested classes; each of those needs its own annotation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppConfig {
    /**
     * Every section field stays null when its key is missing from the JSON. The getters return it
     * as is, so callers reading nested values must expect null.
     */
    @JsonProperty("env")
    private EnvConfig env;

    @JsonProperty("main")
    private MainConfig main;
    @JsonProperty("swarm")
    private SwarmConfig swarm;

    public MainConfig getMain() {
        return main;
    }

    public SwarmConfig getSwarm() {
        return swarm;
    }

    /**
     * The JSON key end_point differs from the field name, so the annotation alone decides the
     * binding; renaming the field does not change the expected key.
     */
    @JsonProperty("end_point")
    private EndPointConfig endPointConfig;
    @JsonProperty("payment")
    private PaymentConfig payment;
    @JsonProperty("image_urls")
    private ImageUrlConfig imageUrls;
    @JsonProperty("android_update_urls")
    private AndroidUpdateConfig androidUrls;
    @JsonProperty("livecasino_urls")
    private LivecasinoUrls livecasinoUrls;

    /**
     * Bound from a JSON array whose order is kept. The setter below lets code replace the parsed
     * array after loading.
     */
    @JsonProperty("availableApps")
    private AvailableAppsConfig[] availableApps;

    public EndPointConfig getEndPointConfig() {
        return endPointConfig;
    }

    public PaymentConfig getPayment() {
        return payment;
    }

    public ImageUrlConfig getImageUrls() {
        return imageUrls;
    }

    public LivecasinoUrls getLivecasinoUrls() {
        return livecasinoUrls;
    }

    public EnvConfig getEnv() {
        return env;
    }

    public AndroidUpdateConfig getAndroidUrls() {
        return androidUrls;
    }

    public AvailableAppsConfig[] getAvailableApps() {
        return availableApps;
    }

    public void setAvailableApps(AvailableAppsConfig[] availableApps) {
        this.availableApps = availableApps;
    }

    /**
     * Describes one entry of the availableApps array. This class has no ignoreUnknown annotation,
     * so whether an extra key in an entry fails parsing depends on the ObjectMapper's
     * FAIL_ON_UNKNOWN_PROPERTIES setting.
     */
    public static class AvailableAppsConfig {
        @JsonProperty("apk_path_download_url")
        private String apkPathDownloadUrl;

        @JsonProperty("image_url")
        private String imageUrl;

        @JsonProperty("package_name")
        private String packageName;

        @JsonProperty("application_name")
        private String applicationName;

        public String getApkPathDownloadUrl() {
            return apkPathDownloadUrl;
        }

        public void setApkPathDownloadUrl(String apkPathDownloadUrl) {
            this.apkPathDownloadUrl = apkPathDownloadUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getApplicationName() {
            return applicationName;
        }

        public void setApplicationName(String applicationName) {
            this.applicationName = applicationName;
        }
    }

    /**
     * Holds bet-type availability flags. Because they are primitive booleans, a missing key reads
     * as false, not null.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class BettingConfig {
        /**
         * The explicit names bind the "is"-prefixed JSON keys to these fields. Without them,
         * Jackson would infer a property name such as singleBetExist from the getter.
         */
        @JsonProperty("isSingleBetExist")
        private boolean isSingleBetExist;
        @JsonProperty("isMultibetExist")
        private boolean isMultibetExist;
        @JsonProperty("isSystemExist")
        private boolean isSystemExist;
        @JsonProperty("isChainBetExist")
        private boolean isChainBetExist;

        public boolean isSingleBetExist() {
            return isSingleBetExist;
        }

        public boolean isMultibetExist() {
            return isMultibetExist;
        }

        public boolean isSystemExist() {
            return isSystemExist;
        }

        public boolean isChainBetExist() {
            return isChainBetExist;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class EnvConfig {
        @JsonProperty("lang")
        private String lang;
        @JsonProperty("showFifaCountdown")
        private boolean showFifaCountdown;
        @JsonProperty("preMatchMultiSelection")
        private boolean preMatchMultiSelection;
        @JsonProperty("showSportsbookToolTip")
        private boolean showSportsbookToolTip;

        public boolean isShowFifaCountdown() {
            return showFifaCountdown;
        }

        public String getLang() {
            return lang;
        }

        public boolean isPreMatchMultiSelection() {
            return preMatchMultiSelection;
        }

        public boolean isShowSportsbookToolTip() {
            return showSportsbookToolTip;
        }
    }

    /**
     * Holds base URLs for app updates. The fields are declared after their getters, which does not
     * matter because Jackson binds them by their annotated names.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AndroidUpdateConfig {
        public String getApkPathBaseUrl() {
            return apkPathBaseUrl;
        }

        public String getVersionCheckBaseUrl() {
            return versionCheckBaseUrl;
        }


        public String getFilePathBaseUrl() {
            return filePathBaseUrl;
        }

        @JsonProperty("apk_path_base_url")
        private String apkPathBaseUrl;
        @JsonProperty("version_check_base_url")
        private String versionCheckBaseUrl;
        @JsonProperty("file_path_base_url")
        private String filePathBaseUrl;
    }

    /**
     * Holds live casino URLs. Its sports_base_url is separate from the key of the same name in
     * ImageUrlConfig, because each is read from its own JSON section.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LivecasinoUrls {
        @JsonProperty("game_rules")
        private String gameRules;
        @JsonProperty("sports_base_url")
        private String sportsBaseUrl;
        @JsonProperty("game_main_url")
        private String gameMainUrl;

        public String getGameRules() {
            return gameRules;
        }

        public String getSportsBaseUrl() {
            return sportsBaseUrl;
        }

        public String getGameMainUrl() {
            return gameMainUrl;
        }
    }

    /**
     * Holds image base URLs for region flags and sports, read from the image_urls section.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ImageUrlConfig {
        @JsonProperty("region_flags_base_url")
        private String regionFlagsBaseUrl;
        @JsonProperty("sports_base_url")
        private String sportsBaseUrl;

        public String getRegionFlagsBaseUrl() {
            return regionFlagsBaseUrl;
        }

        public String getSportsBaseUrl() {
            return sportsBaseUrl;
        }
    }

    /**
     * Holds the payment system base URL and the haveMainBalance flag. The flag is false when its
     * key is missing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PaymentConfig {
        @JsonProperty("payment_system_base_url")
        private String paymentSystemBaseUrl;
        @JsonProperty("haveMainBalance")
        private boolean haveMainBalance;

        public String getPaymentSystemBaseUrl() {
            return paymentSystemBaseUrl;
        }

        public boolean isHaveMainBalance() {
            return haveMainBalance;
        }
    }

    /**
     * Holds two websocket endpoints bound from jallalor_websocket_url and swarm_websocket_url. The
     * second is read through getSwarmWebsocketWrl, whose name must be used as spelled.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class EndPointConfig {
        @JsonProperty("jallalor_websocket_url")
        private String jallalorWebsocketUrl;

        public String getSwarmWebsocketWrl() {
            return swarmWebsocketWrl;
        }

        @JsonProperty("swarm_websocket_url")
        private String swarmWebsocketWrl;

        public String getJallalorWebsocketUrl() {
            return jallalorWebsocketUrl;
        }
    }

    /**
     * Wraps the websocket array of the swarm section, keeping the JSON order of its entries. The
     * array is null when the key is absent.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SwarmConfig {

        public WebSocketConfig[] getWebsocket() {
            return websocket;
        }

        @JsonProperty("websocket")
        private WebSocketConfig[] websocket;

        /**
         * Holds one url per element. Like AvailableAppsConfig, it has no ignoreUnknown annotation,
         * so extra keys fall under the ObjectMapper's default handling.
         */
        public static class WebSocketConfig {
            public String getUrl() {
                return url;
            }

            @JsonProperty("url")
            private String url;
        }
    }


    /**
     * Holds the main section: site identity, hosts, feature flags, time formats, and arrays of
     * languages, currencies and about-company texts, plus nested registration and personal-details
     * settings. Flags are primitive, so missing keys read as false; arrays and nested objects stay
     * null when missing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MainConfig {

        /**
         * The key isTimeFormat12Hour binds to a field with another name, read through
         * isDefaultTimeFormat12. The two format strings below are returned by getDateFormat12Hour
         * and getDateFormat24Hour.
         */
        @JsonProperty("isTimeFormat12Hour") private boolean isDefaultTimeFormat12;
        @JsonProperty("timeFormat12Hour") private String timeFormat12Hour;
        @JsonProperty("timeFormat24Hour") private String timeFormat24Hour;
        @JsonProperty("isServerSpring") private boolean isServerSpring;
        @JsonProperty("source") private String source;

        @JsonProperty("haveOurApps")
        private boolean haveOurApps;
        @JsonProperty("transferEnabled")
        private boolean transferEnabled;
        @JsonProperty("bonusesEnabled")
        private boolean bonusesEnabled;
        @JsonProperty("haveFaq")
        private boolean haveFaq;
        @JsonProperty("haveWithdraw")
        private boolean haveWithdraw;
        @JsonProperty("haveDeposit")
        private boolean haveDeposit;
        @JsonProperty("haveWithdrawFromBranches")
        private boolean haveWithdrawFromBranches;
        @JsonProperty("haveMessages")
        private boolean haveMessages;
        @JsonProperty("haveOnlyInboxMessages")
        private boolean haveOnlyInboxMessages;
        @JsonProperty("haveDepositLimits")
        private boolean haveDepositLimits;
        @JsonProperty("haveSelfExclusion")
        private boolean haveSelfExclusion;
        @JsonProperty("haveSelfExclusionPassConfirmation")
        private boolean haveSelfExclusionPassConfirmation;
        @JsonProperty("haveTermsConditions")
        private boolean haveTermsConditions;
        @JsonProperty("haveCopyrightAndCredit")
        private boolean haveCopyrightAndCredit;
        @JsonProperty("haveVerifyAccount")
        private boolean haveVerifyAccount;
        @JsonProperty("allowTimeFormatChange")
        private boolean allowTimeFormatChange;
        /**
         * Array of language entries in JSON order. getAvailableLanguagesArray converts it to short
         * codes.
         */
        @JsonProperty("availableLanguages")
        private AvailableLanguagesConfig[] availableLanguages;
        @JsonProperty("host_name")
        private String hostName;
        @JsonProperty("cms_host")
        private String cmsHost;
        /**
         * Primitive int, so a missing site_id reads as 0.
         */
        @JsonProperty("site_id")
        private int siteId;
        @JsonProperty("site_name")
        private String siteName;
        /**
         * getAvailableCurrenciesString and getCurrencyName both index this array by position, so
         * its order links display names to swarm names.
         */
        @JsonProperty("availableCurrencies")
        private AvailableCurrencies[] availableCurrencies;
        @JsonProperty("poolBettingCurrencyName")
        private String poolBettingCurrencyName;
        @JsonProperty("versionCode")
        private String versionCode;
        @JsonProperty("registration")
        private RegistrationConfig registrationConfig;
        @JsonProperty("personalDetails")
        private PersonalDetails personalDetails;
        @JsonProperty("about_company_text")
        private AboutCompanyTextConfig[] aboutCompanyText;

        public boolean isHaveOurApps() {
            return haveOurApps;
        }

        public String getSiteName() {
            return siteName;
        }

        public String getDateFormat24Hour() {
            return timeFormat24Hour;
        }

        public String getDateFormat12Hour() {
            return timeFormat12Hour;
        }

        public boolean isServerSpring() {
            return isServerSpring;
        }

        public boolean isDefaultTimeFormat12() {
            return isDefaultTimeFormat12;
        }

        public String getSource() {
            return source;
        }

        public boolean isHaveFaq() {
            return haveFaq;
        }

        public boolean isHaveWithdraw() {
            return haveWithdraw;
        }

        public boolean isHaveDeposit() {
            return haveDeposit;
        }

        public boolean isHaveWithdrawFromBranches() {
            return haveWithdrawFromBranches;
        }

        public boolean isHaveMessages() {
            return haveMessages;
        }

        /**
         * The getter name drops the Have prefix but returns the haveDepositLimits flag.
         */
        public boolean isDepositLimits() {
            return haveDepositLimits;
        }

        public boolean isHaveCopyrightAndCredit() {
            return haveCopyrightAndCredit;
        }

        public boolean isHaveTermsConditions() {
            return haveTermsConditions;
        }

        public boolean isTransferEnabled() {
            return transferEnabled;
        }

        public boolean isHaveVerifyAccount() {
            return haveVerifyAccount;
        }

        public boolean isAllowTimeFormatChange() {
            return allowTimeFormatChange;
        }

        public boolean isBonusesEnabled() {
            return bonusesEnabled;
        }

        public AvailableLanguagesConfig[] getAvailableLanguages() {
            return availableLanguages;
        }

        public String getHostName() {
            return hostName;
        }

        public String getCmsHost() {
            return cmsHost;
        }

        /**
         * Builds one lower-cased short code per language, in array order. For example, entries
         * with short values "EN" and "Ru" yield ["en", "ru"]. An empty array gives an empty
         * result. A null array, or an entry without short, throws NullPointerException.
         */
        public String[] getAvailableLanguagesArray() {
            String[] langArray = new String[availableLanguages.length];
            for (int i = 0; i < langArray.length; i++) {
                langArray[i] = availableLanguages[i].getShortName().toLowerCase();
            }
            return langArray;
        }

        public AboutCompanyTextConfig[] getAboutCompanyText() {
            return aboutCompanyText;
        }

        public int getSiteId() {
            return siteId;
        }

        public RegistrationConfig getRegistrationConfig() {
            return registrationConfig;
        }

        public PersonalDetails getPersonalDetails() {
            return personalDetails;
        }

        public String getPoolBettingCurrencyName() {
            return poolBettingCurrencyName;
        }

        public AvailableCurrencies[] getAvailableCurrencies() {
            return availableCurrencies;
        }

        /**
         * Collects the currency display names in array order, so index i here names the entry that
         * getCurrencyName(i) reads. Throws NullPointerException when availableCurrencies was not
         * in the JSON.
         */
        public String[] getAvailableCurrenciesString() {
            String[] cur = new String[availableCurrencies.length];
            for (int i = 0; i < cur.length; i++) {
                cur[i] = availableCurrencies[i].getName();
            }
            return cur;
        }

        /**
         * Maps a position in availableCurrencies to that entry's swarm_name. For [{name: "Dollar",
         * swarm_name: "USD"}], posId 0 gives "USD". Any posId outside 0 to length-1 throws
         * ArrayIndexOutOfBoundsException.
         */
        public String getCurrencyName(int posId) {
            return availableCurrencies[posId].getSwarmName();
        }

        public boolean isHaveOnlyInboxMessages() {
            return haveOnlyInboxMessages;
        }

        public boolean isHaveSelfExclusionPassConfirmation() {
            return haveSelfExclusionPassConfirmation;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public boolean isHaveSelfExclusion() {
            return true;
        }

        /**
         * Holds registration rules from main.registration. Missing primitive keys read as false or
         * 0, and missing arrays or objects as null.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class RegistrationConfig {
            @JsonProperty("minimumAllowedAge")
            private int minimumAllowedAge;
            @JsonProperty("enablePassportValidation")
            private boolean enablePassportValidation;
            @JsonProperty("requireDocNumber")
            private boolean requireDocNumber;
            @JsonProperty("requireSmsValidation")
            private boolean requireSmsValidation;
            /**
             * The key restrictedCountryList binds to a plain string array, so each element is a
             * single string rather than a name/value object.
             */
            @JsonProperty("restrictedCountryList")
            private String[] restrictedCountries;
            @JsonProperty("suggestPokerRegistration")
            private boolean suggestPokerRegistration;
            @JsonProperty("enableNotifyEmail")
            private boolean enableNotifyEmail;
            @JsonProperty("enableNotifySms")
            private boolean enableNotifySms;
            /**
             * This initializer is the default when the JSON has no passwordPattern key. It needs
             * at least one digit, one lower-case letter and one upper-case letter, no whitespace,
             * and 6 to 14 characters in total. For example, "Abc123" passes and "abc123" fails for
             * lack of an upper-case letter. An explicit null in the JSON replaces the default with
             * null.
             */
            @JsonProperty("passwordPattern")
            private String passwordPattern ="((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=\\S+$).{6,14})";
            /**
             * The key availableCountryList also binds to a plain string array.
             */
            @JsonProperty("availableCountryList")
            private String[] availableCountries;
            @JsonProperty("phoneNumberPattern")
            private String phoneNumberPattern;
            @JsonProperty("securityQuestion")
            private SecurityQuestion securityQuestion;
            @JsonProperty("defaultCurrency")
            private String defaultCurrency;
            @JsonProperty("enableRegisterByPhoneNumber")
            private boolean enableRegisterByPhoneNumber;

            public boolean isEnableRegisterByPhoneNumber() {
                return enableRegisterByPhoneNumber;
            }

            public String getPhoneNumberPattern() {
                return phoneNumberPattern;
            }

            public String getDefaultCurrency() {
                return defaultCurrency;
            }

            public String[] getRestrictedCountries() {
                return restrictedCountries;
            }

            public String[] getAvailableCountries() {
                return availableCountries;
            }

            public int getMinimumAllowedAge() {
                return minimumAllowedAge;
            }

            public boolean isRequireDocNumber() {
                return requireDocNumber;
            }

            public boolean isRequireSmsValidation() {
                return requireSmsValidation;
            }

            public boolean isEnablePassportValidation() {
                return enablePassportValidation;
            }

            public boolean isSuggestPokerRegistration() {
                return suggestPokerRegistration;
            }

            public boolean isEnableNotifySms() {
                return enableNotifySms;
            }

            public boolean isEnableNotifyEmail() {
                return enableNotifyEmail;
            }

            /**
             * Lets code replace the parsed or default pattern after loading.
             */
            public void setPasswordPattern(String passwordPattern) {
                this.passwordPattern = passwordPattern;
            }

            public String getPasswordPattern() {
                return passwordPattern;
            }

            public SecurityQuestion getSecurityQuestion() {
                return securityQuestion;
            }

            /**
             * A name/value shape for a country entry. The restrictedCountries field above is a
             * String array, so that key does not bind to this class.
             */
            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class RestrictedCountries {
                @JsonProperty("name")
                private String name;
                @JsonProperty("value")
                private String value;

                public String getName() {
                    return name;
                }

                public String getValue() {
                    return value;
                }
            }

            /**
             * The enabled flag defaults to false when absent. The questions array keeps its JSON
             * order and is null when missing.
             */
            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class SecurityQuestion {
                @JsonProperty("enabled")
                private boolean enabled;
                @JsonProperty("questions")
                private String[] questions;

                public boolean isEnabled() {
                    return enabled;
                }

                public String[] getQuestions() {
                    return questions;
                }
            }
        }

        /**
         * Holds lists of profile field names. Read-only fields are kept as a List and editable
         * ones as arrays; Jackson fills both from JSON arrays, and each is null when its key is
         * missing.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class PersonalDetails {
            @JsonProperty("readOnlyFields")
            private List<String> readOnlyFields;
            @JsonProperty("editableFields")
            private String[] editableFields;
            @JsonProperty("requiredEditableFields")
            private String[] requiredEditableFields;

            public List<String> getReadOnlyFields() {
                return readOnlyFields;
            }

            public String[] getEditableFields() {
                return editableFields;
            }

            public String[] getRequiredEditableFields() {
                return requiredEditableFields;
            }

        }

        /**
         * A name/value pair for one about-company text. The entries keep their JSON order in the
         * enclosing array.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class AboutCompanyTextConfig {
            @JsonProperty("name")
            private String name;
            @JsonProperty("value")
            private String value;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }
        }

        /**
         * Pairs a display name with a swarm_name. getAvailableCurrenciesString reads the first and
         * getCurrencyName the second.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class AvailableCurrencies {
            @JsonProperty("name")
            private String name;
            @JsonProperty("swarm_name")
            private String swarmName;

            public String getName() {
                return name;
            }

            public String getSwarmName() {
                return swarmName;
            }
        }

        /**
         * The JSON key short maps to shortName, which getAvailableLanguagesArray lower-cases.
         * order reads 0 when absent, and nothing here sorts the array by it.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class AvailableLanguagesConfig {

            @JsonProperty("name")
            private String name;
            @JsonProperty("short")
            private String shortName;
            @JsonProperty("full")
            private String fullName;
            @JsonProperty("order")
            private int order;

            public String getName() {
                return name;
            }

            public String getShortName() {
                return shortName;
            }

            public String getFullName() {
                return fullName;
            }

            public int getOrder() {
                return order;
            }
        }
    }


}
