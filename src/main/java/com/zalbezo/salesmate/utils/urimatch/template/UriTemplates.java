package com.zalbezo.salesmate.utils.urimatch.template;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UriTemplates {

	/**
	 * Use this class to generate the Regular Expression pattern used by a Uri
	 * template.
	 * <p/>
	 * A Uri template consists of either a regular uri with no templates:
	 * /one/two/three.html
	 * <p/>
	 * or a uri with template variable values:
	 * /account/{accountkey}/some/{wildcard}/path/{resource}.html
	 * <p/>
	 * A template variable matches any number of characters in the path.
	 */
	public static class TemplatePattern implements Serializable {

		/**
		 * The match is reluctant and excludes '/', so "{a}{b}" yields two names and a brace pair
		 * never spans path segments.
		 */
		private static final Pattern PLACEHOLDER_PATTERN = Pattern
				.compile("\\{([^/]+?)\\}");
		/**
		 * The regular expression pattern used to match placeholder values.
		 */
		private StringBuilder regexBuilder = new StringBuilder();

		/**
		 * Order list of variable names encountered.
		 */
		private List<String> variableNames = new ArrayList<String>();

		/**
		 * Literal text is quoted so characters like '.' match literally, and each placeholder
		 * becomes a greedy (.*) group in order: "/a/{id}.html" becomes \Q/a/\E(.*)\Q.html\E.
		 */
		private TemplatePattern(final String template) {
			final Matcher m = PLACEHOLDER_PATTERN.matcher(template);
			int end = 0;
			while (m.find()) {
				regexBuilder.append(Pattern.quote(template.substring(end,
						m.start())));
				regexBuilder.append("(.*)");
				variableNames.add(m.group(1));
				end = m.end();
			}
			regexBuilder.append(Pattern.quote(template.substring(end,
					template.length())));
		}

		List<String> getVariableNames() {
			return variableNames;
		}

		Pattern toPattern() {
			return Pattern.compile(regexBuilder.toString());
		}
	}

	public static class UriTemplate implements Serializable {
		private final Pattern pattern;
		private final String template;
		private final List<String> variableNames;

		public UriTemplate(final String template) {
			final TemplatePattern templatePattern = new TemplatePattern(
					template);
			pattern = templatePattern.toPattern();
			this.template = template;
			variableNames = templatePattern.getVariableNames();
		}

		/**
		 * find() is unanchored, so the template may match inside a longer URI. Group i+1 pairs
		 * with the i-th name, a repeated name keeps its last value, and no match gives an empty
		 * map.
		 */
		public Map<String, String> match(final String uriToMatch) {
			final Map<String, String> variables = new LinkedHashMap<String, String>(
					variableNames.size());
			final Matcher matcher = pattern.matcher(uriToMatch);
			if (matcher.find()) {
				for (int i = 0; i < matcher.groupCount(); i++) {
					variables.put(variableNames.get(i), matcher.group(i + 1));
				}

			}

			return variables;
		}

		/**
		 * True only when at least one variable was captured.
		 */
		public boolean matches(final String uriToMatch) {
			return match(uriToMatch).size() > 0;
		}

		@Override
		public String toString() {
			return template;
		}
	}
}
