/*
 * An unchecked exception type that carries no message or cause.
 */
package com.zalbezo.salesmate.utils.urimatch;

@SuppressWarnings("serial")
public class TrieException extends RuntimeException {
    public TrieException() {
    }
}
