/*
 * Binds RestEvent2 to TaskRestoreRes, giving restore results their own event type with no extra
 * members.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.TaskRestoreRes;

public class TaskRestoreEvent extends RestEvent2<TaskRestoreRes> {
}
