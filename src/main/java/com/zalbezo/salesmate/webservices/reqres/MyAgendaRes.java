/*
 * Wraps a list of MyAgenda items that stays null until setAgendaList runs.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.MyAgenda;

import java.util.List;

public class MyAgendaRes extends BaseRes {
    private List<MyAgenda> agendaList;

    public List<MyAgenda> getAgendaList() {
        return agendaList;
    }

    public void setAgendaList(List<MyAgenda> agendaList) {
        this.agendaList = agendaList;
    }
}
