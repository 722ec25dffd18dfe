/*
 * Specialises RestEvent2 for UpdateNoteRes with an empty body.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.UpdateNoteRes;

public class UpdateNoteResEvent extends RestEvent2<UpdateNoteRes> {

}
