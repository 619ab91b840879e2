/*
 * Getter and setter holder for one user's promotion figures, every field kept as a String.
 */
package com.valrarix.demo.baseutils.bean;

/**
 * 推广统计的实体
 */
public class PromotionStatistics {

    private String Account;
    private String NickName;
    private String UserId;
    /**
     * xCount, xDegree, xRefereeCount and RecommendNum are strings, so callers must parse them
     * before doing arithmetic, and an unset value stays null.
     */
    private String xCount;
    private String xDegree;
    private String xRefereeCount;
    private String RecommendNum;

    @Override
    public String toString() {
        // Writes name:'value' pairs, unlike the name='value' form used in Memory and
        // ManagerContacts; unset fields print as null.
        return "PromotionStatistics{" +
                "Account:'" + Account + '\'' +
                ", NickName:'" + NickName + '\'' +
                ", UserId:'" + UserId + '\'' +
                ", xCount:'" + xCount + '\'' +
                ", xDegree:'" + xDegree + '\'' +
                ", xRefereeCount:'" + xRefereeCount + '\'' +
                ", RecommendNum:'" + RecommendNum + '\'' +
                '}';
    }

    public String getRecommendNum() {
        return RecommendNum;
    }

    public void setRecommendNum(String recommendNum) {
        RecommendNum = recommendNum;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    /**
     * The accessor names keep the field's lowercase x, as in getxCount and setxCount, and the same
     * holds for xDegree and xRefereeCount.
     */
    public String getxCount() {
        return xCount;
    }

    public void setxCount(String xCount) {
        this.xCount = xCount;
    }

    public String getxDegree() {
        return xDegree;
    }

    public void setxDegree(String xDegree) {
        this.xDegree = xDegree;
    }

    public String getxRefereeCount() {
        return xRefereeCount;
    }

    public void setxRefereeCount(String xRefereeCount) {
        this.xRefereeCount = xRefereeCount;
    }
}
