/*
 * Names the three sign-in routes the code tells apart: NORMAL, GOOGLE and SSO.
 */
package com.zalbezo.salesmate.webservices.models;

public enum SignInFrom {
    NORMAL, GOOGLE, SSO
}
