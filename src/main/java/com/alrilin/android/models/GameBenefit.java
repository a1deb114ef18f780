package com.alrilin.android.models;

/**
 * What a game trains, as its intro screen lists it: the area's title (local and English), what it
 * means and its icon.
 */
public class GameBenefit {

    private final String benefitTitle;
    private final String benefitTitleEn;
    private final String benefitDesc;
    private final int benefitImageId;

    public GameBenefit(String benefitTitle, String benefitTitleEn, String benefitDesc, int benefitImageId) {
        this.benefitTitle = benefitTitle;
        this.benefitTitleEn = benefitTitleEn;
        this.benefitDesc = benefitDesc;
        this.benefitImageId = benefitImageId;
    }

    public String getBenefitTitle() {
        return benefitTitle;
    }

    public String getBenefitTitleEn() {
        return benefitTitleEn;
    }

    public String getBenefitDesc() {
        return benefitDesc;
    }

    public int getBenefitImageId() {
        return benefitImageId;
    }
}
