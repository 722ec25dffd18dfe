/*
 * Response holding deal pipelines, with a helper that builds a name array headed by "All".
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.DealPipeline;

import java.util.ArrayList;
import java.util.List;

public class DealPipelineRes extends BaseRes {


    private List<DealPipeline> dealPipelineList=new ArrayList<>();

    public List<DealPipeline> getDealPipelineList() {
        return dealPipelineList;
    }

    public void setDealPipelineList(List<DealPipeline> dealPipelineList) {
        this.dealPipelineList = dealPipelineList;
    }

    /**
     * Builds an array one longer than the list: index 0 is "All", then each pipeline name in list
     * order, so pipelines A and B give ["All", A, B] and an empty list gives ["All"].
     */
    public String[] getPipelineNameArray() {
        String[] str=new String[dealPipelineList.size()+1];
        str[0]="All";
        for (int i = 0; i <dealPipelineList.size() ; i++) {
            str[i+1]=dealPipelineList.get(i).getPipeline();
        }
        return str;
    }
}
