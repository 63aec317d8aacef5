/*
 * Body of the parameter config reply. GlobalApplication.requestParameterConfig stores showDownBtn
 * under isShowDownBtn, merges featureSwitches into its own map and copies gameCircleMode.
 */
package com.fenvelio.gamestrategy.bean;

import java.util.List;
import java.util.Map;

public class ShareContentRespBody {
    /**
     * Groups whose game circles open when gameCircleMode is anything other than "0".
     */
    private List<String> userGroupIds;
    private String goldRuleUrl;
    private String expRuleUrl;
    private boolean showDownBtn;
    /**
     * Switches keyed by number. Keys present here override the app's defaults, and keys absent
     * leave them as they are.
     */
    private Map<String, Boolean> featureSwitches;
    /**
     * Copied as is, so a reply without it leaves the app's mode null.
     */
    private String gameCircleMode;

    public List<String> getUserGroupIds() { return userGroupIds; }
    public void setUserGroupIds(List<String> userGroupIds) { this.userGroupIds = userGroupIds; }
    public String getGoldRuleUrl() { return goldRuleUrl; }
    public void setGoldRuleUrl(String goldRuleUrl) { this.goldRuleUrl = goldRuleUrl; }
    public String getExpRuleUrl() { return expRuleUrl; }
    public void setExpRuleUrl(String expRuleUrl) { this.expRuleUrl = expRuleUrl; }
    public boolean isShowDownBtn() { return showDownBtn; }
    public void setShowDownBtn(boolean showDownBtn) { this.showDownBtn = showDownBtn; }
    public Map<String, Boolean> getFeatureSwitches() { return featureSwitches; }
    public void setFeatureSwitches(Map<String, Boolean> featureSwitches) { this.featureSwitches = featureSwitches; }
    public String getGameCircleMode() { return gameCircleMode; }
    public void setGameCircleMode(String gameCircleMode) { this.gameCircleMode = gameCircleMode; }
}
