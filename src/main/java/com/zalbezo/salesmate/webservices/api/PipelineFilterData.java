/*
 * Holds a deal-pipeline response and a filter response with a success flag, tied to the
 * DealService passed in.
 */
package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.webservices.reqres.DealPipelineRes;
import com.zalbezo.salesmate.webservices.reqres.FilterRes;

class PipelineFilterData {
    public boolean success;
    public DealPipelineRes pipelineRes;
    public FilterRes filterRes;
    final DealService owner;

    PipelineFilterData(DealService dealService) {
        owner=dealService;
    }
}
