/*
 * An empty subtype of BaseRes with no fields or methods.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class EmailSignaturePlacementRes extends BaseRes {
}
