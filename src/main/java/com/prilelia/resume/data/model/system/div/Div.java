/*
 * Holds one block of resume text, mapped from JSON by Gson. It carries the block's layout
 * coordinates, its styling and case features, its bullet and line-ending flags, its entity matches
 * with their percentages, and its section, cluster and merge identifiers. Almost every member is a
 * getter; the only setters are for mergedId and the styled string. Identity rests on mergedId
 * alone, so blocks that share a merged id count as the same key in hash sets and maps. The date
 * match is kept as a raw JsonElement and becomes a DateMatch only when requested.
 */
package com.prilelia.resume.data.model.system.div;

import android.text.SpannableString;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * No constructor is declared, so Gson creates instances through the implicit no-arg constructor
 * and then fills each annotated field from its JSON key.
 */
public class Div {
    /**
     * This static instance is shared by every Div and is used only by getDateMatch. Gson skips
     * static fields by default, so it is never read from or written to JSON.
     */
    private static Gson gson = new Gson();

    /**
     * These integer layout values are stored exactly as sent. Nothing here checks relations
     * between them, such as minX being at most maxX.
     */
    @SerializedName("col")
    private int col;
    @SerializedName("div_id")
    private int divId;
    @SerializedName("maxx")
    private int maxX;
    @SerializedName("maxy")
    private int maxY;
    @SerializedName("minx")
    private int minX;
    @SerializedName("miny")
    private int minY;
    /**
     * equals and hashCode are built on this value, and it is the only identifier here with a
     * setter, so changing it changes the block's identity.
     */
    @SerializedName("merged_id")
    private int mergedId;
    @SerializedName("page")
    private int page;
    @SerializedName("seq_id")
    private int seqId;
    @SerializedName("sub_col")
    private int subCol;

    /**
     * Unlike the double width and height below, this value is kept as a String, so callers have to
     * parse it before using it as a number.
     */
    @SerializedName("first_page_width")
    private String firstPageWidth;

    @SerializedName("text")
    private String text;

    // Falls back to the plain text while no styled string has been set
    public SpannableString getSpannableString() {
        // The empty SpannableString from the field initializer acts as the "not set" marker. In
        // that case a fresh SpannableString is built from text on every call, so styling applied
        // to the returned object is not kept.
        if (spannableString.equals(new SpannableString("")))
            return new SpannableString(this.text);
        else
            return spannableString;
    }

    /**
     * Gson goes through the implicit no-arg constructor, so this initializer runs and the field
     * starts as the empty marker that getSpannableString tests for.
     */
    private SpannableString spannableString = new SpannableString("");

    @SerializedName("height")
    private double height;
    @SerializedName("width")
    private double width;


    @SerializedName("css_classes")
    private String cssClasses;
    /**
     * Plain, partial and total bold and italic arrive as separate keys. Nothing here keeps them
     * consistent, so isBold and isTotallyBold can disagree.
     */
    @SerializedName("is_bold")
    private boolean isBold;
    @SerializedName("is_italic")
    private boolean isItalic;
    @SerializedName("is_partially_bold")
    private boolean isPartiallyBold;
    @SerializedName("is_partially_italic")
    private boolean isPartiallyItalic;
    @SerializedName("is_totally_bold")
    private boolean isTotallyBold;
    @SerializedName("is_totally_italic")
    private boolean isTotallyItalic;


    @SerializedName("has_all_starting_letters_capital")
    private boolean hasAllStartingLettersCapital;
    @SerializedName("is_camel_case")
    private boolean isCamelCase;
    @SerializedName("modified_text_lowercase")
    private String modifiedTextLowercase;
    /**
     * These percentages are floats taken as sent, and this class fixes no scale such as 0 to 1 or
     * 0 to 100.
     */
    @SerializedName("uppercase_char_percentage")
    private float uppercaseCharPercentage;
    @SerializedName("uppercase_word_percentage")
    private float uppercaseWordPercentage;
    @SerializedName("titlecase_word_percentage")
    private float titlecaseWordPercentage;


    /**
     * Each bullet flag comes from its own key and is never derived from the text here.
     */
    @SerializedName("has_bullet_symbol")
    private boolean hasBulletSymbol;
    @SerializedName("has_real_bullet_symbol")
    private boolean hasRealBulletSymbol;
    @SerializedName("has_pseudo_bullet_symbol")
    private boolean hasPseudoBulletSymbol;
    @SerializedName("is_bullet")
    private boolean isBullet;
    @SerializedName("is_bullet_symbol")
    private boolean isBulletSymbol;


    @SerializedName("is_ending_with_non_ending_symbol")
    private boolean isEndingWithNonEndingSymbol;
    @SerializedName("is_not_ending")
    private boolean isNotEnding;
    @SerializedName("is_not_starting")
    private boolean isNotStarting;


    @SerializedName("uppercase_text")
    private String UppercaseText;

    /*SPECIAL MEANINGS*/
    @SerializedName("is_content")
    private boolean isContent;
    @SerializedName("is_heading")
    private boolean isHeading;

    /*LINE ENDINGS*/
    @SerializedName("ends_with_date")
    private boolean endsWithDate;
    @SerializedName("ends_with_article")
    private boolean endsWithArticle;
    @SerializedName("ends_with_conjunction")
    private boolean endsWithConjunction;
    @SerializedName("ends_with_preposition")
    private boolean endsWithPreposition;
    @SerializedName("ends_with_dot")
    private boolean endsWithDot;
    @SerializedName("is_ending_with_preposition")
    private boolean isEndingWithPreposition;
    /**
     * A missing key leaves this at 0, which looks the same as a real count of zero.
     */
    @SerializedName("preposition_count")
    private int prepositionCount;


    /*MATCHES*/
    @SerializedName("matches")
    private List<String> matches;
    @SerializedName("has_date")
    private boolean hasDate;
    @SerializedName("has_date_only")
    private boolean hasDateOnly;
    @SerializedName("is_action_oriented")
    private boolean isActionOriented;
    @SerializedName("has_email")
    private boolean hasEmail;
    @SerializedName("is_email_only")
    private boolean isEmailOnly;
    @SerializedName("has_location")
    private boolean hasLocation;
    @SerializedName("has_degree")
    private boolean hasDegree;
    @SerializedName("has_concentration")
    private boolean hasConcentration;
    @SerializedName("has_phone")
    private boolean hasPhone;

    /**
     * Each classification flag defaults to false when its key is missing, so an absent key and an
     * explicit false look identical.
     */
    @SerializedName("is_college")
    private boolean isCollege;
    @SerializedName("is_company")
    private boolean isCompany;
    @SerializedName("is_company_description")
    private boolean isCompanyDescription;
    @SerializedName("is_concentration")
    private boolean isConcentration;
    @SerializedName("is_date")
    private boolean isDate;
    @SerializedName("is_degree")
    private boolean isDegree;
    @SerializedName("is_gpa")
    private boolean isGpa;
    @SerializedName("is_location")
    private boolean isLocation;
    @SerializedName("is_name")
    private boolean isName;
    @SerializedName("is_position")
    private boolean isPosition;
    @SerializedName("is_position_description")
    private boolean isPositionDescription;

    /**
     * These entity strings stay null whenever their keys are absent.
     */
    @SerializedName("entity_location")
    private String entityLocation;
    @SerializedName("entity_degree")
    private String entityDegree;
    @SerializedName("entity_college")
    private String entityCollege;
    @SerializedName("is_potential_college")
    private boolean isPotentialCollege;

    @SerializedName("college_keyword")
    private String collegeKeyword;

    /**
     * The degree, location and concentration match lists all use StringMatch spans.
     */
    @SerializedName("matches_degree")
    private List<StringMatch> degreeMatches;

    @SerializedName("degree_percentage")
    private float degreePercentage;

    @SerializedName("matches_location")
    private List<StringMatch> locationMatches;

    @SerializedName("location_percentage")
    private float locationPercentage;

    /**
     * Phone and email matches are plain strings, without the position data that StringMatch
     * carries.
     */
    @SerializedName("matches_phone")
    private List<String> phoneMatch;

    @SerializedName("modified_text")
    private String modifiedText;

    // Either an object or an array, depending on whether a date was found
    @SerializedName("matches_date")
    private JsonElement dateMatch;
    /**
     * This float defaults to 0 when missing, independently of whether dateMatch holds anything.
     */
    @SerializedName("date_percentage")
    private float datePercentage;

    @SerializedName("matches_concentration")
    private List<StringMatch> concentrationMatches;
    @SerializedName("matches_email")
    private List<String> emailMatch;

    @SerializedName("college_percentage")
    private float collegePercentage;


    /**
     * clusterId defaults to 0 when the key is missing, the same as a real cluster numbered 0.
     */
    @SerializedName("cluster_id")
    private int clusterId;


    /**
     * The getters return these lists themselves, so a caller that edits a returned list edits this
     * Div's state.
     */
    @SerializedName("merged_div_ids")
    private List<Integer> mergedDivIds;

    @SerializedName("merged_seq_ids")
    private List<Integer> mergedSeqIds;


    @SerializedName("number_of_divs")
    private int numberOfDivs;


    /**
     * The boxed Integer lets a missing sub_section key read as null rather than 0. Callers must
     * check for null before unboxing.
     */
    @SerializedName("sub_section")
    private Integer subSectionId;

    public Integer getSubSectionId() {
        return subSectionId;
    }

    public String getUppercaseText() {
        return UppercaseText;
    }

    /**
     * The section fields are read straight from JSON, and nothing here ties sectionId to
     * sectionName or section.
     */
    @SerializedName("is_section_title")
    private boolean isSectionTitle;
    @SerializedName("section_id")
    private int sectionId;
    @SerializedName("section_keyword")
    private String sectionKeyword;
    @SerializedName("section_name")
    private String sectionName;

    @SerializedName("section")
    private String section;

    @SerializedName("super_section")
    private String superSection;


    /**
     * Two blocks are equal exactly when their mergedId values match, whatever their text, page or
     * position. For example, two divs with mergedId 7 are equal even when they sit on different
     * pages. Any non-Div argument, including null, gives false because instanceof fails for it.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof Div)
            if(this.getMergedId()==((Div) o).getMergedId())
                return true;
            else
                return false;
        else
            return false;
    }

    /**
     * Returning mergedId keeps the hash in step with equals. If setMergedId is called while a Div
     * is stored in a HashSet or used as a HashMap key, its bucket no longer matches its new hash.
     */
    @Override
    public int hashCode() {
        return mergedId;
    }

    public String getSuperSection() {
        return superSection;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getSectionKeyword() {
        return sectionKeyword;
    }

    public String getSection() {
        return section;
    }

    public boolean isSectionTitle() {
        return isSectionTitle;
    }

    public int getSectionId() {
        return sectionId;
    }

    public int getMergedId() {
        return mergedId;
    }

    /**
     * The list itself is returned rather than a copy.
     */
    public List<Integer> getMergedDivIds() {
        return mergedDivIds;
    }

    public List<Integer> getMergedSeqIds() {
        return mergedSeqIds;
    }

    /**
     * The value set here replaces the empty marker, so getSpannableString returns this object from
     * then on instead of rebuilding one from text.
     */
    public void setSpannableString(SpannableString spannableString) {
        this.spannableString = spannableString;
    }

    /**
     * Changing this value also changes equality and the hash code.
     */
    public void setMergedId(int mergedId) {
        this.mergedId = mergedId;
    }


    public List<String> getMatches() {
        return matches;
    }

    public boolean hasDate() {
        return hasDate;
    }

    public boolean hasDateOnly() {
        return hasDateOnly;
    }

    public boolean isActionOriented() {
        return isActionOriented;
    }

    public boolean hasEmail() {
        return hasEmail;
    }

    public boolean isEmailOnly() {
        return isEmailOnly;
    }

    public boolean hasLocation() {
        return hasLocation;
    }

    public boolean hasDegree() {
        return hasDegree;
    }

    public boolean hasConcentration() {
        return hasConcentration;
    }

    public boolean hasPhone() {
        return hasPhone;
    }

    public boolean isCollege() {
        return isCollege;
    }

    public boolean isCompany() {
        return isCompany;
    }

    public boolean isCompanyDescription() {
        return isCompanyDescription;
    }

    public boolean isConcentration() {
        return isConcentration;
    }

    public boolean isDate() {
        return isDate;
    }

    public boolean isDegree() {
        return isDegree;
    }

    public boolean isGpa() {
        return isGpa;
    }

    public boolean isLocation() {
        return isLocation;
    }

    public boolean isName() {
        return isName;
    }

    public boolean isPosition() {
        return isPosition;
    }

    public boolean isPositionDescription() {
        return isPositionDescription;
    }

    public String getEntityLocation() {
        return entityLocation;
    }

    public String getEntityDegree() {
        return entityDegree;
    }

    public String getEntityCollege() {
        return entityCollege;
    }

    public boolean isPotentialCollege() {
        return isPotentialCollege;
    }

    public String getCollegeKeyword() {
        return collegeKeyword;
    }

    public List<String> getPhoneMatch() {
        return phoneMatch;
    }

    public String getModifiedText() {
        return modifiedText;
    }

    public int getClusterId() {
        return clusterId;
    }

    public int getNumberOfDivs() {
        return numberOfDivs;
    }

    public List<StringMatch> getDegreeMatches() {
        return degreeMatches;
    }

    public float getDegreePercentage() {
        return degreePercentage;
    }

    public List<StringMatch> getLocationMatches() {
        return locationMatches;
    }

    public float getLocationPercentage() {
        return locationPercentage;
    }

    /**
     * An array element gives null. Any other element is parsed by Gson into a new DateMatch on
     * every call, with no caching, so repeated calls return distinct objects. A missing key leaves
     * dateMatch null, which is not a JsonArray, and fromJson returns null for a null element.
     */
    public DateMatch getDateMatch() {
        if(dateMatch instanceof JsonArray)
            return null;
        else
            return gson.fromJson(dateMatch, DateMatch.class);
    }

    public float getDatePercentage() {
        return datePercentage;
    }

    public List<StringMatch> getConcentrationMatches() {
        return concentrationMatches;
    }

    public List<String> getEmailMatch() {
        return emailMatch;
    }

    public float getCollegePercentage() {
        return collegePercentage;
    }

    public int getPage() {
        return page;
    }

    public double getWidth() {
        return width;
    }

    public int getMinX() {
        return minX;
    }

    public int getCol() {
        return col;
    }

    public int getMaxX() {
        return maxX;
    }

    public int getMaxY() {
        return maxY;
    }

    public int getMinY() {
        return minY;
    }

    public int getSeqId() {
        return seqId;
    }

    public int getDivId() {
        return divId;
    }

    public String getFirstPageWidth() {
        return firstPageWidth;
    }

    public int getSubCol() {
        return subCol;
    }

    /**
     * This is the raw text that getSpannableString falls back to until a styled string is set.
     */
    public String getText() {
        return text;
    }

    public double getHeight() {
        return height;
    }

    public String getCssClasses() {
        return cssClasses;
    }

    public boolean isBold() {
        return isBold;
    }

    public boolean isItalic() {
        return isItalic;
    }

    public boolean isPartiallyBold() {
        return isPartiallyBold;
    }

    public boolean isPartiallyItalic() {
        return isPartiallyItalic;
    }

    public boolean isTotallyBold() {
        return isTotallyBold;
    }

    public boolean isTotallyItalic() {
        return isTotallyItalic;
    }

    public boolean hasAllStartingLettersCapital() {
        return hasAllStartingLettersCapital;
    }

    public boolean isCamelCase() {
        return isCamelCase;
    }

    public String getModifiedTextLowercase() {
        return modifiedTextLowercase;
    }

    public float getUppercaseCharPercentage() {
        return uppercaseCharPercentage;
    }

    public float getUppercaseWordPercentage() {
        return uppercaseWordPercentage;
    }

    public float getTitlecaseWordPercentage() {
        return titlecaseWordPercentage;
    }

    public boolean hasBulletSymbol() {
        return hasBulletSymbol;
    }

    public boolean isBulletSymbol() {
        return isBulletSymbol;
    }

    public boolean isBullet() {
        return isBullet;
    }

    public boolean hasRealBulletSymbol() {
        return hasRealBulletSymbol;
    }

    public boolean hasPseudoBulletSymbol() {
        return hasPseudoBulletSymbol;
    }

    public boolean isEndingWithNonEndingSymbol() {
        return isEndingWithNonEndingSymbol;
    }

    public boolean isNotEnding() {
        return isNotEnding;
    }

    public boolean isNotStarting() {
        return isNotStarting;
    }
    /**
     * This getter reads the is_ending_with_preposition key. isEndsWithPreposition below reads the
     * separate ends_with_preposition key, so the two can differ.
     */
    public boolean isEndingWithPreposition() {
        return isEndingWithPreposition;
    }

    public boolean isContent() {
        return isContent;
    }

    public boolean isHeading() {
        return isHeading;
    }

    public boolean isEndsWithDate() {
        return endsWithDate;
    }

    public boolean isEndsWithArticle() {
        return endsWithArticle;
    }

    public boolean isEndsWithConjunction() {
        return endsWithConjunction;
    }

    public boolean isEndsWithPreposition() {
        return endsWithPreposition;
    }

    public boolean isEndsWithDot() {
        return endsWithDot;
    }

    /**
     * The ends_with_* getters and this count are plain reads with no logic of their own.
     */
    public int getPrepositionCount() {
        return prepositionCount;
    }

}
