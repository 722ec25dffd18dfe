/*
 * Static helpers that reshape strings for display: building initials and title case, splitting and
 * joining lists, labelling file sizes, rendering HTML as plain text, choosing icons by file
 * extension or MIME type, filtering phone numbers, and naming weekday and month numbers. The only
 * state is one DecimalFormat shared by every formatFileSize call. getFileIcon and
 * getAttachmentIcon both take the extension from getFileExtension, and formatWeekDays parses its
 * input with the app's shared Gson instance from ApiGson.
 */
package com.zalbezo.salesmate.utils;

import android.util.Patterns;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.webservices.ApiGson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.htmlparser.jericho.Renderer;
import net.htmlparser.jericho.Source;

public class StringUtils {
    /**
     * Prints up to two decimals with no trailing zeros, so 1.5 prints "1.5" and 2.0 prints "2".
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("#.##");

    public static String getInitials(String str) {
        StringBuilder initBuilder = new StringBuilder();
        // Every character other than an ASCII letter, a digit, '?' or a space becomes a space, so
        // "Mary-Ann O'Neil" turns into "Mary Ann O Neil" before the spaces are collapsed.
        String pharsedStr = str.trim().replaceAll("[^a-zA-Z0-9\\? ]", " ");
        pharsedStr = pharsedStr.replaceAll("\\s+", " ").trim();
        if (!pharsedStr.equals("")) {
            String[] splits = pharsedStr.split(" ");
            // Two or more words give the first letter of each of the first two words ("Mary Ann O
            // Neil" gives "MA"). A single word gives its first two characters ("john" gives "JO"),
            // or its only character when it has one. Input that is empty after cleaning, such as
            // "--", gives "".
            if (splits.length >= 2) {
                initBuilder.append(splits[0].substring(0, 1));
                initBuilder.append(splits[1].substring(0, 1));
            } else if (pharsedStr.length() >= 2) {
                initBuilder.append(pharsedStr.substring(0, 2));
            } else {
                initBuilder.append(pharsedStr.substring(0, 1));
            }
            return initBuilder.toString().replace("-", "").toUpperCase();
        } else {
            return initBuilder.toString();
        }
    }

    /**
     * Splits on commas without trimming the parts, so "a, b" gives "a" and " b". A blank input
     * gives an empty list, and String.split drops trailing empty parts, so "a,b," gives two items.
     * The result is a new ArrayList that the caller may modify.
     */
    public static List<String> splitToList(String stringArray) {
        List<String> mList = new ArrayList<>();
        stringArray = stringArray.trim();
        if (!stringArray.equals("")) {
            String[] array = stringArray.split(",");
            mList = new ArrayList<>(Arrays.asList(array));
        }
        return mList;
    }

    /**
     * Upper-cases the first character of the string and the first character after each space
     * character, leaving every other character as it is, so "hello wORLD" becomes "Hello WORLD". A
     * tab or newline does not start a word, because Character.isSpaceChar is false for them.
     */
    public static String toTitleCase(String str) {
        StringBuilder result = new StringBuilder();
        boolean capitalize = true;
        for (char c : str.toCharArray()) {
            if (Character.isSpaceChar(c)) {
                capitalize = true;
            } else if (capitalize) {
                c = Character.toTitleCase(c);
                capitalize = false;
            }
            result.append(c);
        }
        return result.toString();
    }

    /**
     * Joins with ", " and puts lastValue before the final item, so ["a","b","c"] with " and "
     * gives "a, b and c" and ["a","b"] gives "a and b". lastValue is inserted exactly as given,
     * spaces included, and an empty list gives "".
     */
    public static String joinWithLast(List<String> values, String lastValue) {
        StringBuilder builder = new StringBuilder();
        if (values.size() > 0) {
            if (values.size() == 1) {
                builder.append(values.get(0));
            } else {
                for (int i = 0; i < values.size(); i++) {
                    String strValue = values.get(i);
                    if (i != values.size() - 1) {
                        builder.append(strValue);
                        if (i < values.size() - 2) {
                            builder.append(", ");
                        }
                    } else {
                        builder.append(lastValue);
                        builder.append(strValue);
                    }
                }
            }
        }
        return builder.toString();
    }

    /**
     * No space follows the comma, so ["a","b"] gives "a,b" and an empty list gives "".
     */
    public static String joinWithComma(List<String> values) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            String strValue = values.get(i);
            if (i == 0) {
                builder.append(strValue);
            } else {
                builder.append(",");
                builder.append(strValue);
            }
        }
        return builder.toString();
    }

    /**
     * Works like joinWithComma with any separator; lastValue is placed between every pair of
     * items, not only before the last one.
     */
    public static String joinWith(List<String> values, String lastValue) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            String strValue = values.get(i);
            if (i == 0) {
                builder.append(strValue);
            } else {
                builder.append(lastValue);
                builder.append(strValue);
            }
        }
        return builder.toString();
    }

    /**
     * Uses 1024-based units and the shared two-decimal format: 1536 gives "1.5 KB" and 1048576
     * gives "1 MB". Anything below 1024, negatives included, stays in bytes, such as "512 Bytes".
     */
    public static String formatFileSize(long fileSize) {
        String file = fileSize + " Bytes";
        double sizeMB = 1024 * 1024;
        double sizeGB = sizeMB * 1024;
        if (fileSize >= sizeGB) {
            file = decimalFormat.format(fileSize / sizeGB) + " GB";
        } else if (fileSize >= sizeMB) {
            file = decimalFormat.format(fileSize / sizeMB) + " MB";
        } else if (fileSize >= 1024) {
            file = decimalFormat.format(fileSize / 1024.0) + " KB";
        }
        return file;
    }

    /**
     * Returns htmlBody unchanged when fullSequentialParse() yields an empty array.
     */
    public static String formatMessageBody(String htmlBody) {
        String mFormatedHtmlBody = htmlBody;
        Source mHtml2Md = new Source(htmlBody);
        if (mHtml2Md.fullSequentialParse().length > 0) {
            Renderer mMdGenerator = mHtml2Md.getRenderer();
            mMdGenerator.setIncludeHyperlinkURLs(false);
            mMdGenerator.setIncludeAlternateText(false);
            mMdGenerator.setDecorateFontStyles(false);
            // A maximum line length of Integer.MAX_VALUE means the renderer never wraps, so each
            // paragraph stays on one line.
            mMdGenerator.setMaxLineLength(Integer.MAX_VALUE);
            mMdGenerator.setBlockIndentSize(4);
            mMdGenerator.setConvertNonBreakingSpaces(false);
            mMdGenerator.setNewLine("\n");
            mFormatedHtmlBody = mMdGenerator.toString();
        }
        return mFormatedHtmlBody;
    }

    /**
     * Only &gt; and &lt; are decoded. &amp;, &quot; and numeric entities stay as they are.
     */
    public static String unescapeHtml(String escapedStr) {
        String escapedString = escapedStr.replace("&gt;", ">");
        escapedString = escapedString.replace("&lt;", "<");
        return escapedString;

    }

    /**
     * Returns the text after the last dot, so "archive.tar.gz" yields "gz". A name without a dot
     * comes back whole, because lastIndexOf gives -1 and the substring then starts at 0, so
     * "README" yields "README".
     */
    public static String getFileExtension(String fileName) {
        return fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
    }

    /**
     * The extension is lower-cased and trimmed, so "Report.PDF " maps to ic_pdf. csv and the Excel
     * family share ic_xls, doc and docx share ic_doc, the image types share ic_img, and anything
     * else gets ic_file_default.
     */
    public static int getFileIcon(String fileName) {
        String extension = getFileExtension(fileName).toLowerCase().trim();
        int fileIcon;
        switch (extension) {
            case "pdf":
                fileIcon = R.drawable.ic_pdf;
                break;
            case "csv":
                fileIcon = R.drawable.ic_xls;
                break;
            case "doc":
                fileIcon = R.drawable.ic_doc;
                break;
            case "docx":
                fileIcon = R.drawable.ic_doc;
                break;
            case "zip":
                fileIcon = R.drawable.ic_zip;
                break;
            case "png":
                fileIcon = R.drawable.ic_img;
                break;
            case "jpg":
                fileIcon = R.drawable.ic_img;
                break;
            case "jpeg":
                fileIcon = R.drawable.ic_img;
                break;
            case "gif":
                fileIcon = R.drawable.ic_img;
                break;
            case "ico":
                fileIcon = R.drawable.ic_img;
                break;
            case "txt":
                fileIcon = R.drawable.ic_txt;
                break;
            case "xls":
                fileIcon = R.drawable.ic_xls;
                break;
            case "xlsx":
                fileIcon = R.drawable.ic_xls;
                break;
            case "xla":
                fileIcon = R.drawable.ic_xls;
                break;
            case "xlt":
                fileIcon = R.drawable.ic_xls;
                break;
            case "xlm":
                fileIcon = R.drawable.ic_xls;
                break;
            case "xltm":
                fileIcon = R.drawable.ic_xls;
                break;
            case "xlam":
                fileIcon = R.drawable.ic_xls;
                break;
            case "xlsm":
                fileIcon = R.drawable.ic_xls;
                break;
            case "xlmb":
                fileIcon = R.drawable.ic_xls;
                break;
            case "xlw":
                fileIcon = R.drawable.ic_xls;
                break;
            case "xll":
                fileIcon = R.drawable.ic_xls;
                break;
            default:
                fileIcon = R.drawable.ic_file_default;
        }
        return fileIcon;
    }

    /**
     * Uses the same mapping as getFileIcon with the attachment drawables, plus a video group (mp4,
     * avi, flv, wmv, mov) and an audio group (mp3, wav, wma, aac, flac, m4a). Unknown extensions
     * get ic_attachment_other.
     */
    public static int getAttachmentIcon(String fileName) {
        String extension = getFileExtension(fileName).toLowerCase().trim();
        int fileIcon;
        switch (extension) {
            case "pdf":
                fileIcon = R.drawable.ic_attachment_pdf;
                break;
            case "csv":
                fileIcon = R.drawable.ic_attachment_xls;
                break;
            case "doc":
                fileIcon = R.drawable.ic_attachment_doc;
                break;
            case "docx":
                fileIcon = R.drawable.ic_attachment_doc;
                break;
            case "zip":
                fileIcon = R.drawable.ic_attachment_zip;
                break;
            case "png":
                fileIcon = R.drawable.ic_attachment_img;
                break;
            case "jpg":
                fileIcon = R.drawable.ic_attachment_img;
                break;
            case "jpeg":
                fileIcon = R.drawable.ic_attachment_img;
                break;
            case "gif":
                fileIcon = R.drawable.ic_attachment_img;
                break;
            case "ico":
                fileIcon = R.drawable.ic_attachment_img;
                break;
            case "txt":
                fileIcon = R.drawable.ic_attachment_txt;
                break;
            case "xls":
                fileIcon = R.drawable.ic_attachment_xls;
                break;
            case "xlsx":
                fileIcon = R.drawable.ic_attachment_xls;
                break;
            case "xla":
                fileIcon = R.drawable.ic_attachment_xls;
                break;
            case "xlt":
                fileIcon = R.drawable.ic_attachment_xls;
                break;
            case "xlm":
                fileIcon = R.drawable.ic_attachment_xls;
                break;
            case "xltm":
                fileIcon = R.drawable.ic_attachment_xls;
                break;
            case "xlam":
                fileIcon = R.drawable.ic_attachment_xls;
                break;
            case "xlsm":
                fileIcon = R.drawable.ic_attachment_xls;
                break;
            case "xlmb":
                fileIcon = R.drawable.ic_attachment_xls;
                break;
            case "xlw":
                fileIcon = R.drawable.ic_attachment_xls;
                break;
            case "xll":
                fileIcon = R.drawable.ic_attachment_xls;
                break;
            case "mp4":
                fileIcon = R.drawable.ic_attachment_video;
                break;
            case "avi":
                fileIcon = R.drawable.ic_attachment_video;
                break;
            case "flv":
                fileIcon = R.drawable.ic_attachment_video;
                break;
            case "wmv":
                fileIcon = R.drawable.ic_attachment_video;
                break;
            case "mov":
                fileIcon = R.drawable.ic_attachment_video;
                break;
            case "mp3":
                fileIcon = R.drawable.ic_attachment_audio;
                break;
            case "wav":
                fileIcon = R.drawable.ic_attachment_audio;
                break;
            case "wma":
                fileIcon = R.drawable.ic_attachment_audio;
                break;
            case "aac":
                fileIcon = R.drawable.ic_attachment_audio;
                break;
            case "flac":
                fileIcon = R.drawable.ic_attachment_audio;
                break;
            case "m4a":
                fileIcon = R.drawable.ic_attachment_audio;
                break;
            default:
                fileIcon = R.drawable.ic_attachment_other;
        }
        return fileIcon;
    }

    /**
     * Each test is a substring check and the first hit wins, so the order matters. "text/csv"
     * matches "csv" before the text test and gets the spreadsheet icon, "application/vnd.ms-excel"
     * matches "excel", and "video/mp4" reaches the video test.
     */
    public static int getAttachmentIconByMime(String mimeType) {
        int fileIcon;
        if (mimeType.contains("image")) {
            fileIcon = R.drawable.ic_attachment_img;
        } else if (mimeType.contains("dot") || mimeType.contains("wbk") || mimeType.contains("docx")) {
            fileIcon = R.drawable.ic_attachment_doc;
        } else if (mimeType.contains("excel") || mimeType.contains("csv") || mimeType.contains("xl") || mimeType.contains("vnd")) {
            fileIcon = R.drawable.ic_attachment_xls;
        } else if (mimeType.contains("pdf")) {
            fileIcon = R.drawable.ic_attachment_pdf;
        } else if (mimeType.contains("compressed") || mimeType.contains("zip") || mimeType.contains("rar")
                || mimeType.contains("rpm") || mimeType.contains("7z")) {
            fileIcon = R.drawable.ic_attachment_zip;
        } else if (mimeType.contains("text")) {
            fileIcon = R.drawable.ic_attachment_txt;
        } else if (mimeType.contains("video") || mimeType.contains("mp4") || mimeType.contains("avi")
                || mimeType.contains("flv") || mimeType.contains("mov") || mimeType.contains("m4v")) {
            fileIcon = R.drawable.ic_attachment_video;
        } else if (mimeType.contains("m4a") || mimeType.contains("flac") || mimeType.contains("mp3")
                || mimeType.contains("wav") || mimeType.contains("wma") || mimeType.contains("aac")) {
            fileIcon = R.drawable.ic_attachment_audio;
        } else {
            fileIcon = R.drawable.ic_attachment_other;
        }
        return fileIcon;
    }


    /**
     * Keeps only ASCII digits, +, * and # in their original order, so "+1 (503) 555-0142 ext. 9"
     * gives "+150355501429". null or "" gives "".
     */
    public static String filterPhoneNumber(String str) {
        String number = "";
        if (str != null && !str.equals("")) {
            List<String> allowChars = new ArrayList<>();
            allowChars.add("+");
            allowChars.add("*");
            allowChars.add("#");
            allowChars.add("1");
            allowChars.add("2");
            allowChars.add("3");
            allowChars.add("4");
            allowChars.add("5");
            allowChars.add("6");
            allowChars.add("7");
            allowChars.add("8");
            allowChars.add("9");
            allowChars.add("0");
            StringBuilder phoneNumBuilder = new StringBuilder();
            for (int i = 0; i < str.length(); i++) {
                String s = str.substring(i, i + 1);
                if (allowChars.contains(s)) {
                    phoneNumBuilder.append(s);
                }
            }
            number = phoneNumBuilder.toString();
        }
        return number;
    }

    /**
     * Takes a JSON array of day numbers where 1 is Sunday and 7 is Saturday; getAsString accepts
     * them as strings or numbers. "[2,4]" gives "Monday,Wednesday", and any seven-element array
     * gives "All" without its values being read. null or "" gives "".
     */
    public static String formatWeekDays(String days) {
        if (days != null && !days.equals("")) {
            StringBuilder groupedDays = new StringBuilder();
            String day = "";
            int ln;
            com.google.gson.JsonArray array = ApiGson.getInstance().getGson().fromJson(days, com.google.gson.JsonArray.class);
            ln = array.size();
            if (ln == 7) {
                groupedDays.append("All");
            } else {
                for (int i = 0; i < ln; i++) {
                    String dayId = array.get(i).getAsString();
                    if (dayId.equals("1")) {
                        day = "Sunday";
                    } else if (dayId.equalsIgnoreCase("2")) {
                        day = "Monday";
                    } else if (dayId.equalsIgnoreCase("3")) {
                        day = "Tuesday";
                    } else if (dayId.equalsIgnoreCase("4")) {
                        day = "Wednesday";
                    } else if (dayId.equalsIgnoreCase("5")) {
                        day = "Thursday";
                    } else if (dayId.equalsIgnoreCase("6")) {
                        day = "Friday";
                    } else if (dayId.equalsIgnoreCase("7")) {
                        day = "Saturday";
                    }
                    if (i == 0) {
                        groupedDays.append(day);
                    } else {
                        groupedDays.append(",");
                        groupedDays.append(day);
                    }
                }
            }

            return groupedDays.toString();

        } else {
            return "";
        }
    }

    /**
     * Maps "1" through "12" to English month names. Anything else, including "01", null or "",
     * gives "".
     */
    public static String getMonthName(String monthId) {
        String monthName = "";
        if (monthId != null && !monthId.equals("")) {
            if (monthId.equals("1")) {
                monthName = "January";
            } else if (monthId.equals("2")) {
                monthName = "February";
            } else if (monthId.equals("3")) {
                monthName = "March";
            } else if (monthId.equals("4")) {
                monthName = "April";
            } else if (monthId.equals("5")) {
                monthName = "May";
            } else if (monthId.equals("6")) {
                monthName = "June";
            } else if (monthId.equals("7")) {
                monthName = "July";
            } else if (monthId.equals("8")) {
                monthName = "August";
            } else if (monthId.equals("9")) {
                monthName = "September";
            } else if (monthId.equals("10")) {
                monthName = "October";
            } else if (monthId.equals("11")) {
                monthName = "November";
            } else if (monthId.equals("12")) {
                monthName = "December";
            }
        }
        return monthName;
    }

    /**
     * The prefix test is case-sensitive, so "TEL:5550142" is not a tel link.
     */
    public static boolean isTelLink(String link) {
        return link.startsWith("tel:");
    }

    /**
     * Case-sensitive in the same way as isTelLink.
     */
    public static boolean isMailtoLink(String link) {
        return link.startsWith("mailto:");
    }

    /**
     * Only .jpg, .jpeg and .png count, in any letter case; unlike the icon helpers, .gif is not
     * counted here.
     */
    public static boolean isImageFile(String fileName) {
        return (fileName.toLowerCase().endsWith(".jpg")) || (fileName.toLowerCase().endsWith(".jpeg")) || (fileName.toLowerCase().endsWith(".png"));
    }

    /**
     * Patterns.WEB_URL must match the whole string, so text that merely contains a URL returns
     * false.
     */
    public static boolean isWebUrl(String link) {
        return Patterns.WEB_URL.matcher(link).matches();
    }

}
