/*
 * Lazily created singleton that builds the launcher's dynamic shortcuts from the module
 * permissions stored in AppPreferences. setContext must be called before publishShortcuts or
 * clearShortcuts, because both get the system ShortcutManager through that context; App.onCreate
 * sets it to the application. Each shortcut opens MainActivity with its own action string, and the
 * labels and disabled messages are built from each module's singular name. Every publish replaces
 * the whole dynamic set.
 */
package com.zalbezo.salesmate.shortcuts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.webservices.models.Module;

import java.util.ArrayList;
import java.util.List;

public class AppShortcutManager {

    private static AppShortcutManager instance;

    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public static AppShortcutManager getInstance() {
        // The instance is created on first use without locking.
        if(instance == null){
            instance = new AppShortcutManager();
        }
        return instance;
    }

    private AppShortcutManager(){}

    public void clearShortcuts(){
        // This removes every dynamic shortcut, for example so none are left offering module
        // actions.
        context.getSystemService(ShortcutManager.class).removeAllDynamicShortcuts();
    }

    public void publishShortcuts(){
        ShortcutManager shortcutManager =
                context.getSystemService(ShortcutManager.class);


        // add contact shortCut
        Intent addContactIntent = new Intent(context, MainActivity.class);
        addContactIntent.setAction("com.zalbezo.salesmate.appshortcuts.ADD_CONTACT");
        // Each of these three modules is dereferenced below to format its labels, so each lookup
        // has to return a module.
        Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        Module taskModule = AppPreferences.getInstance().getModuleByName("Task");
        Module dealModule = AppPreferences.getInstance().getModuleByName("Deal");
        // Each title is a string resource with the module's singular name filled in, so a module
        // renamed in the CRM shows its own name on the shortcut.
        String addContactTitle = context.getString(R.string.contact_shortcut_add_contact,contactModule.getSingularName());
        String addTaskTitle = context.getString(R.string.task_shortcut_add_task,taskModule.getSingularName());
        String addDealTitle = context.getString(R.string.deal_shortcut_add_deal,dealModule.getSingularName());

        String contactDesabledMessage = context.getString(R.string.contact_disabled_shortcut_msg,contactModule.getSingularName());
        String taskDesabledMessage = context.getString(R.string.task_disabled_shortcut_msg,taskModule.getSingularName());
        String dealDesabledMessage = context.getString(R.string.deal_disabled_shortcut_msg,dealModule.getSingularName());
        String emailDesabledMessage = context.getString(R.string.email_disabled_shortcut_msg);

        ShortcutInfo addContactShortcut = new ShortcutInfo.Builder(context, "add_contact")
                .setIntent(addContactIntent)
                .setShortLabel(addContactTitle)
                .setLongLabel(addContactTitle)
                .setDisabledMessage(contactDesabledMessage)
                .setIcon(Icon.createWithResource(context, R.drawable.ic_shortcut_contact))
                .build();

        // add task shortcut
        Intent addTaskIntent = new Intent(context,MainActivity.class);
        addTaskIntent.setAction("com.zalbezo.salesmate.appshortcuts.ADD_TASK");
        ShortcutInfo addTaskShortcut = new ShortcutInfo.Builder(context,"add_task")
                .setIntent(addTaskIntent)
                .setShortLabel(addTaskTitle)
                .setLongLabel(addTaskTitle)
                .setDisabledMessage(taskDesabledMessage)
                .setIcon(Icon.createWithResource(context,R.drawable.ic_shortcut_task))
                .build();

        // add deal shortcut
        Intent addDealIntent = new Intent(context,MainActivity.class);
        addDealIntent.setAction("com.zalbezo.salesmate.appshortcuts.ADD_DEAL");
        ShortcutInfo addDealShortcut = new ShortcutInfo.Builder(context,"add_deal")
                .setIntent(addDealIntent)
                .setShortLabel(addDealTitle)
                .setLongLabel(addDealTitle)
                .setDisabledMessage(dealDesabledMessage)
                .setIcon(Icon.createWithResource(context,R.drawable.ic_shortcut_deal))
                .build();

        // add email shortcut
        Intent sendEmailIntent = new Intent(context,MainActivity.class);
        sendEmailIntent.setAction("com.zalbezo.salesmate.appshortcuts.SEND_EMAIL");
        ShortcutInfo sendEmailShortcut = new ShortcutInfo.Builder(context,"send_email")
                .setIntent(sendEmailIntent)
                .setShortLabel("Send Email")
                .setLongLabel("Send Email")
                .setDisabledMessage(emailDesabledMessage)
                .setIcon(Icon.createWithResource(context,R.drawable.ic_shortcut_email))
                .build();

        List<ShortcutInfo> shortcutInfos = new ArrayList<>();
        // The email shortcut is always published, and the other three are added only for modules
        // whose isCanAdd() is true. For example, if only contacts can be added, the list is
        // send_email then add_contact.
        shortcutInfos.add(sendEmailShortcut);
        if(contactModule.isCanAdd()){
            shortcutInfos.add(addContactShortcut);
        }
        if(taskModule.isCanAdd()){
            shortcutInfos.add(addTaskShortcut);
        }
        if(dealModule.isCanAdd()){
            shortcutInfos.add(addDealShortcut);
        }

        // setDynamicShortcuts replaces the existing dynamic set, so a module that lost its add
        // permission loses its shortcut on the next publish.
        shortcutManager.setDynamicShortcuts(shortcutInfos);

    }
}
