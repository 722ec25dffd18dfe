package com.zalbezo.salesmate.utils;

import com.zalbezo.salesmate.reyclerview.listeners.TitledSelectable;
import com.zalbezo.salesmate.utils.urimatch.uritemplate.UriTemplates;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.Team;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers around selections: users and teams wrapped as titled selectables for the multi-select
 * lists and unwrapped again, and the templates of the CRM's own record links.
 */
public class SelectionUtils {

    /**
     * A record link of the web app, e.g. https://acme.crm-app.example/app/contacts/view/12 gives
     * subDomain "acme.crm-app.example", moduleName "contacts" and contentId "12".
     */
    private static final List<UriTemplates.UriTemplate> linkTemplates = new ArrayList<>();

    static {
        linkTemplates.add(new UriTemplates.UriTemplate("https://{subDomain}/app/{moduleName}/view/{contentId}"));
    }

    private SelectionUtils() {
    }

    /**
     * The first link template that the URL matches, or null.
     */
    public static UriTemplates.UriTemplate findTemplate(String url) {
        if (url == null) {
            return null;
        }
        for (UriTemplates.UriTemplate template : linkTemplates) {
            if (template.matches(url)) {
                return template;
            }
        }
        return null;
    }

    /**
     * Each user titled with its name; a null list gives an empty one.
     */
    public static List<TitledSelectable<ActiveUser>> toUserItems(List<ActiveUser> users) {
        List<TitledSelectable<ActiveUser>> items = new ArrayList<>();
        if (users != null) {
            for (ActiveUser user : users) {
                TitledSelectable<ActiveUser> item = new TitledSelectable<>();
                item.setTitle(user.getName());
                item.setValue(user);
                items.add(item);
            }
        }
        return items;
    }

    public static List<TitledSelectable<ActiveUser>> toSelectables(List<ActiveUser> users) {
        return toUserItems(users);
    }

    /**
     * Each team titled with its name; a null list gives an empty one.
     */
    public static List<TitledSelectable<Team>> toTeamItems(List<Team> teams) {
        List<TitledSelectable<Team>> items = new ArrayList<>();
        if (teams != null) {
            for (Team team : teams) {
                TitledSelectable<Team> item = new TitledSelectable<>();
                item.setTitle(team.getName());
                item.setValue(team);
                items.add(item);
            }
        }
        return items;
    }

    public static List<ActiveUser> toUsers(List<TitledSelectable<ActiveUser>> items) {
        List<ActiveUser> users = new ArrayList<>();
        for (TitledSelectable<ActiveUser> item : items) {
            users.add(item.getValue());
        }
        return users;
    }

    public static List<Team> toTeams(List<TitledSelectable<Team>> items) {
        List<Team> teams = new ArrayList<>();
        for (TitledSelectable<Team> item : items) {
            teams.add(item.getValue());
        }
        return teams;
    }

    /**
     * The users' ids.
     */
    public static List<String> toValues(List<ActiveUser> users) {
        List<String> ids = new ArrayList<>();
        for (ActiveUser user : users) {
            ids.add(user.getId());
        }
        return ids;
    }
}
