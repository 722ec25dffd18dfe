/*
 * AudioRecordException subtype adding no members or constructors.
 */
package com.zalbezo.salesmate.webservices.exceptions;

public class PlayerDataSourceException extends AudioRecordException{
}
