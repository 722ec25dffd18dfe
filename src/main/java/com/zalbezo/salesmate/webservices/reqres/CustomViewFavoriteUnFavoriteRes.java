/*
 * Response type for marking a custom view favorite or unfavorite.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class CustomViewFavoriteUnFavoriteRes extends BaseRes {
}
