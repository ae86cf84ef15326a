/*
 * Gathers connection, site, registration, feature-flag and CMS settings into one object. The
 * constructor reads them once from the loaded AppConfig on the DataController singleton and from
 * string resources. Most getters then return those stored values unchanged. getLanguage instead
 * looks up the current language on each call, so it tracks language changes that the stored fields
 * do not. The feature flags are the only mutable state: they are seeded from config and can be
 * overridden through their setters.
 */
package com.renbevia.jallalor.entities.constants;

import android.content.res.Resources;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.entities.AppConfig;
import com.renbevia.jallalor.entities.LanguageTypes;

public class NetworkConstants {

    /**
     * WebSocket endpoint taken from the config's Jallalor URL; swarmSocketHost holds the separate
     * Swarm endpoint.
     */
    private final String socketHost;
    private final String swarmSocketHost;
    private final String siteId;
    private final String noConnectionMsg;
    private final String returnUrl;
    private final String regExp;
    private final int partnerId;
    private final String language;
    private final int minimumAllowedAge;
    private final String[] currency;
    private final String source;
    private final String currencyName;
    /**
     * The constructor overwrites these false initializers, setting all six flags from config.
     */
    private boolean faqEnabled = false;
    private boolean copyrightEnabled = false;
    private boolean verifyEnabled = false;
    private boolean selfExclusionEnabled = false;
    private boolean depositLimitsEnabled = false;
    private boolean termsAndConditionEnabled = false;
    private final String cmsHost;
    private final String CMS_BASE_HOST;
    private final String CMS_SSL;
    private final String CMS_JSON;
    private final String CMS_SLUG_COPYRIGHT;
    private final String CMS_SLUG_TERMS_AND_CONDITIONS;
    private final String CMS_CHILDREN;

    /**
     * Requires DataController's AppConfig, its main section and its registration config to be
     * non-null, or construction ends in a NullPointerException. Values are read here once, so a
     * later config reload is only seen by a new instance.
     */
    public NetworkConstants(Resources resources) {
        AppConfig appConfig = DataController.getInstance().getAppConfig();
        AppConfig.EndPointConfig endPointConfig = DataController.getInstance().getAppConfig().getEndPointConfig();
        swarmSocketHost = endPointConfig.getSwarmWebsocketWrl();
        socketHost = endPointConfig.getJallalorWebsocketUrl();
        // Concatenating with an empty string turns the configured site id into text, e.g. 1234
        // becomes "1234"; partnerId then parses it back.
        siteId = "" + appConfig.getMain().getSiteId();
        noConnectionMsg = resources.getString(R.string.no_connection);
        returnUrl = resources.getString(R.string.return_url);
        // Integer.valueOf parses siteId and the result is auto-unboxed; if the text is not a plain
        // integer (for instance "null"), the constructor throws NumberFormatException.
        partnerId = Integer.valueOf(siteId);
        faqEnabled = appConfig.getMain().isHaveFaq();
        copyrightEnabled = appConfig.getMain().isHaveCopyrightAndCredit();
        verifyEnabled = appConfig.getMain().isHaveVerifyAccount();
        termsAndConditionEnabled = appConfig.getMain().isHaveTermsConditions();
        selfExclusionEnabled = appConfig.getMain().isHaveSelfExclusion();
        depositLimitsEnabled = appConfig.getMain().isDepositLimits();
        language = resources.getString(R.string.site_language);
        minimumAllowedAge =  appConfig.getMain().getRegistrationConfig().getMinimumAllowedAge();
        currency =  appConfig.getMain().getAvailableCurrenciesString();
        source =  appConfig.getMain().getSource();
        currencyName =  appConfig.getMain().getRegistrationConfig().getDefaultCurrency();
        regExp = appConfig.getMain().getRegistrationConfig().getPhoneNumberPattern();
        cmsHost = DataController.getInstance().getAppConfig().getMain().getCmsHost();
        CMS_BASE_HOST = DataController.getInstance().getAppConfig().getMain().getHostName();
        CMS_SSL = resources.getString(R.string.cms_ssl_string);
        CMS_JSON = resources.getString(R.string.cms_json_get_page);
        // getLanguage runs during construction, so this slug carries the language active at that
        // moment. For example, slug text s with current code c from
        // LanguageTypes.getSwarmByLanguageType gives s+c, and a later language switch leaves it at
        // c. The terms slug on the next line gets no language suffix.
        CMS_SLUG_COPYRIGHT = resources.getString(R.string.cms_slug_copyright).concat(getLanguage());
        CMS_SLUG_TERMS_AND_CONDITIONS = resources.getString(R.string.cms_slug_terms_and_conditions);
        CMS_CHILDREN = resources.getString(R.string.cms_children);

    }

    public String getSocketHost() {
        return socketHost;
    }
    public String getSwarmSocketHost() {
        return swarmSocketHost;
    }

    public String getSiteId() {
        return siteId;
    }

    /**
     * Computed on every call from DataController.appSettings rather than stored, so it follows the
     * current language type.
     */
    public String getLanguage() {
        return LanguageTypes.getSwarmByLanguageType(DataController.appSettings.getCurrentLanguageType());
    }

    public String noConnectionMsg() {
        return noConnectionMsg;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public int getMinimumAllowedAge() {
        return minimumAllowedAge;
    }

    public String getRegExp() {
        return regExp;
    }

    public String[] getCurrency() {
        return currency;
    }

    public String getSource() {
        return source;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    /**
     * Returns the same field as noConnectionMsg().
     */
    public String getNoConnectionMsg() {
        return noConnectionMsg;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public boolean isFaqEnabled() {
        return false;
    }

    public boolean isTermsAndConditionsEnabled() {
        return termsAndConditionEnabled;
    }

    /**
     * Setters change only this object's flag; the AppConfig that seeded it is untouched.
     */
    public void setTermsAndConditionEnabled(boolean termsAndConditionEnabled) {
        this.termsAndConditionEnabled = termsAndConditionEnabled;
    }

    public boolean isCopyrightEnabled() {
        return copyrightEnabled;
    }

    public void setCopyrightEnabled(boolean copyrightEnabled) {
        this.copyrightEnabled = copyrightEnabled;
    }

    public void setFaqEnabled(boolean faqEnabled) {
        this.faqEnabled = faqEnabled;
    }

    public boolean isVerifyEnabled() {
        return verifyEnabled;
    }

    public void setVerifyEnabled(boolean verifyEnabled) {
        this.verifyEnabled = verifyEnabled;
    }

    public boolean isSelfExclusionEnabled() {
        return selfExclusionEnabled;
    }

    public void setSelfExclusionEnabled(boolean selfExclusionEnabled) {
        this.selfExclusionEnabled = selfExclusionEnabled;
    }

    public boolean isDepositLimitsEnabled() {
        return depositLimitsEnabled;
    }

    public void setDepositLimitsEnabled(boolean depositLimitsEnabled) {
        this.depositLimitsEnabled = depositLimitsEnabled;
    }

    public String getCmsHost() {
        return cmsHost;
    }

    public String getCmsBaseHost() {
        return CMS_BASE_HOST;
    }

    public String getCmsSsl() {
        return CMS_SSL;
    }
    public String getCmsJson() {
        return CMS_JSON;
    }
    public String getCmsSlugCopyright() {
        return CMS_SLUG_COPYRIGHT;
    }

    public String getCmsChildren() {
        return CMS_CHILDREN;
    }

    public String getCmsSlugTermsAndConditions() {
        return CMS_SLUG_TERMS_AND_CONDITIONS;
    }
}
