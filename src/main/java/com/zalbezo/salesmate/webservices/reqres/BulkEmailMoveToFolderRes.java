/*
 * Declares no members, so instances carry only the result and error inherited from BaseRes.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class BulkEmailMoveToFolderRes extends BaseRes
{

}
