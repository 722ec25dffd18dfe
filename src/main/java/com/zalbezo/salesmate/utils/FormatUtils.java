/*
 * Static string helpers for display, each taking its input as an argument and returning a new
 * value, so calls can come in any order. They turn names, lists, byte counts, HTML, file names and
 * numeric day or month codes into text or drawable ids. The two icon lookups share
 * getFileExtension, formatDaysOfWeek parses with the app's shared Gson, and formatFileSize uses
 * the one static DecimalFormat.
 */
package com.zalbezo.salesmate.utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.webservices.ApiGsonProvider;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.htmlparser.jericho.Renderer;
import net.htmlparser.jericho.Source;

public class FormatUtils {


    /**
     * Takes the first letters of the first two words, or the first two characters of a single
     * word, upper-cased. Everything but ASCII letters, digits, '?' and spaces first becomes a
     * space, so "john o'neil" becomes "john o neil" and yields "JO"; "anna" yields "AN" and "x"
     * yields "X". Input with nothing left after this cleanup returns an empty string, and a null
     * name throws.
     */
    public static String getInitials(String name) {
        StringBuilder sb = new StringBuilder();

        String splitted = name.trim().replaceAll("[^a-zA-Z0-9\\? ]", " ").replaceAll("\\s+", " ").trim();

        if (!splitted.equals("")) {

            String splits[] = splitted.split(" ");
            if (splits.length >= 2) {
                sb.append(splits[0].substring(0, 1));
                sb.append(splits[1].substring(0, 1));
            } else {
                if (splitted.length() >= 2) {
                    sb.append(splitted.substring(0, 2));
                } else {
                    sb.append(splitted.substring(0, 1));
                }
            }
            return sb.toString().replace("-", "").toUpperCase();
        }
        return sb.toString();
    }

    /**
     * Builds a list phrase: ["a","b","c"] gives "a, b and c", a single item gives just that item,
     * and a null or empty list gives an empty string.
     */
    public static String joinWithAnd(List<String> names) {
        String names1 = "";
        if (names != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < names.size(); i++) {
                sb.append(names.get(i));
                // The last item gets no suffix and the second-to-last gets " and "; every earlier
                // item is followed by ", ".
                if (i == names.size() - 2 || i == names.size() - 1) {
                    if (i == names.size() - 2) {
                        sb.append(" and ");
                    }
                } else {
                    sb.append(", ");
                }
                names1 = sb.toString();
            }
        }
        return names1;
    }

    /**
     * Splits on commas without trimming the pieces, so "a, b" gives ["a", " b"], and String.split
     * drops trailing empty pieces, so "a,," gives ["a"]. Blank input returns an empty list, and
     * null input throws.
     */
    public static List<String> splitCsv(String baseStrings) {
        String finalValue = baseStrings.trim();
        List<String> items = new ArrayList<>();
        if (!finalValue.equals("")) {
            String[] spt = finalValue.split(",");
            items = new ArrayList<>(Arrays.asList(spt));
        }
        return items;
    }

    /**
     * Title-cases the first character at the start and after each space character, leaving every
     * other character as it is: "hello wORLD" gives "Hello WORLD". Character.isSpaceChar does not
     * count tabs or newlines, so a word after a tab keeps its case.
     */
    public static String toTitleCase(String text) {
        StringBuilder builder = new StringBuilder();
        char[] chrs = text.toCharArray();
        boolean isSp = true;
        for (char c : chrs) {
            if (Character.isSpaceChar(c)) {
                isSp = true;
            } else {
                if (isSp) {
                    c = Character.toTitleCase(c);
                    isSp = false;
                }
            }
            builder.append(c);
        }
        return builder.toString();
    }


    /**
     * Puts the separator only between items: ["a","b","c"] with "/" gives "a/b/c". An empty list
     * gives an empty string, and a null list throws.
     */
    public static String joinWithSeparator(List<String> items, String separator) {
        StringBuilder joined = new StringBuilder();
        if (items.size() > 0) {
            if (items.size() == 1) {
                joined.append(items.get(0));
            } else {
                for (int i = 0; i < items.size(); i++) {
                    String current = items.get(i);
                    if (i == 0) {
                        joined.append(current);
                    } else {
                        joined.append(separator);
                        joined.append(current);
                    }
                }
            }
        }
        return joined.toString();
    }

    /**
     * Prints at most two fraction digits and drops trailing zeros, so 1.5 prints as "1.5" and 2.0
     * as "2".
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("#.##");

    /**
     * Picks the largest 1024-based unit the size reaches and divides by it: 1536 gives "1.5 KB"
     * and 1048576 gives "1 MB". Anything under 1024, including zero and negative values, stays in
     * "Bytes".
     */
    public static String formatFileSize(long fileSizeInBytes) {

        String fileSize;
        fileSize = fileSizeInBytes + " Bytes";

        // Holds the byte count as a double so the divisions below keep their fractions instead of
        // truncating.
        double kb = fileSizeInBytes;

        // 1024 * 1024 * 1024 is 1073741824, which still fits in an int, so this threshold does not
        // overflow.
        if (kb >= 1024 * 1024 * 1024) {
            fileSize = decimalFormat.format(kb / (1024 * 1024 * 1024)) + " GB";
        } else if (kb >= 1024 * 1024) {
            fileSize = decimalFormat.format(kb / (1024 * 1024)) + " MB";
        } else if (kb >= 1024) {
            fileSize = decimalFormat.format(kb / (1024)) + " KB";
        }

        return fileSize;
    }

    /**
     * Renders markup to plain text with Jericho when the input contains at least one tag.
     */
    public static String htmlToText(String html) {
        Source parser = new Source(html);

        // When fullSequentialParse() is empty, the input is returned unchanged.
        if (parser.fullSequentialParse().length > 0) {
            // Settings: link URLs, image alt text and font-style decoration are left out, lines
            // are never wrapped, indented blocks use four spaces, non-breaking spaces are not
            // converted to plain spaces, and lines always end with "\n".
            Renderer formatter = parser.getRenderer();
            formatter.setIncludeHyperlinkURLs(false);
            formatter.setIncludeAlternateText(false);
            formatter.setDecorateFontStyles(false);
            formatter.setMaxLineLength(Integer.MAX_VALUE);
            formatter.setBlockIndentSize(4);
            formatter.setConvertNonBreakingSpaces(false);
            formatter.setNewLine("\n");

            return formatter.toString();
        }
        return html;
    }

    /**
     * Only &gt; and &lt; are decoded; other entities such as &amp; stay as they are.
     */
    public static String unescapeHtml(String text){
        return text.replace("&gt;", ">").replace("&lt;", "<");
    }

    /**
     * Returns the text after the last dot: "report.final.PDF" gives "PDF" with its case kept, and
     * "notes." gives "". A name with no dot comes back whole, because lastIndexOf returns -1 and
     * the substring then starts at 0.
     */
    public static String getFileExtension(String fileName) {
        return fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
    }

    /**
     * Maps the lower-cased, trimmed extension to a list icon and falls back to the default file
     * icon for anything unlisted. A bare name such as "zip" counts as that extension, because it
     * has no dot.
     */
    public static int getFileIconRes(String fileName) {
        int iconRes = 0;
        String extension = getFileExtension(fileName);
        switch (extension.toLowerCase().trim()) {
            case "png":
            case "jpg":
            case "gif":
            case "jpeg":
            case "ico":
                iconRes = R.drawable.ic_img;
                break;
            case "pdf":
                iconRes = R.drawable.ic_pdf;
                break;
            case "txt":
                iconRes = R.drawable.ic_txt;
                break;
            case "doc":
            case "docx":
                iconRes = R.drawable.ic_doc;
                break;
            case "xls":
            case "xlt":
            case "xlm":
            case "xlsx":
            case "xlsm":
            case "xltm":
            case "xlmb":
            case "xla":
            case "xlam":
            case "xll":
            case "xlw":
            case "csv":
                iconRes = R.drawable.ic_xls;
                break;
            case "zip":
                iconRes = R.drawable.ic_zip;
                break;
            default:
                iconRes = R.drawable.ic_file_default;
                break;
        }

        return iconRes;
    }

    /**
     * Uses the same extension groups as getFileIconRes but with attachment drawables. It adds a
     * video group (mov, avi, flv, mp4, wmv) that getFileIconRes sends to its default icon.
     */
    public static int getAttachmentIconRes(String fileName) {
        int iconRes = 0;
        String extension = getFileExtension(fileName);
        switch (extension.toLowerCase().trim()) {
            case "png":
            case "jpg":
            case "gif":
            case "jpeg":
            case "ico":
                iconRes = R.drawable.ic_attachment_img;
                break;
            case "pdf":
                iconRes = R.drawable.ic_attachment_pdf;
                break;
            case "txt":
                iconRes = R.drawable.ic_attachment_txt;
                break;
            case "doc":
            case "docx":
                iconRes = R.drawable.ic_attachment_doc;
                break;
            case "xls":
            case "xlt":
            case "xlm":
            case "xlsx":
            case "xlsm":
            case "xltm":
            case "xlmb":
            case "xla":
            case "xlam":
            case "xll":
            case "xlw":
            case "csv":
                iconRes = R.drawable.ic_attachment_xls;
                break;
            case "zip":
                iconRes = R.drawable.ic_attachment_zip;
                break;
            case "mov":
            case "avi":
            case "flv":
            case "mp4":
            case "wmv":
                iconRes = R.drawable.ic_attachment_video;
                break;
            default:
                iconRes = R.drawable.ic_attachment_other;
                break;
        }

        return iconRes;
    }

    /**
     * Keeps only ASCII digits and the dial characters '+', '*' and '#', in their original order:
     * "+1 (234) 567-890" gives "+1234567890". Null or empty input gives an empty string.
     */
    public static String filterPhoneNumber(String phoneNumber) {
        if (phoneNumber == null || phoneNumber.equals("")) {
            return "";
        }
        List<String> csChars = new ArrayList<>();
        csChars.add("+");
        csChars.add("*");
        csChars.add("#");
        csChars.add("1");
        csChars.add("2");
        csChars.add("3");
        csChars.add("4");
        csChars.add("5");
        csChars.add("6");
        csChars.add("7");
        csChars.add("8");
        csChars.add("9");
        csChars.add("0");

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < phoneNumber.length(); i++) {
            String current = phoneNumber.substring(i, i + 1);
            if (csChars.contains(current)) {
                sb.append(current);
            }

        }
        return sb.toString();
    }

    /**
     * Turns a JSON array of day codes, "1" for Sunday through "7" for Saturday, into names joined
     * by commas with no spaces: ["2","4"] gives "Monday,Wednesday". getAsString also reads numeric
     * elements, so [2,4] gives the same result. Null or empty input gives "", and malformed JSON
     * makes Gson throw.
     */
    public static String formatDaysOfWeek(String days) {
        if(days == null || days.equals("")) {
            return "";
        }

        StringBuilder daysOfWeek = new StringBuilder();

        com.google.gson.JsonArray jsonArray = ApiGsonProvider.getInstance().getGson().fromJson(days, com.google.gson.JsonArray.class);
        int sz = jsonArray.size();
        String currentDay = "";
        // Exactly seven elements print "All" without their values being read.
        if(sz == 7) {
            daysOfWeek.append("All");
        } else {
            for (int i = 0; i < sz; i++) {
                String day = jsonArray.get(i).getAsString();
                if (day.equals("1")) {
                    currentDay = "Sunday";
                } else if (day.equalsIgnoreCase("2")) {
                    currentDay = "Monday";
                } else if (day.equalsIgnoreCase("3")) {
                    currentDay = "Tuesday";
                } else if (day.equalsIgnoreCase("4")) {
                    currentDay = "Wednesday";
                } else if (day.equalsIgnoreCase("5")) {
                    currentDay = "Thursday";
                } else if (day.equalsIgnoreCase("6")) {
                    currentDay = "Friday";
                } else if (day.equalsIgnoreCase("7")) {
                    currentDay = "Saturday";
                }

                if (i == 0) {
                    daysOfWeek.append(currentDay);
                } else {
                    daysOfWeek.append(",");
                    daysOfWeek.append(currentDay);
                }
            }
        }

        return daysOfWeek.toString();
    }

    /**
     * Maps "1" through "12" to English month names. Anything else, including "01", " 1" or null,
     * gives an empty string.
     */
    public static String getMonthName(String monthNumber) {
        if(monthNumber == null || monthNumber.equals("")) {
            return "";
        }

        String month = "";

        if (monthNumber.equals("1")) {
            month = "January";
        } else if (monthNumber.equals("2")) {
            month = "February";
        } else if (monthNumber.equals("3")) {
            month = "March";
        } else if (monthNumber.equals("4")) {
            month = "April";
        } else if (monthNumber.equals("5")) {
            month = "May";
        } else if (monthNumber.equals("6")) {
            month = "June";
        } else if (monthNumber.equals("7")) {
            month = "July";
        } else if (monthNumber.equals("8")) {
            month = "August";
        } else if (monthNumber.equals("9")) {
            month = "September";
        } else if (monthNumber.equals("10")) {
            month = "October";
        } else if (monthNumber.equals("11")) {
            month = "November";
        } else if (monthNumber.equals("12")) {
            month = "December";
        }

        return month;
    }

}
