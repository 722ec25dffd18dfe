package com.zalbezo.salesmate.webservices.models;

/**
 * Marks a ValueField whose value holds a JSON object instead of plain text.
 */
public enum ValueFieldType {

    OBJECT
}
