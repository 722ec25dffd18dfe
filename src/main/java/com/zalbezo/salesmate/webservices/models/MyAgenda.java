/*
 * Declares an empty Serializable type with no fields or methods.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class MyAgenda implements Serializable {
}
