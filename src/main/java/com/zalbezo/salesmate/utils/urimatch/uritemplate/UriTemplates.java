/*
 * Turns a URI template such as /users/{id}/orders into a regular expression and reads placeholder
 * values out of concrete URIs. TemplateRegex walks the template once. It quotes each literal
 * stretch, puts a capturing group in place of each {name}, and records the names in order.
 * UriTemplate compiles the result once, and each match maps group i+1 back to the i-th name.
 */
package com.zalbezo.salesmate.utils.urimatch.uritemplate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UriTemplates {

    public static class TemplateRegex implements Serializable {
        /**
         * Matches a brace pair holding at least one character and no slash, taking the shortest
         * run, so {id} yields the name id.
         */
        private static final Pattern placeholderPattern = Pattern.compile("\\{([^/]+?)\\}");

        private StringBuilder  regex;
        private List<String>   variableNames;

        private TemplateRegex(String rawTemplate) {
            this.regex = new StringBuilder();
            this.variableNames = new ArrayList<String>();

            Matcher m = placeholderPattern.matcher(rawTemplate);
            int end = 0;
            while (m.find()) {
                // Literal text is quoted so characters like . or ? in the template match
                // themselves; only the (.*) groups act as pattern syntax.
                this.regex.append(Pattern.quote(rawTemplate.substring(end, m.start())));
                this.regex.append("(.*)");
                this.variableNames.add(m.group(1));
                end = m.end();
            }
            this.regex.append(Pattern.quote(rawTemplate.substring(end, rawTemplate.length())));
        }

        List<String> getVariableNames() {
            return variableNames;
        }

        Pattern toPattern() {
            return Pattern.compile(regex.toString());
        }
    }

    public static class UriTemplate implements Serializable {
        private final Pattern pattern;
        private final String template;
        private final List<String> variableNames;

        public UriTemplate(String uri) {
            TemplateRegex tr = new TemplateRegex(uri);
            pattern = tr.toPattern();
            template = uri;
            variableNames = tr.getVariableNames();
        }

        public Map<String, String> match(String uri) {
            Map<String, String> matchValues = new LinkedHashMap<String, String>(variableNames.size());
            Matcher matcher = pattern.matcher(uri);
            // find() accepts the pattern anywhere in the input, and each (.*) is greedy:
            // /a/{x}/{y} against /a/1/2/3 gives x=1/2 and y=3. Without a match the map stays
            // empty.
            if (matcher.find()) {
                for (int i = 0; i < matcher.groupCount(); i++) {
                    String name = variableNames.get(i);
                    matchValues.put(name, matcher.group(i + 1));
                }
            }
            return matchValues;
        }

        /**
         * True only when the match produced at least one entry.
         */
        public boolean matches(String uri) {
            return match(uri).size() > 0;
        }

        @Override
        public String toString() {
            return template;
        }
    }
}
