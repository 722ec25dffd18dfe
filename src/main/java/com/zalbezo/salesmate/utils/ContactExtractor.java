/*
 * Sorts a list of text entries, each possibly holding several lines, into the fields of a
 * CardDetailInfo: phones, emails, website, contact name, name, company, address, ZIP code and
 * notes. parseContact drives the work: it offers each line to countPhone and countEmail, which
 * tally what they recognize in shared maps, and it passes lines that neither claims to
 * addUniqueName as name candidates. Whole entries are then tested against a loaded list of known
 * names, the web URL pattern and the address rules of keepIfAddress and extractZipCode. The most
 * frequent email supplies a derived name and company. Entries matched to a filled field are then
 * removed from the caller's list, and whatever remains becomes notes.
 */
package com.zalbezo.salesmate.utils;

import android.content.Context;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactExtractor {
    /**
     * Maps each recognized phone or email key to the number of lines that carried it. These maps
     * and the lists below belong to the instance and nothing in this class clears them, so their
     * contents build up across calls on one instance.
     */
    Map<String, Integer> phoneCounts = new HashMap<>();
    Map<String, Integer> emailCounts = new HashMap<>();
    /**
     * Lines that were neither phone nor email. addUniqueName keeps these entries from being
     * contained in one another, and they feed both the name and the company candidates.
     */
    List<String> names = new ArrayList<>();
    /**
     * Name candidates in priority order: a name derived from the email address first, then the
     * entries of names. Element 0 becomes the card's name.
     */
    List<String> name = new ArrayList<>();
    /**
     * Company candidates: up to three spellings of the email domain, followed by every entry of
     * names.
     */
    List<String> company = new ArrayList<>();
    String tempCompany = null;

    public ContactExtractor() {
    }

    /**
     * Splits on single spaces and keeps the last token that is five digits, optionally followed by
     * a dash and four more. For "12 Harbor Street Portland 97201" it returns "97201", and it
     * returns "" when no token qualifies; a token with punctuation attached, such as "97201,", is
     * not found.
     */
    public String extractZipCode(String address) {
        String zip = "";

        String[] array = address.split(" ");
        String pattern = "^[0-9]{5}(?:-[0-9]{4})?$";


        Pattern p = Pattern.compile(pattern, Pattern.MULTILINE);

        for (int i = 0; i < array.length; i++) {
            Matcher m = p.matcher(array[i]);

            if (m.matches()) {
                // check zip code
                zip = array[i];
            }
        }
        return zip;
    }

    public CardDetailInfo parseContact(Context context, List<String> contactData) {

        // Known names are compared with lowercased text below, so a stored name containing capital
        // letters can never match.
        ArrayList<String> contactNames = ContactNameLoader.loadNames(context);

        CardDetailInfo cardInfo = new CardDetailInfo();
        for (int i = 0; i < contactData.size(); i++) {
            String[] split = contactData.get(i).split("\n");
            for (int j = 0; j < split.length; j++) {
                // Both counters run on every line, because + evaluates both operands, so one line
                // can be tallied as a phone and as an email at once, for example a line with six
                // digits and an @. Only lines that neither counter claims become name candidates.
                int hasContact = countPhone(split[j], (HashMap<String, Integer>) phoneCounts) + countEmail(split[j], (HashMap<String, Integer>) emailCounts);
                if (hasContact == 0) {
                    addUniqueName(split[j], names);

                }
            }
            // From here the whole entry is judged. An exact known name wins, then a web URL; the
            // substring search for a known name runs only while no contact name is set.
            if (contactNames.contains(contactData.get(i).toLowerCase())) {
                cardInfo.setContactName(contactData.get(i));
            } else if (Patterns.WEB_URL.matcher(contactData.get(i).toLowerCase()).matches()) {
                //add to website
                cardInfo.setWebsite(contactData.get(i));
            } else if (cardInfo.getContactName().trim().isEmpty()) {
                // no contact name yet, so look for a known name inside the line
                for (int k = 0; k < contactNames.size(); k++) {
                    if (contactData.get(i).toLowerCase().contains(contactNames.get(k))) {
                        // Stores the known name as loaded, not the entry text around it, and uses
                        // the first name in list order that occurs.
                        cardInfo.setContactName(contactNames.get(k));
                        break;
                    }
                }
            }
            // keepIfAddress returns either the entry or "", so a length above zero means the entry
            // was judged an address.
            String address = keepIfAddress(contactData.get(i));
            if (address.length() > 0) {
                //add to address
                if (cardInfo.getAddress().length() == 0) {

                    String zip = extractZipCode(address);
                    if (zip.length() > 0) {
                        // The first address-like entry becomes the address. If it carries a ZIP,
                        // the ZIP is cut from the text, so "12 Harbor Street Portland 97201" is
                        // stored as "12 Harbor Street Portland " with ZIP "97201".
                        cardInfo.setAddress(address.replaceAll(zip, ""));
                        cardInfo.setZipCode(zip);
                    } else {
                        cardInfo.setAddress(address);
                    }
                } else if (cardInfo.getAddress().length() > 0) {

                    // A later entry with a ZIP replaces both the address and the ZIP. A later
                    // entry without one becomes the second address line, overwriting any earlier
                    // one.
                    String zip = extractZipCode(address);
                    if (zip.length() > 0) {
                        cardInfo.setAddress(address.replaceAll(zip, ""));
                        cardInfo.setZipCode(zip);
                    } else {
                        cardInfo.setAddressLine2(address);
                    }
                }

            }

        }

        if (!phoneCounts.isEmpty()) {
            for (String key : phoneCounts.keySet()) {
                System.out.println();
                // Keeps digits and dots, then turns each dot into a space, so the key "+1 (503)
                // 555.0142" becomes "1503555 0142". Every recorded key is added whatever its
                // count, in HashMap iteration order.
                String id = key.replaceAll("[^\\d.]", "");
                id = id.replaceAll("[^a-zA-Z0-9]", " ");
                cardInfo.getPhones().add(id);
            }

        }
        // Returns "" only when no email was seen.
        String tempEmail = mostFrequent(emailCounts);
        if (!emailCounts.isEmpty()) {
            for (String key : emailCounts.keySet()) {
                cardInfo.getEmails().add(key);
            }

        }
        // derive a name and a company from the most frequent email address
        if (tempEmail.length() > 0) {
            // countEmail guarantees an @ with a dot somewhere after it, so both substrings exist.
            // The key is the whole trimmed line, so a label such as "Email: " stays in the local
            // part.
            String tempName = tempEmail.substring(0, tempEmail.indexOf("@"));
            String tempCompany = tempEmail.substring(tempEmail.indexOf("@") + 1, tempEmail.length());
            tempCompany = tempCompany.substring(0, tempCompany.indexOf("."));
            StringBuilder uName = new StringBuilder();
            int count = 0;
            for (String s : tempName.split("\\.")) {
                if (s.isEmpty()) {
                    continue;
                }
                count++;
                uName.append(s.substring(0, 1).toUpperCase() + "");
                if (s.length() > 1)
                    uName.append(s.substring(1));
                uName.append(" ");
            }
            if (count > 0) {
                this.name.add(uName.toString().trim());
            }
            // A one-letter domain or one of the listed webmail providers gives no company. The
            // domain "acme" adds "Acme", "ACME" and "acme".
            if (tempCompany.length() > 1 && !tempCompany.equals("googlemail") && !tempCompany.equals("gmail") && !tempCompany.equals("hotmail") && !tempCompany.equals("live")) {
                //add to company
                company.add(tempCompany.substring(0, 1).toUpperCase() + tempCompany.substring(1));
                company.add(tempCompany.toUpperCase());
                company.add(tempCompany);
            }
        }

        // Appending names after the email-derived entries makes the email the preferred source for
        // both name and company.
        this.name.addAll(names);
        company.addAll(names);
        if (!this.name.isEmpty()) {
            //add to name
            cardInfo.setName(this.name.get(0));
        }
        if (!company.isEmpty()) {
            int index = 0;
            // If the first company candidate is the same string as the chosen name, which happens
            // when both lists start with the first entry of names, the next candidate is used
            // unless it is the only one. For example, names ["Jane Doe", "Acme Inc"] with no email
            // give name "Jane Doe" and company "Acme Inc".
            if (company.get(0).equals(this.name.get(0)) && company.size() != 1) {
                index = 1;
            }
            //add to company
            cardInfo.setCompany(company.get(index));
        }

        if (!names.isEmpty()) {
            // A contact name not found among the known names falls back to the first unclaimed
            // line.
            if (cardInfo.getContactName().trim().isEmpty()) {
                cardInfo.setContactName(names.get(0));
            }

        }

        names.addAll(phoneCounts.keySet());
        names.addAll(emailCounts.keySet());
        // From here the caller's contactData is edited in place, so it must be a list that
        // supports remove. Each filled field removes at most one entry, and for an email the last
        // entry containing it is the one removed.
        if (!cardInfo.getEmails().isEmpty()) {
            for (int i = 0; i < cardInfo.getEmails().size(); i++) {
                int index = -1;
                for (int j = 0; j < contactData.size(); j++) {
                    if (contactData.get(j).contains(cardInfo.getEmails().get(i))) {
                        index = j;
                    }
                }
                if (index != -1) {
                    contactData.remove(index);
                }
            }
        }
        if (!cardInfo.getPhones().isEmpty()) {
            for (int i = 0; i < cardInfo.getPhones().size(); i++) {
            }
        }
        if (!cardInfo.getContactName().isEmpty()) {
            int index = -1;
            for (int j = 0; j < contactData.size(); j++) {
                // This test runs the other way: an entry is removed only if the field value
                // contains it, and when several entries qualify the last one goes. The address,
                // website, ZIP and company blocks below use the same rule.
                if (cardInfo.getContactName().contains(contactData.get(j))) {
                    index = j;
                }
            }
            if (index != -1) {
                contactData.remove(index);
            }
        }
        if (!cardInfo.getAddress().isEmpty()) {
            int index = -1;
            for (int j = 0; j < contactData.size(); j++) {
                if (cardInfo.getAddress().contains(contactData.get(j))) {
                    index = j;
                }
            }
            if (index != -1) {
                contactData.remove(index);
            }
        }
        if (!cardInfo.getWebsite().isEmpty()) {
            int index = -1;
            for (int j = 0; j < contactData.size(); j++) {
                if (cardInfo.getWebsite().contains(contactData.get(j))) {
                    index = j;
                }
            }
            if (index != -1) {
                contactData.remove(index);
            }
        }
        if (!cardInfo.getZipCode().isEmpty()) {
            int index = -1;
            for (int j = 0; j < contactData.size(); j++) {
                if (cardInfo.getZipCode().contains(contactData.get(j))) {
                    index = j;
                }
            }
            if (index != -1) {
                contactData.remove(index);
            }
        }
        if (!cardInfo.getCompany().isEmpty()) {
            int index = -1;
            for (int j = 0; j < contactData.size(); j++) {
                if (cardInfo.getCompany().contains(contactData.get(j))) {
                    index = j;
                }
            }
            if (index != -1) {
                contactData.remove(index);
            }
        }
        // Every entry still left is copied into notes; this can include entries that supplied
        // phones or the second address line.
        if (!contactData.isEmpty()) {
            //add to notes
            cardInfo.getNotes().addAll(contactData);

        }
        return cardInfo;
    }

    /**
     * Returns str when the whole string is a number and two words separated by whitespace, such as
     * "12 Harbor Street", or when any space-separated token is a ZIP by the same rule as
     * extractZipCode. Otherwise it returns "". A longer street line with no ZIP, such as "12
     * Harbor Street West", is rejected.
     */
    private String keepIfAddress(String str) {
        String pattern = "^\\d+\\s[A-Za-z]+\\s[A-Za-z]+";
        Pattern p = Pattern.compile(pattern, Pattern.MULTILINE);
        Matcher m = p.matcher(str);
        boolean flag = str.matches(pattern);
        if (flag) {
            System.out.println("Full Address valid by contain  $str");
        }

        if (!flag) {
            String[] array = str.split(" ");
            String pattern1 = "^[0-9]{5}(?:-[0-9]{4})?$";


            Pattern pattern2 = Pattern.compile(pattern1, Pattern.MULTILINE);

            for (int i = 0; i < array.length; i++) {
                Matcher m2 = pattern2.matcher(array[i]);

                if (m2.matches()) {
                    // check zip code
                    System.out.println("Full Address valid  $str");
                    flag = true;
                }
            }
        }

        if (flag) {
            return str;
        }
        return "";
    }

    /**
     * Returns the key with the highest count. The comparison is strict, so a tie keeps the entry
     * met first in the map's iteration order, and an empty map gives "".
     */
    private String mostFrequent(Map<String, Integer> m) {
        int max = 0;
        String key = "";
        for (Map.Entry<String, Integer> entry : m.entrySet())
            System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());

        for (Map.Entry<String, Integer> entry : m.entrySet()) {
            if (entry.getValue() > max) {
                max = entry.getValue();
                key = entry.getKey();
            }
        }
        return key;
    }

    /**
     * If some entry already contains str, str is not added; otherwise str is added and every entry
     * it contains is dropped. With ["Jane"], adding "Jane Doe" leaves ["Jane Doe"], while adding
     * "Jane" to ["Jane Doe"] changes nothing. Entries collected before the loop stops are removed
     * even when str is not added.
     */
    private void addUniqueName(String str, List<String> data) {
        List<String> duplicate = new ArrayList<>();
        int hasName = 0;

        for (int j = 0; j < data.size(); j++) {
            if (data.get(j).contains(str)) {
                hasName = 1;
                break;
            } else if (str.contains(data.get(j))) {
                duplicate.add(data.get(j));
            }
        }
        if (hasName == 0) {
            data.add(str);
        }
        data.removeAll(duplicate);
    }

    /**
     * Treats a line as an email when it has an @ and its last dot comes after the first @. The
     * trimmed line, with its case kept, is the key, and 1 is returned for a new or a repeated
     * address alike.
     */
    private int countEmail(String contactInfo, HashMap<String, Integer> countCollector) {
        int atPos = contactInfo.indexOf("@");
        int dotPos = contactInfo.lastIndexOf(".");
        if (atPos != -1 && dotPos > atPos) {
            contactInfo = contactInfo.trim();
            if (countCollector.containsKey(contactInfo)) {
                countCollector.put(contactInfo, countCollector.get(contactInfo) + 1);
                return 1;
            } else {
                countCollector.put(contactInfo, 1);
                return 1;
            }

        }
        return 0;
    }

    /**
     * The key is the lowercased line with "tel:" and "mob:" removed. A new key is recorded only
     * once it has at least six digits. An address line, a street number and words with a ZIP such
     * as "12 Harbor Street Portland 97201", is not a phone.
     */
    private int countPhone(String contactInfo, HashMap<String, Integer> countCollector) {
        // Lowercasing first means "TEL:" and "Mob:" are stripped as well.
        contactInfo = contactInfo.toLowerCase().replace("tel:", "").replace("mob:", "").trim();
        if (contactInfo.matches("^\\d+\\s[a-z]+.*") && extractZipCode(contactInfo).length() > 0) {
            return 0;
        }
        // A key already recorded is counted again without rechecking its digits.
        if (countCollector.containsKey(contactInfo)) {
            countCollector.put(contactInfo, countCollector.get(contactInfo) + 1);
            return 1;
        } else {
            int telCount = 0;
            char[] number = contactInfo.toCharArray();
            for (int i = 0; i < number.length; i++) {
                if (Character.isDigit(number[i])) {
                    telCount++;
                }
                // Counting stops at the sixth digit, so "555-0142" with seven digits qualifies and
                // "5550" does not.
                if (telCount == 6) {
                    countCollector.put(contactInfo, 1);
                    return 1;
                }
            }

        }
        return 0;
    }
}
