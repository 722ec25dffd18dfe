/*
 * Carries one company entry for a multi-item lookup: id, name, image path, website and owner, plus
 * email and phone lists of ContactInfo and a free string map. The two lists start empty while
 * valueMap starts null, so callers can add to emails or numbers right away but must check valueMap
 * for null first.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CompanyMultiLookUp implements Serializable {

    /**
     * The getter hands out this same list object, so adding to the result changes this entry. The
     * setter swaps the reference and may leave it null.
     */
    private List<ContactInfo> emails = new ArrayList<>();
    private String id;
    private String imagePath;
    private String name;
    private List<ContactInfo> numbers = new ArrayList<>();
    /**
     * Serializing an entry with an owner set needs ActiveUser to be serializable as well.
     */
    private ActiveUser owner;
    private String website;
    private Map<String, String> valueMap;

    public List<ContactInfo> getEmails() {
        return emails;
    }

    public void setEmails(List<ContactInfo> emails) {
        this.emails = emails;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ContactInfo> getNumbers() {
        return numbers;
    }

    public void setNumbers(List<ContactInfo> numbers) {
        this.numbers = numbers;
    }

    public ActiveUser getOwner() {
        return owner;
    }

    public void setOwner(ActiveUser owner) {
        this.owner = owner;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public Map<String, String> getValueMap() {
        return valueMap;
    }

    public void setValueMap(Map<String, String> valueMap) {
        this.valueMap = valueMap;
    }
}
