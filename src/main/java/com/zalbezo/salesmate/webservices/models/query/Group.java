/*
 * Holds a list of rules combined under one operator string, plus a builder that collects rules
 * into a single Group. Rules can themselves hold a Group, so groups nest.
 */
package com.zalbezo.salesmate.webservices.models.query;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Group
{
    @SerializedName("rules")
    private List<Rule> ruleList = new ArrayList<>();

    private String operator = "";

    public String getOperator()
    {
        return operator;
    }

    public void setOperator(String operator)
    {
        this.operator = operator;
    }

    public List<Rule> getRuleList()
    {
        return ruleList;
    }

    public void setRuleList(List<Rule> ruleList)
    {
        this.ruleList = ruleList;
    }

    public static class Builder
    {
        /**
         * The builder creates its Group once, so every build call returns that same instance.
         * Because the list is handed over by reference, later addRule calls also change a Group
         * already built.
         */
        Group resultGroup = new Group();

        List<Rule> ruleList = new ArrayList<>();

        public Builder addRule(Rule rule)
        {
            ruleList.add(rule);
            return this;
        }

        public Builder addRules(List<Rule> rules)
        {
            ruleList.addAll(rules);
            return this;
        }

        public Group build(String operator)
        {
            resultGroup.setRuleList(ruleList);
            resultGroup.setOperator(operator);
            return resultGroup;
        }

        /**
         * Leaves the operator unchanged, which is the empty string unless an earlier build(String)
         * set it.
         */
        public Group build()
        {
            resultGroup.setRuleList(ruleList);
            return resultGroup;
        }
    }
}
